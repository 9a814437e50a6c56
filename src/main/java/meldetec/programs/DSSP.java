package meldetec.programs;

import meldetec.PropertyFile;
import meldetec.alignment.AlignmentWrapper;
import meldetec.entities.DomainAlignment;
import meldetec.entities.SSE;
import meldetec.parsers.DsspWrapper;
import meldetec.parsers.StreamGobbler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import psimap.UncompressInputStream;

public class DSSP extends meldetec.programs.Utilities {

	PropertyFile properties;
	String dsspPath;
	String dsspOut;
	String pdbTemp;
	private ArrayList<SSE> sseBlocks;

	/**USAGE
	 * DSSP command line for pdb files:
	 * dsspPath pdb out
	 * For msf files the template pdb is uncompressed to a temporary file first
	 * and then run the same way.
	 */
	public DSSP(String file, String targetName) {
		sseBlocks = new ArrayList<SSE>();

		properties = new PropertyFile();
		dsspPath = properties.getDsspPath();
		dsspOut = properties.getINPUTdir()+"test.dssp";
		pdbTemp = properties.getINPUTdir()+"test.pdb";
		// The text after the last dot picks the mode: "1abc.pdb" and "./x.y/1abc.pdb" give "pdb".
		String fileName = file.substring(file.lastIndexOf(".")+1);
		
		// no earlier structure's output is read when this run fails
		deleteDsspOut();
		if(fileName.compareTo("msf") == 0)
			runDSSP4MSF(file, targetName);
		else if(fileName.compareTo("pdb") == 0)
			runDSSP4PDB(file);
		
		DsspWrapper dssp = new DsspWrapper();
		
		try {
			// Blocks are always read from the fixed output path, whichever branch ran.
			this.sseBlocks = dssp.readSseBlocksFromDssp(dsspOut);
		} catch (IOException e) {
			e.printStackTrace();
		}
	} // c'tor

