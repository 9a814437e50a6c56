/*
 * Reads a two-sequence alignment file made of blocks of name-plus-sequence lines and stores each
 * sequence under its name in insertion order; the first name read is the target and the second is
 * the template. Every constructor works out the width of the name column and parses the file
 * straight away, and all other methods work on the parsed map. Fixed character offsets of the
 * template name give the PDB ID, chain and numbers that getThreadingAlignment matches against
 * domain definitions. Runs of '.' at the ends give signed gap counts, which are used to report
 * overlap and to move a Pfam definition's domain limits.
 */
package meldetec.alignment;

import meldetec.entities.DomainAlignment;
import meldetec.entities.MultipleAlignment;
import meldetec.entities.PfamDefinition;
import meldetec.entities.ScopDef4Prohit;
import meldetec.mainMethods.PfamAlignment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * <p>Description: AlignmentWrapper is a "seq-seq" alignment parser. It reads an alignment file holding a target sequence
 * and a template sequence and provides the aligned sequences, the template identifiers and the gaps at both ends.
 *
 * @see PfamAlignment, DomainAlignment, MultipleAlignment
 */
public class AlignmentWrapper {
	
	private String fileName = "test.msf";
	private int[] positions;
	private String[] residues ;
	/**
	 * Getters index keys and values by position, 0 for the target and 1 for the template, so a
	 * file with fewer than two names makes them throw ArrayIndexOutOfBoundsException.
	 */
	private LinkedHashMap<String,StringBuffer>sb = new LinkedHashMap<String,StringBuffer>();//sb.key(0): FOR "seq 1" AND sb.key(1): FOR "seq 2" 
	
	public AlignmentWrapper(String fileName, int[] positions){
		 
		this.fileName = fileName;
		this.positions = positions;
		// The width is 20 for the default name and otherwise the length of the file's base name,
		// so "/tmp/x/1abc.aln" gives 7 and the names in the file are expected to be padded to that
		// width.
		if(fileName.compareTo("test.msf") == 0)
			getAlignment(20);
		else{
				int nameLength = fileName.split("/")[fileName.split("/").length-1].length(); 
			    getAlignment(nameLength);
			}
	}

	public AlignmentWrapper(String fileName, int[] positions, String[] residues){
		 
		this.fileName = fileName;
		this.positions = positions;
		this.residues = residues;
		if(fileName.compareTo("test.msf") == 0)
			getAlignment(20);
		else{
				int nameLength = fileName.split("/")[fileName.split("/").length-1].length(); 
			    getAlignment(nameLength);
			}
	}

	/**
	 * Neither positions nor residues is set here; the width is the target name's length, at least
	 * 15, or 20 when no name is given.
	 */
	public AlignmentWrapper(String fileName, String targetName) {
		this.fileName = fileName;
		if(targetName==null)
		  getAlignment(20);
		else if(targetName.length()< 15)
		  getAlignment(15);
		else
		  getAlignment(targetName.length());
	} 
		
	public boolean isGood(){
		boolean ok = checkAlignment();
		return ok;
	}
	
