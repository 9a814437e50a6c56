package meldetec.entities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import meldetec.parsers.PDBDomainFilter;
import meldetec.sqlqueries.Residue;

import org.junit.Before;
import org.junit.Test;

import psimap.SubChain;

/**
 * The domain 1hlx A:10-20 has residues 10-12 and 15-20 (DAGVEKITD), aligned as -DA.GVEKI--TD:
 * residues 10, 11, 12, 15, 16, 17, 18, 19 and 20 stand in columns 2, 3, 5, 6, 7, 8, 9, 12 and 13.
 */
public class DomainAlignmentTest {

	private ScopDef4SA dd;
	private DomainAlignment da;

	/**
	 * Only scobsId varies, so ids 7 and 8 give two definitions of the same range that are not
	 * equal.
	 */
	private static ScopDef4SA definition(int scobsId) {
		ArrayList<SubChain> subDef = new ArrayList<SubChain>();
		subDef.add(new SubChain("A", "10", "20", "SCOP"));
		return new ScopDef4SA(scobsId, 1, "1hlx", subDef, 0, null, null);
	}

	@Before
	public void alignADomainWithMissingResidues() {
		dd = definition(7);
		// This fills the sequence and the global sub-chains that the mapping below works through.
		new PDBDomainFilter(new File("1hlx.pdb")).extractDomain(dd, dd.getSubDefinitions().get(0), new File("1hlx.pdb"));
		// '.' is a gap as '-' is
		da = new DomainAlignment(dd, new StringBuffer("-DA.GVEKI--TD"));
	}

	@Test
	public void mapsContactsThroughTheAlignment() {
		ArrayList<Residue> contacts = new ArrayList<Residue>(Arrays.asList(
				new Residue(19, "A", 3), new Residue(10, "A", 1), new Residue(15, "A", 2)));
		HashMap<Integer, Domain> ds = new HashMap<Integer, Domain>();
		ds.put(1, new Domain(null, definition(8), new DomainContact(1, "B", 2, new ArrayList<Residue>())));
		// Only this entry's definition equals da's (id 7), so only its contacts are taken. Once it
		// is removed, the result is null, not an empty list.
		ds.put(2, new Domain(null, definition(7), new DomainContact(2, "B", 3, contacts)));

		// The contacts come back sorted by residue number: 19, 10, 15 become 10, 15, 19.
		ArrayList<Residue> sorted = da.getResidueContacts(ds);
		assertEquals("[10A: 1, 15A: 2, 19A: 3]", sorted.toString());
		assertArrayEquals(new Integer[] { 2, 6, 12 }, da.getLocal2Global(sorted));
		assertArrayEquals(new Integer[] { 2, 6, 12 }, da.getLocal2Global4IntList(new ArrayList<Integer>(Arrays.asList(10, 15, 19))));
		// the first, fourth and eighth residues of the alignment; it has no tenth
		assertEquals(Arrays.asList(10, 15, 19), da.getGlobal2Local(new ArrayList<Integer>(Arrays.asList(1, 4, 8, 10))));
		// Columns 2, 6 and 12 are residues 0, 3 and 7 of the gapless DAGVEKITD, counted from zero.
		assertEquals(Arrays.asList(0, 3, 7), da.getPositionsWithoutGaps(new Integer[] { 2, 6, 12 }));

		ds.remove(2);
		assertNull(da.getResidueContacts(ds));
	}

	@Test
	public void contactsOnAnotherChainAreNotMapped() {
		ArrayList<Residue> contacts = new ArrayList<Residue>(Arrays.asList(new Residue(10, "B", 1), new Residue(11, "A", 2)));
		// Residue 10 of chain B is dropped, and 11 of chain A is column 3.
		assertArrayEquals(new Integer[] { 3 }, da.getLocal2Global(contacts));

		// a stored definition that no PDB file filled has no global sub-chains to look a chain up in
		ScopDef4SA stored = new ScopDef4SA(7, 1, "1hlx", dd.getSubDefinitions(), 10, dd.getSequence(), dd.getSequenceGaps());
		// Such a definition maps nothing, and the result is an empty array, not null.
		assertEquals(0, new DomainAlignment(stored, da.getSequenceString()).getLocal2Global(contacts).length);
	}

	@Test
	public void mapsSecondaryStructureBothWays() {
		ArrayList<SSE> local = new ArrayList<SSE>(Arrays.asList(new SSE("H", "A", 2, 5)));
		// Residues 2 to 5 (11, 12, 15, 16) stand in columns 3, 5, 6 and 7, so the element spans
		// 3-7, gap column 4 included.
		ArrayList<SSE> global = da.getGlobalSSEs(local);
		assertEquals("[(H) A|3-7]", global.toString());
		assertEquals("[(H) A|2-5]", da.getLocalSSEs(global).toString());
		// an element that starts in a gap column begins at the residue before it
		assertEquals("[(E) A|2-6]", da.getLocalSSEs(new ArrayList<SSE>(Arrays.asList(new SSE("E", "A", 4, 8)))).toString());
		// a one-residue element: the third residue (12) stands in column 5
		assertEquals("[(H) A|5-5]", da.getGlobalSSEs(new ArrayList<SSE>(Arrays.asList(new SSE("H", "A", 3, 3)))).toString());
		assertEquals("[(H) A|3-3]", da.getLocalSSEs(new ArrayList<SSE>(Arrays.asList(new SSE("H", "A", 5, 5)))).toString());
	}
}