	public ArrayList<SSE> runDSSP4MSF(String msfFile, String targetName) {
		try {

			String pdb_id = getMSF2PDB(msfFile, targetName);
			makePdbFile(pdb_id);
			// For MSF input, DSSP runs on the uncompressed template copy in pdbTemp, not on the
			// alignment file.
			runDSSP4PDB(pdbTemp);

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return sseBlocks;
	}
	
	
	/**
	 * Delete the default output file of dssp!
	 */
	private void deleteDsspOut() {
		new File(dsspOut).delete();
	}

	/*
	 * Get the pdb name of the template that is mapped in the msf alignment.
	 */
	
	public String getMSF2PDB(String msfFile, String targetName) {
		AlignmentWrapper ai = new AlignmentWrapper(msfFile, targetName);
		
		String templatePDBName = ai.getTemplatePDBName(); 
		
		return templatePDBName;
	}

	
	/**
	 * Uncompress the pdb file and write the pdb file to temporary folder
	 *
	 * @param pdbName
	 * @throws IOException
	 */
	private void makePdbFile(String pdbName) throws IOException {
		// Create a buffered reader from a compressed file
		new File(pdbTemp).delete();
		System.out.print("(3) Uncompressing the PDB file: " + pdbName + " ...");
		BufferedReader buffer = null;
		buffer = new BufferedReader(new InputStreamReader(new UncompressInputStream(new FileInputStream(new File(properties.getPDBFileName(pdbName))))));
		StringBuffer text = new StringBuffer();
		String line;
		while ((line = buffer.readLine()) != null) {
			text.append(line + "\n");
		}
		buffer.close();

		System.out.println("... and writing the file");
		writeFile(pdbTemp, text.toString());
	}
	
	/**
	 * Use the extern application (dssp) in order to identify the secondary structure elements
	 * of the specific residues
	 */
	public boolean runDSSP4PDB(String pdbFile) {
		final String[] dsspCmd = { dsspPath, pdbFile, dsspOut };

		try {
			final Process child = Runtime.getRuntime().exec(dsspCmd);
		
			final StreamGobbler s1 = new StreamGobbler("stdin", child.getInputStream());
			final StreamGobbler s2 = new StreamGobbler("stderr", child.getErrorStream());
			
			s1.start();
			s2.start();
		
			if (s2.kaput) {
				System.err.println("Dssp had an internal error.");
				return false;
			}

			// Only exit code 0 counts as success; waitFor blocks until DSSP finishes.
			if (child.waitFor() == 0) {
				return true;
			} else {
				System.err.println("Dssp had a HALF internal error. Check that PDB file exists");
				return false;
			}

		} catch (final Exception e) {
			System.err.println("Dssp had an external error.");
			e.printStackTrace();
			// A failure to start or wait on DSSP ends the whole JVM; the return below is never
			// reached.
			System.exit(1);
			return false;
		}
	}
	
	public ArrayList<SSE> getHelixes() {
		ArrayList<SSE> Hs = new ArrayList<SSE>();
		
		for(SSE see : this.sseBlocks)
			if(see.getSseElement().equals("H"))
				Hs.add(see);
		
		return Hs;
	}
	
	public ArrayList<SSE> getSheets() {
		ArrayList<SSE> Es = new ArrayList<SSE>();
		
		for(SSE see : this.sseBlocks)
			if(see.getSseElement().equals("E"))
				Es.add(see);
		
		return Es;
	}

	public ArrayList<SSE> getSSEs() {
		return this.sseBlocks;
	}
	
	public ArrayList<SSE> getSSEString(int totalLenght) {
		int pointer = 0;
		StringBuffer sseString = new StringBuffer();
		for(int i = 0; i< this.sseBlocks.size(); i++) {
			SSE curr_sse = this.sseBlocks.get(i);
			
			// Dots fill the gap between blocks, for example an end of 5 and a begin of 9 give
			// positions 6 to 8, so three dots.
			for(int k = pointer+1; k<curr_sse.getBegin(); k++)
				sseString.append(".");
			
			// Every element other than "H" is written as "E".
			if(curr_sse.getSseElement().equals("H"))
				for(int j = curr_sse.getBegin(); j<=curr_sse.getEnd(); j++)
					sseString.append("H");
			else
				for(int j = curr_sse.getBegin(); j<=curr_sse.getEnd(); j++)
					sseString.append("E");
			
			pointer = curr_sse.getEnd();
		}
		// The tail runs from the last end up to totalLenght, for example an end of 20 and a total
		// of 25 give five dots.
		for(int k = pointer; k<totalLenght; k++)
			sseString.append(".");

		return this.sseBlocks;
	}
	
	/**
	 * Residue positions of the second helix, or of the only helix if there is just one
	 */
	public int[] getSecondHelixPosition() {
		int count = 0;
		int[] positions = new int[0];
		
		boolean onlyOneHelix = false;
		if(this.getHelixes().size() == 1 )
			onlyOneHelix = true;
		
		for(SSE element : this.getHelixes()) {
			// With exactly one helix the count never reaches 2, so the flag selects that helix;
			// with no helices the array is empty.
			if((++count == 2 ) || onlyOneHelix) {
				// Span length is end minus begin plus one, for example residues 10 to 14 give 5
				// entries.
				positions = new int[(element.getEnd()-(element.getBegin()-1))];
				int index = 0;
				for(int i= element.getBegin(); i<=element.getEnd(); i++) {
					Arrays.fill(positions, index, index+1, i);
					index++;
				}
			}
		}
		return positions;
	}
	
	/**
	 * 
	 * @return the last 2 residues that are involved in the second Helix
	 */
	public int[] get2resFromHelix() {	
		int[] positions = new int[2];
		
		int index = 0, arrPos = 0;
		// Holds the last two positions of that span; a one-residue helix fills only the first
		// slot, leaving the second at 0.
		int countResidues = this.getSecondHelixPosition().length;
		
		for(int position : this.getSecondHelixPosition()) {
			if(index >= (countResidues-2)) {
				Arrays.fill(positions, arrPos, arrPos+1, position);
				arrPos++;
			}
			index++;
		}
		return positions;
	}
	
	/**
	 * Function that map the Secondary structure on a domainAlignment
	 * @param alignment
	 */
	public StringBuffer mapOnAlignment(DomainAlignment alignment) {
		// Residue numbers are 1-based and advance only on non-gap characters, so gaps never
		// consume a residue.
		int seqCounter = 1;
		StringBuffer sequenceAlignment = alignment.getSequenceString();
		StringBuffer sseString = new StringBuffer();
		String[] chars = sequenceAlignment.toString().split("");
		
		for(int i = 0; i<(chars.length); i++) {
			String chr = chars[i];
			if(!chr.equals("-") && !chr.equals(".")) {
				boolean exist = false;
				for(SSE sse : this.sseBlocks) 
					if(sse.contains(seqCounter)) {
						sseString.append(sse.getSseElement());
						exist = true;
					}	
				if(!exist) sseString.append(".");
				
				seqCounter++;		
			} else 
				sseString.append(".");
		}
		return sseString;
	}
}// main class
