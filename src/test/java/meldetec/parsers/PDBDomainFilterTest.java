package meldetec.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import meldetec.entities.ScopDefinition;

import org.junit.Test;

/**
 * 1hlx.pdb: chain A, residues 1-28 without 13 and 14; chain B, residues 1-6 with an unknown
 * residue at 3. Residue names run ALA GLY LEU SER VAL GLU LYS ILE THR ASP from residue 1 on.
 */
public class PDBDomainFilterTest {

	private static ScopDefinition extract(String definition, String file) {
		ScopDefinition dd = new ScopDefinition(definition);
		new PDBDomainFilter(new File(file)).extractDomain(dd, dd.getSubDefinitions().get(0), new File(file));
		return dd;
	}

	@Test
	public void cutsABoundedRangeWithMissingResidues() {
		ScopDefinition dd = new ScopDefinition("1hlx A:10-20");
		PDBDomainFilter filter = new PDBDomainFilter(new File("1hlx.pdb"));
		StringBuffer atoms = filter.extractDomain(dd, dd.getSubDefinitions().get(0), new File("1hlx.pdb"));
		// nine residues of four atoms, and the closing TER
		assertEquals(37, atoms.toString().split("\n").length);
		assertTrue(atoms.toString().endsWith("TER\n"));
		assertEquals("DAGVEKITD", dd.getSequence().toString());
		// The origin is the first residue cut, 10.
		assertEquals(10, dd.getOrigin());
		// The gap reads before 12, after 15, at position 3: it follows G, the third residue cut.
		assertEquals("12,15,3", dd.getSequenceGaps2String());
		// Global numbering counts only the residues cut: 1 to 9, not 10 to 20.
		assertEquals("A,1,9,SCOP", dd.getGlobalDefinitions2String());
		assertEquals(9, filter.getGlobalEnd());
		// without the closing TER the last residue is kept all the same
		String withoutTer = atoms.substring(0, atoms.length() - 4);
		assertEquals(withoutTer, filter.getResiduesWithCA(new StringBuffer(withoutTer)).toString());

		// 13 has no coordinates, so the range 10-13 stays open to the end of chain A; the next
		// domain cut by the same filter starts at its own begin all the same
		ScopDefinition next = new ScopDefinition("1hlx A:20-22");
		dd = new ScopDefinition("1hlx A:10-13");
		filter.extractDomain(dd, dd.getSubDefinitions().get(0), new File("1hlx.pdb"));
		filter.extractDomain(next, next.getSubDefinitions().get(0), new File("1hlx.pdb"));
		assertEquals("DAG", next.getSequence().toString());
	}

	@Test
	public void aSecondSegmentFollowsOnInGlobalNumbering() {
		ScopDefinition dd = new ScopDefinition("1hlx A:2-5,A:10-16");
		PDBDomainFilter filter = new PDBDomainFilter(new File("1hlx.pdb"));
		filter.extractDomain(dd, dd.getSubDefinitions().get(0), new File("1hlx.pdb"));
		// Even with a new filter, the second segment is numbered on from 5, after the first
		// segment's four residues.
		filter = new PDBDomainFilter(new File("1hlx.pdb"));
		filter.extractDomain(dd, dd.getSubDefinitions().get(1), new File("1hlx.pdb"));
		// The sequence holds only the last segment cut, while the global definitions keep both.
		assertEquals("DAGVE", dd.getSequence().toString());
		assertEquals("A,1,4,SCOP-A,5,9,SCOP", dd.getGlobalDefinitions2String());
		assertEquals("12,15,3", dd.getSequenceGaps2String());
		assertEquals(9, filter.getGlobalEnd());
	}

	@Test
	public void aWholeChainWithAnUnknownResidue() {
		ScopDefinition dd = extract("1hlx B", "1hlx.pdb");
		// The unknown residue at 3 reads as X.
		assertEquals("AAXAAA", dd.getSequence().toString());
		assertEquals(1, dd.getOrigin());
		assertEquals("", dd.getSequenceGaps2String());
		assertEquals("B,1,6,SCOP", dd.getGlobalDefinitions2String());
	}

	@Test
	public void onlyTheFirstModelIsRead() throws Exception {
		ScopDefinition dd = extract("1mod A", "models.pdb");
		assertEquals("AAAA", dd.getSequence().toString());
		// Several models of one chain do not count as multi-chain, while chains A and B in
		// 1hlx.pdb do.
		assertFalse(new PDBDomainFilter(new File("models.pdb")).isMultiChain(new File("models.pdb")));
		assertTrue(new PDBDomainFilter(new File("1hlx.pdb")).isMultiChain(new File("1hlx.pdb")));
	}

	@Test
	public void compressedFilesReadTheSame() {
		ScopDefinition plain = extract("1hlx A:10-20", "1hlx.pdb");
		for (String file : new String[] { "hl/pdb1hlx.ent.gz", "1hlx.pdb.Z" }) {
			ScopDefinition dd = extract("1hlx A:10-20", file);
			assertEquals(plain.getSequence().toString(), dd.getSequence().toString());
			assertEquals(plain.getSequenceGaps2String(), dd.getSequenceGaps2String());
			assertEquals(plain.getGlobalDefinitions2String(), dd.getGlobalDefinitions2String());
		}
	}
}
