/*
 * Checks that the PDB wrapper turns a domain of one or more ranges into a molecule, with its
 * sequence, origin, gaps and the atom text it writes to a file. It also checks that only the first
 * model is read and that multi-chain files are told apart.
 */
package meldetec.mainMethods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import meldetec.entities.Molecule;
import meldetec.entities.MyDomainDefinition;

import org.junit.Test;

/**
 * 1hlx.pdb: chain A, residues 1-28 without 13 and 14; chain B, residues 1-6.
 */
public class MyPDBWrapperTest {

	@Test
	public void aDomainOfTwoRangesAsAMolecule() throws Exception {
		// 2-5 gives four residues and 10-16 gives five once 13 and 14 are left out, nine in all.
		MyDomainDefinition dd = new MyDomainDefinition("1hlx A:2-5,A:10-16");
		MyPDBWrapper pdb = new MyPDBWrapper(new File("1hlx.pdb"));
		File out = File.createTempFile("domain", ".pdb");
		Molecule mol = pdb.writeMoleculeFile(dd, out.getPath());

		assertEquals("GLSVDAGVE", mol.getSequence().toString());
		assertEquals(2, mol.getStructure().getOriginPosition());
		// Each gap is given by the residue before it and the one after it: 5 to 10 between the
		// ranges, and 12 to 15 over the missing residues.
		assertEquals("[(5-10), (12-15)]", mol.getStructure().getGaps().toString());
		String written = new String(Files.readAllBytes(out.toPath()));
		// The file holds exactly the molecule's atom text.
		assertEquals(mol.getStructure().getAtoms().toString(), written);
		// nine residues of four atoms and a TER after each range
		assertEquals(38, written.split("\n").length);
		assertTrue(written.contains("ATOM     53  N   GLU A  16"));
		out.delete();

		// gaps of 4 (6-9) and 2 (13-14) before a position are taken off, then the origin 2 less one
		assertArrayEquals(new Integer[] { 3, 6, 13 }, mol.getResiduePositionsFromStr2Seq(new Integer[] { 4, 11, 20 }));
	}

	@Test
	public void multiChainFiles() throws Exception {
		// 1hlx.pdb has chains A and B; models.pdb does not count as multi-chain.
		assertTrue(new MyPDBWrapper(new File("1hlx.pdb")).isMultiChain(new File("1hlx.pdb")));
		assertEquals(false, new MyPDBWrapper(new File("models.pdb")).isMultiChain(new File("models.pdb")));
	}

	@Test
	public void onlyTheFirstModelIsRead() {
		Molecule mol = new MyPDBWrapper(new File("models.pdb")).getMolecule(new MyDomainDefinition("1mod A"));
		assertEquals("AAAA", mol.getSequence().toString());
	}
}