	private void getAlignment(int  nameLength) {
		String  line = null;
		
		// parseLine always returns false, so the whole file is read; an IOException is printed and
		// leaves whatever was parsed so far.
		try (BufferedReader bf = new BufferedReader(new FileReader(this.fileName))) {
			while((line = bf.readLine()) != null) {
				
				if(parseLine(nameLength, line))
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	private boolean checkAlignment() {
		if(existsCorrelation())
			return true;
		else
			return false;
	}
	
	/**
	 * Maps each requested template residue number to its alignment column, then returns true if
	 * the target holds any listed residue in any of those columns. Example: template "A-CD" with
	 * positions {2} puts A at column 1, skips '-' at column 2 and puts C, residue 2, at column 3,
	 * so res_pos is [3] and the target's third character is compared.
	 */
	private boolean existsCorrelation() {
		int localPos = 0;
		int generalPos = 0;
		int count = 0;
		int[] res_pos = new int[positions.length];
		boolean isW = false;
		ArrayList<StringBuffer> sequences = new ArrayList<StringBuffer>();
		sequences.addAll(sb.values());
		String[] seq = sequences.get(1).toString().split("");
		for(int i = 0; i<seq.length; i++){
			String res =seq[i];
			if(res != null){
				generalPos++;				
				if(!res.equals("-") && !res.equals(".")){
					localPos++;
					for(int pos:positions)
						if(localPos == pos){
							count ++;
							// Only slot count-1 is filled; slots follow template order, not the
							// order of positions.
							Arrays.fill(res_pos, count-1, count, generalPos);
						}
				}
			}
		}
		
		System.out.println(Arrays.toString(res_pos));
		// a slot left at 0 stands for a position past the template's last residue
		for(int pos:res_pos)
			for(String r:residues)
				if(pos > 0 && sequences.get(0).toString().substring(pos-1,pos).equals(r))
					isW = true;
		return isW;
	}

	private boolean parseLine(int  nameLength, String line) {
		StringBuffer seq = new StringBuffer();
		if(!line.trim().equals("")){
			// Lines starting with whitespace are skipped, as are PileUp and CLUSTAL headers and
			// "//". Any other non-blank line must be at least nameLength characters long for the
			// substrings below.
			if(!line.substring(0, 1).trim().equals("")){
				if(!line.startsWith("PileUp")){
					if(!line.startsWith("CLUSTAL")){
						if(!line.startsWith("//")){
							String key = line.substring(0, nameLength).trim();
							String seqPice = line.substring(nameLength).trim();
							if(seqPice.contains(" ")){
								for(String ss:seqPice.split(" ")){
									seq.append(ss);
								}
							}else
								seq.append(seqPice);
							
							// Interleaved blocks repeat each name, so pieces for a name already
							// seen are appended in file order.
							if(sb.containsKey(key))
								sb.get(key).append(seq);
							else
								sb.put(key,seq);
						}
					}
				}
			}
		}
		
	return false;
		
	}


	//GETTERS
	public String getFileName() {
		return fileName;
	}

	public int[] getPositions() {
		return positions;
	}

	public String[] getResidues() {
		return residues;
	}

	public String getTemplatePDBName(){
		Set<String> set = this.sb.keySet();
		String tt = set.toArray()[1].toString().substring(3, 7);
		return tt;		
	}
	
	public String getTemplatePDBChain(){
		// Offset 8 holds the chain unless it is '.', in which case offset 9 is read; '-' there
		// means no chain and becomes empty.
		String chain  = sb.keySet().toArray()[1].toString().substring(8,9);
		if(chain.equals("."))
			chain  = sb.keySet().toArray()[1].toString().substring(9,10);
		if(chain.equals("-"))
			chain = "";
		return chain;		
	}
	
	public String getTemplateMultiDomainNum(){
		String num  = sb.keySet().toArray()[1].toString().substring(7,8);
		if(num.equals("."))
			num  = "";
		return num;
	}
	
	public String getTemplateEnsemblNum(){
		// Same fallback as the chain: offset 10, then offset 11 if it is '.', and '-' becomes
		// empty.
		String num  = sb.keySet().toArray()[1].toString().substring(10,11);
		if(num.equals("."))
			num  = sb.keySet().toArray()[1].toString().substring(11,12);
		if(num.equals("-"))
			num = "";
		return num;
	}
	
	public String getTemplateAlign(){
		String seq = sb.values().toArray()[1].toString();
		return seq;
	}
	
	public String getTargetAlign(){
		String seq = sb.values().toArray()[0].toString();
		return seq;
	}

	
	//THIS METHODS CALCULATE THE LENGHT OF THE RESIDUES DISREGARDING "." AND "-" SYMBOLS PRESENT IN THE ARGUMENTS
	public int getResidueLenght(String seqAlign){
		int count = 0;
		String[] letters = seqAlign.split("");
		for(int i = 0; i<letters.length; i++){
			String string = letters[i];
			if(!string.equals("-") && !string.equals(".") )
				count++;
		}
		
		return count;
	}
	
	public String getTemplateSequence(){
		String sequence = "";
		String[] letters = getTemplateAlign().split("");
		for(int i = 0; i<letters.length; i++){
			String string = letters[i];
			if(!string.equals("-") && !string.equals(".") )
				sequence += string;
		}
		
		return sequence;
	}
	
	public MultipleAlignment getThreadingAlignment(PfamDefinition pd, ScopDef4Prohit[] dds, StringBuffer seqFoldProblems){
		DomainAlignment[] das;
		int globalHeadCut = 0;
		int globalTailCut = 0;
		
		das = new DomainAlignment[2];
		PfamAlignment da1 ;
		DomainAlignment da2;
		
		// The template identifier is compared as one joined string, and the first definition whose
		// parts join to the same text supplies the template; with no match both slots of das stay
		// null.
		String temp_data = this.getTemplatePDBName() + this.getTemplateMultiDomainNum() + this.getTemplatePDBChain() + this.getTemplateEnsemblNum();
		for(ScopDef4Prohit dd:dds){
			String dd_data = dd.getPdbId() +dd.getMultidomainNum() +dd.getChain() +dd.getNum();			
			if(dd_data.equals(temp_data)){
				// Assigning a PfamAlignment to a DomainAlignment slot means it is a subtype; the
				// target goes into slot 0 and the template into slot 1.
				da1 = new PfamAlignment(pd,new StringBuffer().append(this.getTargetAlign()));//pfam
				//Scop
				da2 = new DomainAlignment(dd,new StringBuffer().append(this.getTemplateAlign()));
				das[0] = da1;
				das[1] = da2;
				break;
			}
		}
		
		MultipleAlignment ma = new MultipleAlignment(0,das);
		if(ma.getDomainsAligned().length!=2)
			System.out.println("Bad comparison of identifiers for "+pd.getUniquePfamId());
		return ma;
	}
	
	private int getGlobalTailCut(int localcutTailPoint, String string) {
		int globalTailCut = 0;
		String[] seq = string.split("");
		for(int i = seq.length-1; i<1; i++){
			String ltr = seq[i];
			if(!ltr.equals("-") && !ltr.equals(".") ){ 
				globalTailCut++;
				if(localcutTailPoint == globalTailCut)
					return globalTailCut;
			}	
		}
		
		return globalTailCut;
	}

	private int getGlobalHeadCut(int localcutHeadPoint, String string) {
		int globalHeadCut = 0;
		String[] seq = string.split("");
		for(int i = 1; i<seq.length-1; i++){
			String ltr = seq[i];
			if(!ltr.equals("-") && !ltr.equals(".") ){
				globalHeadCut++;
				if(localcutHeadPoint == globalHeadCut)
					return globalHeadCut;
			}
		}
		return globalHeadCut;
	}

	private int getTailReduction(String targetAlign){
		int count = 0;
		String [] targetSeq = targetAlign.split("");
		for(int i = targetSeq.length-1; i<1; i--){
			String ltr = targetSeq[i];
			if(ltr.equals(".") || ltr.equals("-"))
				count++;
			else
				return count;
		}
		return count;
	}

	private  int getHeadReduction(String targetAlign){
		int count = 0;
		String [] targetSeq = targetAlign.split("");
		for(int i = 1; i<targetSeq.length-1; i++){
			String ltr = targetSeq[i];
			if(ltr.equals(".") || ltr.equals("-"))
				count++;
			else
				return count;
		}
		return count;
	}

	public PfamAlignment getTargetAlignment(PfamDefinition dd){
		String targetSeq = null;
		// With nothing parsed, targetSeq stays null and new StringBuffer(null) throws
		// NullPointerException.
		Iterator<StringBuffer> iter = sb.values().iterator();
		if(iter.hasNext())
			targetSeq = iter.next().toString();
		PfamAlignment da =  new PfamAlignment(dd,new StringBuffer(targetSeq));
		return da;
	}	
	
	public int getTemplateOverlap(){
		// SUM OF THE BEGIN AND END GAP COUNTS: NEGATIVE FOR TEMPLATE GAPS, POSITIVE FOR TARGET GAPS
		int[] begin_end = getGaps4aln();
		// Example: a template starting with three '.' and a target ending with two '.' gives -3 +
		// 2 = -1.
		int tem_gapCount = begin_end[0];
		int tar_gapCount = begin_end[1];
		
		int tempAndTarjGaps = tem_gapCount + tar_gapCount;
		return tempAndTarjGaps;
		
	}
	
	private int getOverlapSummary(int num){
		int val = 0;
		
		if(num>0)
			val = 1;
		else if(num<0)
			val = -1;
		else
			val = 0;
		return val;
	}
	
	public String getSeqModified(PfamDefinition pfamDefinition){

		int[] begin_end = getGaps4aln();
		int beginCut = 0;
		int endCut = 0;
		int beginCount = begin_end[0];
		int endCount = begin_end[1];
		StringBuffer proteinSequence = pfamDefinition.getSequence();
		int proteinLenght = proteinSequence.length()-1;
		// The begin moves by the signed count: template gaps push it later and target gaps pull it
		// earlier, with a floor of 1. Example: begin 10, end 50, counts -3 and 2, length 101 give
		// cuts 13 and 52, and substring(12, 52) returns residues 13 to 52.
		if(pfamDefinition.getNewBegin()-beginCount>0)
		  beginCut = pfamDefinition.getNewBegin()-beginCount;
		else
		  beginCut = 1;
		
		if(pfamDefinition.getNewEnd()+endCount<proteinLenght)
		  endCut = pfamDefinition.getNewEnd()+endCount;
		else
		  endCut = proteinLenght;
		
		  // The definition's limits are changed before the substring is taken.
		  pfamDefinition.setNewDomainLimits(beginCut, endCut);
		
		String modifiedSeq = proteinSequence.substring(beginCut-1, endCut);	
		if(proteinSequence.equals(modifiedSeq))
			System.err.println("They can not be the same");
		return modifiedSeq;
	}

	private int[] getGaps4aln(){
		
		int[] beginEnd = new int[2];
		int beginCount = 0;
		int endCount = 0;

		// Only '.' counts as an end gap, not '-'; the template is checked first, so when both rows
		// start with '.' only the template's run is counted.
		if(this.getTemplateAlign().split("")[0].equals(".")){
			int val = countBeginGaps(this.getTemplateAlign());
			beginCount = val - (val*2);//NEGATIVE VALUES
		}else if(this.getTargetAlign().split("")[0].equals(".")){
			int val = countBeginGaps(this.getTargetAlign());
			beginCount = val;//POSITIVE VALUES
		}
		
		if(this.getTemplateAlign().split("")[this.getTemplateAlign().split("").length-1].equals(".")){
			int val = countEndGaps(this.getTemplateAlign());
			endCount = val - (val*2);//NEGATIVE VALUES
		}else if(this.getTargetAlign().split("")[this.getTargetAlign().split("").length-1].equals(".")){
			int val = countEndGaps(this.getTargetAlign());
			endCount = val;//POSITIVE VALUES
		}
		
		beginEnd[0] = beginCount;
		beginEnd[1] = endCount;
				
		return beginEnd;
	}
	
	private int countBeginGaps(String aln){
		int beginCount = 0;
		// The loop stops before the last element, so a row made only of '.' counts one less than
		// its length.
		int seqLenght = aln.split("").length-1;
		
		for(int i= 0; i<seqLenght; i++){
			String res = aln.split("")[i];
			if(res.equals(".")){
				beginCount+=1;
			}else
				break;		
		}
		
		return beginCount;
	}
	
	private int countEndGaps(String aln){
		int endCount = 0;
		int seqLenght = aln.split("").length-1;
		
		// Walks back from the last element and stops at the first character that is not '.', so
		// "AC.." gives 2.
		for(int i= seqLenght; i>=0; i--){
			String res = aln.split("")[i];
			if(res.equals(".")){
				endCount+=1;
			}else
				break;		
		}
		
		return endCount;
	}
	
	public boolean isIncomplete(){
		// Only '.' at either end of either row counts here; an empty row makes substring(0, 1)
		// throw StringIndexOutOfBoundsException.
		if(this.getTemplateAlign().substring(0, 1).equals(".") ||
		this.getTemplateAlign().substring(this.getTemplateAlign().length()-1).equals(".") ||
		this.getTargetAlign().substring(0, 1).equals(".") ||
		this.getTargetAlign().substring(this.getTargetAlign().length()-1).equals(".") )
			return true;
		else
		return false;
			
	}
	
}
