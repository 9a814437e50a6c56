package meldetec.programs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import meldetec.PropertyFile;
import meldetec.entities.DomainAlignment;
import meldetec.entities.SSE;
import meldetec.entities.ScopDefinition;
import meldetec.parsers.DsspWrapper;

import org.junit.Test;

/**
 * 1hlx.pdb: chain A has a helix over residues 1-12 and another over 17-28, with residues 13 and 14
 * missing; DSSP assigns H to 2-11 and 17-27.
 */
public class DSSPTest {

	@Test
	public void secondaryStructureOfAPdbFile() {
		DSSP dssp = new DSSP("1hlx.pdb", null);
		assertEquals("[(H) A|2-11, (H) A|17-27]", dssp.getSSEs().toString());
		assertEquals(2, dssp.getHelixes().size());
		assertEquals(0, dssp.getSheets().size());
		// Every residue of the second helix, 17 to 27.
		assertArrayEquals(new int[] { 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 }, dssp.getSecondHelixPosition());
		// Here these are the last two residues of the second helix.
		assertArrayEquals(new int[] { 26, 27 }, dssp.get2resFromHelix());

		DomainAlignment aln = new DomainAlignment(new ScopDefinition("1hlx A"), new StringBuffer(".AGLSVEKITDAG--V"));
		// Residues 2-11 stand in columns 3-12, so those ten columns get H and all others '.'.
		assertEquals("..HHHHHHHHHH....", dssp.mapOnAlignment(aln).toString());
	}

	@Test
	public void secondaryStructureOfAnAlignmentsTemplate() {
		// the template of test.msf is 1hlx, stored gzipped as hl/pdb1hlx.ent.gz
		PropertyFile properties = new PropertyFile();
		// Removes any test.dssp left from an earlier run before DSSP runs on test.msf.
		new File(properties.getINPUTdir() + "test.dssp").delete();
		DSSP dssp = new DSSP("test.msf", null);
		// The template is written out as test.pdb in the input directory.
		assertTrue(new File(properties.getINPUTdir() + "test.pdb").exists());
		assertEquals("[(H) A|2-11, (H) A|17-27]", dssp.getSSEs().toString());
	}

	@Test
	public void aFailedRunLeavesNoBlocksOfAnEarlierRun() {
		new DSSP("1hlx.pdb", null);
		DSSP dssp = new DSSP("missing.pdb", null);
		assertEquals(0, dssp.getSSEs().size());
		// no helix: both positions stay 0
		assertArrayEquals(new int[] { 0, 0 }, dssp.get2resFromHelix());
		// the file type is the text after the last dot
		assertEquals(2, new DSSP("./1hlx.pdb", null).getHelixes().size());
		// An alignment file that does not exist also gives no elements rather than an error.
		assertEquals(0, new DSSP("missing.msf", null).getSSEs().size());
	}

	@Test
	public void readsBlocksAcrossAChainBreakAndAtTheEndOfTheFile() throws Exception {
		ArrayList<SSE> blocks = new DsspWrapper().readSseBlocksFromDssp("short.dssp");
		// a helix ends where a strand follows it; the strand ends at the chain break; the block
		// still open at the end of the file ends at the last residue
		assertEquals("[(H) A|2-3, (E) A|4-5, (E) B|8-10]", blocks.toString());
	}
}
