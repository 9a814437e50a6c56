package meldetec.parsers;

import meldetec.PropertyFile;
import meldetec.entities.ScopDefinition;
import meldetec.entities.SequenceGap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.biojava.bio.BioException;
import org.biojava.bio.seq.ProteinTools;
import org.biojava.bio.seq.io.SymbolTokenization;
import org.biojava.bio.symbol.FiniteAlphabet;
import org.biojava.bio.symbol.Symbol;

import psimap.Atom;
import psimap.Pdb;
import psimap.SubChain;
import psimap.UncompressInputStream;

/**
 * Extracts the atoms and the sequence of a domain from a PDB coordinate file.
 */
public class PDBDomainFilter extends Pdb{

	private boolean terFlag;
	private boolean flag;
	private int globalSeqCounter;
        private boolean isDone;
        private static PropertyFile properties = new PropertyFile();

	public PDBDomainFilter(File pdbDir){
            super(pdbDir);
        }

	/**
	 * Extract domain from pdb file, storing the information in the DomainDefinition Class.
         * It also set the sequence variable in DomainDefinition.
         * 
         * Use getGlobalEnd() for designate the global subChain definition.
	 * 
	 * @param dd the DomainDefinition to be filled using information from the SCOP or CATH hierarchy classification
	 * @param sc the subChain with Strings about the domain information: chain id, begin and final.
	 * @param pdbFile pdb file of the domain of interest
	 * @return The domain atom lines, or null if the file could not be read
	 */
	public StringBuffer extractDomain(ScopDefinition dd, SubChain sc, File pdbFile) {
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		int model = 0, refmodel = 0;
		boolean modelChanged = false;
		// a segment left open by an earlier call, whose end residue had no coordinates, is closed
		flag = false;
		try {
			buffer = readPdbFile(pdbFile);

			String line;
			// Only the first MODEL is read: the loop stops as soon as getModel reports a different
			// model number.
			while ((line = buffer.readLine()) != null && !modelChanged) {
				if (model == 0) {
					model = getModel(line, model);
					refmodel = model;
				} else 
					model = getModel(line, model);
				if (model != refmodel) break;
				String atomLine = parseLine4Mammoth(line, sc);
				if (!atomLine.equals("")) sb.append(atomLine);
			}
                        

                        // The order matters. TER lines are pruned first, then residues without a
                        // CA, and only then are the sequence and gaps derived, so all of them
                        // describe the same atoms.
                        cleanTERwithinSequence(sb);
                        sb = getResiduesWithCA(sb);
                        dd.setSequence(getPDB2Seq(sb));
                        // This also appends a global SubChain to dd, so calling it twice for the
                        // same domain extends the global numbering twice.
                        globalSeqCounter = setSequenceGaps(sb, dd, sc);
			
			buffer.close();
                        
			return sb;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return null;
		}

	}
	
	/**
	 * Open pdb files according to the corresponding format, by searching in
	 * the pdb file information the patterns: .Z or .gz witch strong that the 
	 * corresponding pdb file must be descompress. 
	 * 
	 * @param pdbFile The current pdb file
	 * @return
	 * 		The buffer reader
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private BufferedReader readPdbFile(File pdbFile) throws IOException, FileNotFoundException {
		BufferedReader buffer;
		int lenght = pdbFile.toString().length();
		// The choice goes by filename suffix only: ".Z" is read through UncompressInputStream,
		// "gz" through GZIP, anything else as plain text.
		if (pdbFile.toString().substring(lenght - 1).equals("Z")) buffer = new BufferedReader(new InputStreamReader(new UncompressInputStream(new FileInputStream(pdbFile))));
        	else if (pdbFile.toString().substring(lenght - 2).equals("gz")) buffer = new BufferedReader( new InputStreamReader(new GZIPInputStream(new FileInputStream(pdbFile)))); 
        	else buffer = new BufferedReader(new InputStreamReader(new FileInputStream(pdbFile)));

		// A constructor never yields null, so a missing file surfaces as FileNotFoundException
		// from FileInputStream rather than here.
		if (buffer == null) {
			System.err.println("The pdb " + pdbFile.toString() + " does not exist in our local database");
			System.exit(1);
		}

		return buffer;
	}
	
	/**
	 * The function clean TER labels within a pdb sequence domain, keeping
	 * only a TER on the last line.
	 * 
	 * @param sb The pdb study sequence, modified in place
	 */
	private void cleanTERwithinSequence(StringBuffer sb){
		
		int countChar = 0;
		int lineCounter = 0;
                // The last line is counted so its TER survives; only TERs inside the domain are
                // removed.
                int lineNumber = sb.toString().split("\n").length;
                
		for(String line : sb.toString().split("\n")){
                    lineCounter++;
                    countChar += line.length()+1;
                    if(line.length() > 2 && line.substring(0,3).trim().equals("TER") && lineCounter != lineNumber ){
                        // Deleting shifts the later text left, so countChar is moved back by the
                        // removed length (line plus newline) to keep offsets aligned with the
                        // buffer.
                        sb.delete(countChar-line.length()-1, countChar);
                        countChar -= line.length()+1 ;
                    }
		}
		
	}

