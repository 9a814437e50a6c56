/*
 * Checks how the alignment wrapper reads the target and template rows of MSF and Clustal files and
 * takes the template's PDB name, chain and numbers from its row name. Dots mark columns outside a
 * sequence, and where they stand at either end sets the template overlap, which in turn shifts a
 * Pfam domain's limits through the alignment. Threading alignments pair the Pfam domain with the
 * listed SCOP definition that matches the template. isGood compares the target residue at given
 * template positions.
 */
package meldetec.alignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import meldetec.entities.DomainAlignment;
import meldetec.entities.MultipleAlignment;
import meldetec.entities.PfamDefinition;
import meldetec.entities.ScopDef4Prohit;
import meldetec.mainMethods.PfamAlignment;
import meldetec.programs.Utilities;

import org.junit.Test;

import psimap.SubChain;

/**
 * test.msf (names 20 wide): target ...SVEKITDAGQQVEKITDAGLS, template AGLSVEKITDAG--VEKITDAG..
 * test.aln (names 15 wide): target MKLSVEKITDAGQQVEKITD, template AGLSVEKITDAG--VEKITD
 */
public class AlignmentWrapperTest {

	/**
	 * A Pfam domain on chain A, 10-20, over a sequence of letters in alphabet order, so each
	 * expected substring shows which positions were kept.
	 */
	private static PfamDefinition pfam() {
		ArrayList<SubChain> subDef = new ArrayList<SubChain>();
		subDef.add(new SubChain("A", "10", "20", "PFAM"));
		return new PfamDefinition(1, "545", "PF00018", subDef, "SH3",
				new StringBuffer("ABCDEFGHIJKLMNOPQRSTUVWXYZABCD"), "10", "20");
	}

	/**
	 * A definition of a single chain with no range limits, for the threading tests.
	 */
	private static ScopDef4Prohit prohit(String pdbId, String multidomainNum, String chain, String num) {
		ArrayList<SubChain> subDef = new ArrayList<SubChain>();
		subDef.add(new SubChain(chain, null, null, "SCOP"));
		return new ScopDef4Prohit("pdb", pdbId, multidomainNum, subDef, num, 0, null, null);
	}

	@Test
	public void readsAnMsfFile() {
		AlignmentWrapper aln = new AlignmentWrapper("test.msf", (String) null);
		assertEquals("...SVEKITDAGQQVEKITDAGLS", aln.getTargetAlign());
		assertEquals("AGLSVEKITDAG--VEKITDAG..", aln.getTemplateAlign());
		assertEquals("1hlx", aln.getTemplatePDBName());
		assertEquals("A", aln.getTemplatePDBChain());
		assertEquals("", aln.getTemplateMultiDomainNum());
		assertEquals("", aln.getTemplateEnsemblNum());
		// getResidueLenght counts residues only: the 24 columns less two '-' and two trailing dots
		// give 20.
		assertEquals(20, aln.getResidueLenght(aln.getTemplateAlign()));
		assertEquals("AGLSVEKITDAGVEKITDAG", aln.getTemplateSequence());
		assertTrue(aln.isIncomplete());
		// three target dots at the begin, two template dots at the end
		assertEquals(1, aln.getTemplateOverlap());

		PfamDefinition pd = pfam();
		// The limits 10-20 shift to 7-18, and the result is the letters at those positions, G (7)
		// through R (18).
		assertEquals("GHIJKLMNOPQR", aln.getSeqModified(pd));
		assertEquals(7, pd.getNewBegin());
		assertEquals(18, pd.getNewEnd());

		// The target alignment keeps the same definition object and the target row as read, dots
		// included.
		PfamAlignment target = aln.getTargetAlignment(pd);
		assertSame(pd, target.getDomainDefinition());
		assertEquals("...SVEKITDAGQQVEKITDAGLS", target.getSequenceString().toString());
	}

	@Test
	public void findsTheTemplateForAThreadingAlignment() {
		AlignmentWrapper aln = new AlignmentWrapper("test.msf", (String) null);
		// Same entry as the template but on chain B, so only the second definition matches the
		// template's name and chain.
		ScopDef4Prohit other = prohit("1hlx", "_", "B", "-");
		ScopDef4Prohit template = prohit("1hlx", "_", "A", "-");
		PfamDefinition pd = pfam();
		MultipleAlignment ma = aln.getThreadingAlignment(pd, new ScopDef4Prohit[] { other, template }, null);
		DomainAlignment[] das = ma.getDomainsAligned();
		assertSame(pd, das[0].getDomainDefinition());
		assertTrue(das[0] instanceof PfamAlignment);
		assertSame(template, das[1].getDomainDefinition());
		assertEquals("AGLSVEKITDAG--VEKITDAG..", das[1].getSequenceString().toString());

		// With no definition matching the template, the template slot of the result is null.
		ma = aln.getThreadingAlignment(pd, new ScopDef4Prohit[] { other }, null);
		assertNull(ma.getDomainsAligned()[1]);
	}

	@Test
	public void readsAClustalFile() {
		// The second argument names the target row, as in the file written below.
		AlignmentWrapper aln = new AlignmentWrapper("test.aln", "target");
		assertEquals("MKLSVEKITDAGQQVEKITD", aln.getTargetAlign());
		assertEquals("AGLSVEKITDAG--VEKITD", aln.getTemplateAlign());
		// Unlike test.msf, whose numbers are empty, this template's name yields chain B,
		// multidomain number 2 and ensembl number 1.
		assertEquals("B", aln.getTemplatePDBChain());
		assertEquals("2", aln.getTemplateMultiDomainNum());
		assertEquals("1", aln.getTemplateEnsemblNum());
		// Neither row has dots, so the alignment is complete and the overlap is 0.
		assertFalse(aln.isIncomplete());
		assertEquals(0, aln.getTemplateOverlap());
		// 20 columns less the two '-' leave 18 template residues.
		assertEquals(18, aln.getResidueLenght(aln.getTemplateAlign()));
	}

	@Test
	public void leadingTemplateDotsCountAgainstTheBegin() throws Exception {
		File file = File.createTempFile("dots", ".aln");
		// Each Clustal row is its name padded to 15 characters, then the sequence.
		Utilities.writeFile(file.getPath(),
				"target         MKLSVEKITD..\npdb1hlx.A.-    ...SVEKITDAG\n");
		AlignmentWrapper aln = new AlignmentWrapper(file.getPath(), "target");
		// three template dots at the begin, two target dots at the end
		assertEquals(-1, aln.getTemplateOverlap());
		PfamDefinition pd = pfam();
		// With the overlap at -1, the limits 10-20 map to 13-22, the letters M to V.
		assertEquals("MNOPQRSTUV", aln.getSeqModified(pd));
		file.delete();
	}

	@Test
	public void isGoodWhenTheTargetHasAResidueAtATemplatePosition() {
		// template residue 13 is the V of column 15, where the target has V too
		assertTrue(new AlignmentWrapper("test.msf", new int[] { 1, 13 }, new String[] { "V" }).isGood());
		// W is not the target's V at that position, so the alignment is not good.
		assertFalse(new AlignmentWrapper("test.msf", new int[] { 1, 13 }, new String[] { "W" }).isGood());
	}
}
