import java.io.File;

import meldetec.entities.SSE;
import meldetec.entities.ScopDefinition;
import meldetec.parsers.PDBDomainFilter;
import meldetec.programs.DSSP;

/**
 * Cuts a domain (one range) out of a PDB file and prints its sequence and gaps, then prints the secondary
 * structure elements that DSSP finds in the file.
 * 
 * java -cp ... examples/Example.java file.pdb "1abc A:3-30"
 */
public class Example {

	public static void main(String[] args) {
		File pdbFile = new File(args[0]);
		ScopDefinition dd = new ScopDefinition(args[1]);
		// Fills dd with the sequence and gaps printed below. Only the first range of the
		// definition is cut.
		new PDBDomainFilter(pdbFile).extractDomain(dd, dd.getSubDefinitions().get(0), pdbFile);
		System.out.println("Domain " + dd + ": " + dd.getSequence());
		System.out.println("Gaps (before,after,position): " + dd.getSequenceGaps2String());

		DSSP dssp = new DSSP(args[0], null);
		for (SSE sse : dssp.getSSEs())
			System.out.println(sse);
	}
}