	/**
	 * Identify the boundaries - at index level + 1 - for the domains that have segments with no coordinates.
	 * It is very common on hierarchical classification to use domain definitions with residues that no have
	 * experimental coordinates or that the structure refers to Not applicable Atoms (1A05_2)
	 * 
	 * 
	 * to set the SequenceGaps
	 * @param sb
	 * @param dd
	 * @param sc
	 * @return
	 */
	private int setSequenceGaps(StringBuffer sb, ScopDefinition dd, SubChain sc){

                boolean isFirstAtom = true, hasCA = false;
		int lastResidueNum = 0;
                int countGlobalResiduePos = 0;
                int residueNum = 0;
                ArrayList<SequenceGap> sequenceGaps = new ArrayList();
			
		for (String line : sb.toString().split("\n")) { 
			if (!line.equals("") && !line.substring(0,3).trim().equals("TER")) {

                                try{
                                    // ATOM numbers are read from columns 23-27, which include the
                                    // insertion code. If parsing fails, columns 23-26 are retried,
                                    // and a second failure propagates.
                                    residueNum = Integer.parseInt(line.substring(22, 27).trim()); //works for ATOM
                                }catch (Exception e) {
                                    residueNum = Integer.parseInt(line.substring(22, 26).trim()); //works for HETATM
                                }

                                if(line.substring(12, 16).trim().equals("CA")){
                                    hasCA = true;
                                }
                        	

				if (isFirstAtom) {
                                    dd.setOrigin(residueNum); //setting the global structure first origin value
                                    isFirstAtom = false;
                                }
				else if(residueNum != lastResidueNum) {
                                    countGlobalResiduePos++;
					if (hasCA) {
                                            hasCA = false;
                                            // A residue with a CA records a gap only when the
                                            // numbering jumps, e.g. 10 followed by 14 gives the
                                            // gap (10, 14, pos).
                                            if(lastResidueNum+1 != residueNum)
                                                sequenceGaps.add(new SequenceGap(lastResidueNum, residueNum, countGlobalResiduePos));
					} else {
                                            // The previous residue had no CA here, so the gap
                                            // starts one earlier, at lastResidueNum-1.
                                            sequenceGaps.add(new SequenceGap(lastResidueNum-1, residueNum, countGlobalResiduePos));
                                            
                                        }
				}
				lastResidueNum = residueNum;
			
			}
		}

                // Gaps from earlier segments of the same domain are kept after the new ones.
                if(dd.getSequenceGaps()!= null)
                    sequenceGaps.addAll(dd.getSequenceGaps());
		dd.setSequenceGaps(sequenceGaps);
                
		// Positions are counted on each change, so one is added for the final residue. Ten
		// residues therefore give 10.
		countGlobalResiduePos ++; //the last position

                ArrayList<SubChain> globalDefs = new ArrayList();
                int globalBegin = 1, globalEnd = countGlobalResiduePos;
                
                if(dd.getGlobalDefinitions()!= null){
                    globalDefs.addAll(dd.getGlobalDefinitions());
                    
                    // Segments are numbered one after another. If the previous segment ended at 50
                    // and this one has 30 residues, this one spans 51-80.
                    int lastGlobalCount = Integer.parseInt(dd.getGlobalDefinitions().get(dd.getGlobalDefinitions().size()-1).getEnd());
                    globalBegin = lastGlobalCount+1;
                    globalEnd = lastGlobalCount+countGlobalResiduePos;
                }
                globalDefs.add(new SubChain(sc.getChain(),Integer.toString(globalBegin),Integer.toString(globalEnd),"SCOP"));
		dd.setGlobalDefinitions(globalDefs);
                
		return globalEnd;

	}
	
