/*
 * Superposes a domain with a copy of itself moved along x, then checks the scores, aligned ranges,
 * translation and transformed file that SSM reports. Class setup writes both domain files where
 * the run reads them, and the first test uses the SSM object it builds. The other two tests give
 * SSM_out and the pair parser fixed input, to check how ranges are grouped and which pairs are
 * kept.
 */
package meldetec.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import meldetec.entities.MyDomainDefinition;
import meldetec.mainMethods.MyPDBWrapper;
import meldetec.parsers.SSM_out;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Superposes the domain 1hlx A:2-11 and a copy of it moved 2 A along x, named 2hlx, through the
 * ssmserver stand-in that setup.sh installs. Both are first moved so that residue 2's N stands at
 * x 0.001 in the query.
 */
public class SSMTest {

	private static SSM ssm;

	/**
	 * Copies 1hlx.pdb to a temporary file, moving the x coordinate of each ATOM line (columns
	 * 31-38) by dx and writing it back in the same 8.3 width; Locale.ROOT keeps the decimal point
	 * a dot, and all other lines stay as they are.
	 */
	private static File shifted(double dx) throws Exception {
		File shifted = File.createTempFile("hlx", ".pdb");
		StringBuilder sb = new StringBuilder();
		for (String line : Files.readAllLines(new File("1hlx.pdb").toPath()))
			sb.append(line.startsWith("ATOM") ? line.substring(0, 30)
					+ String.format(Locale.ROOT, "%8.3f", Double.parseDouble(line.substring(30, 38)) + dx) + line.substring(38) : line).append("\n");
		Utilities.writeFile(shifted.getPath(), sb.toString());
		shifted.deleteOnExit();
		return shifted;
	}

	@BeforeClass
	public static void superposeAShiftedCopy() throws Exception {
		MyDomainDefinition dd1 = new MyDomainDefinition("1hlx A:2-11");
		MyDomainDefinition dd2 = new MyDomainDefinition("2hlx A:2-11");
		// The query moves by -2.111 and the target by -0.111, which puts them 2 apart in x, so the
		// expected transform is -2.0 along x with an identity rotation.
		new MyPDBWrapper(shifted(-2.111)).writeMoleculeFile(dd1, "/data/ssmdata/pdb/" + dd1.getPdbChain_Ent());
		new MyPDBWrapper(shifted(-0.111)).writeMoleculeFile(dd2, "/data/ssmdata/pdb/" + dd2.getPdbChain_Ent());
		ssm = new SSM(dd1, dd2, 7);
	}

	@Test
	public void superposesTwoDomains() throws Exception {
		assertTrue(ssm.isTheRunCorrect());
		SSM_out out = ssm.getSSM_output();
		// The coordinates match up to the shift: zero RMSD, all ten residues 2-11 aligned, full
		// identity and full Q-score.
		assertEquals(0.0, out.getRmsd(), 0.0);
		assertEquals(10.0, out.getN_aln(), 0.0);
		assertEquals(1.0, out.getSeq_idn(), 0.0);
		assertEquals(1.0, out.getQ_score(), 0.0);
		assertEquals("2:11", out.getAligned_regions1_string());
		assertEquals("2:11", out.getAligned_regions2_string());
		assertTrue(out.isSequential());
		assertEquals("-2.0,0.0,0.0:1.0,0.0,0.0:0.0,1.0,0.0:0.0,0.0,1.0", out.getTranslation4DB());

		ssm.writeTransformedPDB();
		List<String> lines = Files.readAllLines(new File("/home/ssmuser/jdoe/mySSM/hl/1hlxA2-11_2hlxA2-11.pdb").toPath());
		// Line i and line i+41 hold the same atom, first of the query and then of the moved
		// target.
		assertEquals(83, lines.size());
		// 2.001 moved by -2.0 is 9.99...E-4, written as 0.0
		for (int i = 0; i < 40; i++) {
			String query = lines.get(i), target = lines.get(i + 41);
			assertEquals(query.substring(0, 30), target.substring(0, 30));
			// x, y and z start at columns 31, 39 and 47 and must agree to within 0.11 after the
			// move.
			for (int k = 30; k < 54; k += 8)
				assertEquals(Double.parseDouble(query.substring(k, k + 8)), Double.parseDouble(target.substring(k, k + 8)), 0.11);
		}
	}

	@Test
	public void alignedRangesAndOrder() {
		// Query positions 3,4,5,9,10 group into 3:5 and 9:10; the target's 8 then 7 runs
		// backwards, so each stands alone and the alignment is not sequential.
		SSM_out out = new SSM_out(0, 0, 0, 0, 0, 0, 0, 0, new ArrayList<Integer>(Arrays.asList(3, 4, 5, 9, 10)),
				new ArrayList<Integer>(Arrays.asList(1, 2, 3, 8, 7)), new double[2], "");
		assertEquals("3:5,9:10", out.getAligned_regions1_string());
		assertEquals("1:3,8:8,7:7", out.getAligned_regions2_string());
		assertFalse(out.isSequential());

		// With no aligned pairs there are no regions, and the string is null, not empty.
		SSM_out empty = new SSM_out(0, 0, 0, 0, 0, 0, 0, 0, new ArrayList<Integer>(), new ArrayList<Integer>(), new double[2], "");
		assertNull(empty.getAligned_regions1_string());
	}

	@Test
	public void aPairWithoutADistanceIsNotAligned() {
		// The first pair has no dist element and is dropped; the second gives one position in each
		// structure.
		ArrayList<ArrayList<Integer>> pairs = ssm.getAlignPairs(new StringBuilder(
				"<pair>\n<seqNum>1</seqNum>\n<seqNum>2</seqNum>\n</pair>\n"
				+ "<pair>\n<seqNum>3</seqNum>\n<seqNum>4</seqNum>\n<dist>1.0</dist>\n</pair>\n"));
		assertEquals("[[3], [4]]", pairs.toString());
	}
}