	/**
	 * This function returns the atoms from CATH or SCOP domains in
	 * a pdb line format. Also it considers the possibility of domain segments
	 * from different chains (CATH classification devices domains segments for chains and
	 * differennt segments within a chain and different domains within the same
	 * chain).
	 * 
	 * It is important to note that this function works with the initial coordinate file
	 * @param line
	 * 		A pdb line
	 * @param sc
	 * 		SubChain domain information
	 * @return
	 * 		The current domain atom. If empty, this tell to main parse function that have to continue.
	 */
	private String parseLine4Mammoth(String line, SubChain sc){
            boolean isATOM, isHETATM, isTER;
            StringBuffer buffer = new StringBuffer();
            Atom atom;
            
            if (line.length() > 7) {

                // Record type is columns 1-6. Lines of 7 characters or fewer are ignored.
                isATOM = line.substring(0, 6).trim().equalsIgnoreCase("ATOM");
                isHETATM = line.substring(0, 6).trim().equalsIgnoreCase("HETATM");
                isTER = line.substring(0, 6).trim().equalsIgnoreCase("TER");

                if (isATOM || isHETATM) {
                    if(isATOM){
                     atom = new Atom(line.substring(6, 11).trim(), 
                                    line.substring(22, 27).trim(), 
                                    line.substring(21, 22).trim(), 
                                    line.substring(12, 16).trim(), 
                                    line.substring(17,20).trim(), 
                                    Double.parseDouble(line.substring(30, 38).trim()), 
                                    Double.parseDouble(line.substring(38,46).trim()), 
                                    Double.parseDouble(line.substring(46, 54).trim()), 
                                    true, null, 0);
                    }else{// HETATM residue numbers take columns 22-26 only
                        atom = new Atom(line.substring(6, 11).trim(), 
                                    line.substring(22, 26).trim(),
                                    line.substring(21, 22).trim(), 
                                    line.substring(12, 16).trim(), 
                                    line.substring(17,20).trim(), 
                                    Double.parseDouble(line.substring(30, 38).trim()), 
                                    Double.parseDouble(line.substring(38,46).trim()), 
                                    Double.parseDouble(line.substring(46, 54).trim()), 
                                    false, null, 0);
                        }
                    if (sc.isAnonymous()) {
                        // The current coordinate file does not have chain letters
                        // this means that domain information are numbers and therefore the hierarchy
                        // classifies from 1 to n.
                        if (sc.isUnbounded()) // from initial to final
                            buffer.append(line);
                        else { // from/end numerical boundaries
                            // First record
                            if (atom.getResidueSerialNumber().equalsIgnoreCase(sc.getBegin()) || atom.getResidueSerialNumber().equalsIgnoreCase(sc.getEnd())) // Hetatm line are considered 
                                    {
                                flag = true;
                                isDone = true;// means that the domain has been processed
                            }
                            // HETATM lines are skipped in numbered chain-less domains, but they
                            // are kept in every other case.
                            if (flag && !isHETATM)
                                buffer.append(line);
                            // Last record
                            if (atom.getResidueSerialNumber().equalsIgnoreCase(sc.getEnd()))
                                flag = false;
                        }
                        // terFlag lets the next TER through once, so each contributing line can be
                        // followed by a single TER.
                        terFlag = true;
                    } else{ //not anonymous, but has chain defined
                            // Case in which each segment definition with chain
                            // identificator
                            if (sc.isUnbounded()){ // from start to end
                                if (atom.getChainID().equalsIgnoreCase(sc.getChain())){
                                    buffer.append(line);
                                    terFlag = true;
                                }
                            }else{ // Bounded segments of domain within a chain
                                if (atom.getChainID().equalsIgnoreCase(sc.getChain())) 
                                {
                                    // flag persists from line to line, so inclusion depends on
                                    // the lines seen before this one within the chain.
                                    if (atom.getResidueSerialNumber().equalsIgnoreCase(sc.getBegin()) || atom.getResidueSerialNumber().equalsIgnoreCase(sc.getEnd()))
                                    {
                                        // First atom of the segment
                                    flag = true;
                                        isDone = true;// means that the domain has been processed
                                }
                                if (flag)
                                    buffer.append(line);
                                if (atom.getResidueSerialNumber().equalsIgnoreCase(sc.getEnd()))// last position
                                {
                                        flag = false;
                                    }
                                    terFlag = true;
                                }
                            }
                    }
		} else if (isTER && terFlag) {
                    // keep one TER after the domain atoms
                    buffer.append(line.substring(0, 3)); 
                    terFlag = false;
                }
            }

            if (buffer.toString().equals("")) {
			return "";
            }else{
                return (buffer.toString()+"\n");      
            } 
	}
	
	/**
	 * Return the filtered PDB file containing only those atoms of residues
	 * that have coordinates in PDB (CA atoms).
	 * 
	 * @param splitedPdbInfo
	 *            The StringBuffer containing the extracted domain from the PDB
	 *            file
	 * @return
	 * 			The stringbuffer with the atoms only of residues that have
	 *         coordinates in PDB
	 */
	public StringBuffer getResiduesWithCA(StringBuffer splitedPdbInfo) {
                StringBuffer seq = new StringBuffer();
		StringBuffer residueCollection=new StringBuffer();
		String prevNum = "", num;
		boolean hasCA = false;

		String[] st = splitedPdbInfo.toString().split("\n");
		for (String line : st) {
			if(!line.equals("")){
				if(!line.substring(0, 3).trim().equals("TER")){
					num = line.substring(22, 27).trim();
					// A residue block is flushed when the number changes. It is emitted only if it
					// contained a CA.
					if (!num.equals(prevNum)) { //means that is a new residue?
						if (!prevNum.equals("")) {
							if (hasCA) {
                                                           // The final residue block is flushed on a TER line
                                                           // or after the last line.
                                                           seq.append(residueCollection);
								hasCA = false;
							}
						}
						residueCollection = new StringBuffer();
					}
					// Record with CA coordinates
					if(line.substring(12, 16).trim().equals("CA"))
						hasCA = true;
					residueCollection.append(line + "\n");
					prevNum = num;
				}else { //TER END
					// A TER appends the pending residue if it has a CA. Otherwise a bare "TER" is
					// written.
					if(!prevNum.equals("") && hasCA){ 
						residueCollection.append(line + "\n");
                                                seq.append(residueCollection);
						hasCA = false;
					}else
						seq.append("TER\n");
                                        
				}	
			}
		}
		// the last residue block, when no TER line follows it
		if (hasCA)
			seq.append(residueCollection);

		return seq;		
	}
	
	
	/**
	 * Get one amni acid sequence from a pdb file
	 * 
	 * @param pdbFile Strig Buffer from the PDB file where to get the sequence
	 * 
	 * @return The translated protein sequence
	 */
	public StringBuffer getPDB2Seq(StringBuffer pdbFile){
		StringBuffer seq = new StringBuffer();
		String residue3L;
		
		String[] st = pdbFile.toString().split("\n");
		for (String line : st) {
			// Only CA lines are translated, one symbol per residue, so this must run after
			// getResiduesWithCA to keep the sequence aligned with the residues.
			if(line.length() > 2 && !(line.substring(0,3).trim().equals("TER")) && line.substring(12, 16).trim().equals("CA")){
				residue3L = line.substring(17, 20).trim();

				seq.append(getSymbol1L(residue3L));
			}
		}
		
		return seq;
	}
        
        /**
         * Translates a three letter residue name into its one letter code,
         * or "X" if it is unknown.
         */
        public String getSymbol1L(String residue3L){
        
                FiniteAlphabet aminoAcidSeq   = ProteinTools.getAlphabet();
		String symbol1L = null;

                try{
                    SymbolTokenization aminoAcidToke = aminoAcidSeq.getTokenization("token");
                    // Matches ProteinTools symbol names against the three-letter code without
                    // regard to case. Codes with no match map to "X".
                    for ( Iterator j = aminoAcidSeq.iterator(); j.hasNext(); ){
                         Symbol s = (Symbol)j.next();
                         if(s.getName().equalsIgnoreCase(residue3L))
                             symbol1L = aminoAcidToke.tokenizeSymbol(s);
                    }
                }catch(BioException e){
                    e.printStackTrace();
                }
                
                if(symbol1L != null)
                    return symbol1L;
                else
                    return "X";
                
        }


	/**
	 * The global end calculated after the extractDomain function
	 * 
	 * @return The new global end
	 */
	public int getGlobalEnd(){
		return globalSeqCounter;
	}
	
	/**
	 * Overloads the superclass function
	 * 
	 * @param pdbFile String pdb file
	 * @return
	 * 		<ul>
	 * 		<li>True if the pdb file has more than one ATOM chain</li>
	 * 		<li>False if the pdb file has only one ATOM chain</li>
	 * 		</ul>
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public boolean isMultiChain(File pdbFile) throws FileNotFoundException, IOException{
		
		int model = 0;
		String line,  chain= null;
		boolean isATOM;
		BufferedReader	buffer = readPdbFile(pdbFile);
        
        // Scans the first model only, stopping once getModel returns 2 or more.
        while ((line = buffer.readLine()) != null && model < 2) {
            model = getModel(line, model);
            if (line.length() > 7) {
               isATOM = line.substring(0, 6).trim().equalsIgnoreCase("ATOM");
               if(isATOM){
            	   if(chain == null)
            		   chain = line.substring(20, 22).trim();
                   if(!chain.equals(line.substring(20, 22).trim())) {
                	   buffer.close();
                	   return true; //is multichain
                   }
            	
                }
            }
        }
		buffer.close();
		
		return false;
	}
}
