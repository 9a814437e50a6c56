/*
 * Checks how the domain definitions parse their text forms and build file names, labels and
 * equality. MyDomainDefinition joins all limits of a chain with dashes, while ScopDefinition
 * writes each range as begin:end. Both accept negative begins, whole chains and whole entries.
 * ScopDef4SA and ScopDef4Prohit upper-case the chain in file names. PfamDefinition cuts its domain
 * sequence out of a full sequence by its limits.
 */
package meldetec.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import psimap.SubChain;

public class DomainDefinitionTest {

	/**
	 * One sub-chain with the given chain and limits; null limits are used below for a whole chain.
	 */
	private static ArrayList<SubChain> chain(String chain, String begin, String end) {
		ArrayList<SubChain> subDef = new ArrayList<SubChain>();
		subDef.add(new SubChain(chain, begin, end, "SCOP"));
		return subDef;
	}

	@Test
	public void myDomainDefinitionFromText() {
		// Two comma-separated ranges on chain D become two sub-definitions, and the names join all
		// limits in order with dashes: 2-9 and 11-20 give 2-9-11-20.
		MyDomainDefinition dd = new MyDomainDefinition("2P2B D:2-9,D:11-20");
		assertEquals(2, dd.getSubDefinitions().size());
		assertEquals("11", dd.getSubDefinitions().get(1).getBegin());
		assertEquals("2P2BD2-9-11-20.pdb", dd.getPdbChain());
		assertEquals("2P2BD2-9-11-20", dd.getPdbChain_noExt());
		assertEquals("pdb2P2BD2-9-11-20.ent", dd.getPdbChain_Ent());
		assertEquals("2P2B D:2-9-11-20", dd.getScopDescriptionNomenclature());
		assertEquals("2P2B|D (2-9-11-20)", dd.toString());

		// A minus right after the colon is read as a negative begin, not as the range separator.
		MyDomainDefinition negative = new MyDomainDefinition("1abc A:-3-20");
		assertEquals("-3", negative.getSubDefinitions().get(0).getBegin());
		assertEquals("1abcA-3-20.pdb", negative.getPdbChain());
	}

	@Test
	public void wholeChainsAndWholeEntries() {
		// A chain with no range is unbounded, so the file name carries only the chain letter and
		// the SCOP label ends in a bare colon.
		MyDomainDefinition chain = new MyDomainDefinition("1abc A");
		assertTrue(chain.getSubDefinitions().get(0).isUnbounded());
		assertEquals("1abcA.pdb", chain.getPdbChain());
		assertEquals("1abc A:", chain.getScopDescriptionNomenclature());

		// A dash in place of the chain marks the whole entry, whose .ent name has no chain.
		MyDomainDefinition entry = new MyDomainDefinition("1abc -");
		assertTrue(entry.getSubDefinitions().get(0).isAnonymous());
		assertEquals("pdb1abc.ent", entry.getPdbChain_Ent());

		// a list of chains without limits: one whole chain each
		ScopDefinition chains = new ScopDefinition("4v95 C6,D6");
		// The digit after each chain letter is dropped, so C6 and D6 give chains C and D, and the
		// file name uses the first chain.
		assertEquals("D", chains.getSubDefinitions().get(1).getChain());
		assertEquals("4v95C.pdb", chains.getPdbChain());
	}

	@Test
	public void scopDefinitionFromText() {
		ScopDefinition sd = new ScopDefinition("2P2B D:2-9,D:11-20");
		assertEquals("2P2B", sd.getPdbId());
		// Each range is written as begin:end and ranges are joined with a dash, while getScopDef
		// returns the text as given.
		assertEquals("2P2BD2:9-11:20.pdb", sd.getPdbChain());
		assertEquals("2P2B|D (2:9-11:20)", sd.toString());
		assertEquals("2P2B D:2-9,D:11-20", sd.getScopDef());

		// The two-argument form takes the id and the ranges separately; no PDB file has been read,
		// so the gap string is empty.
		ScopDefinition limitsOnly = new ScopDefinition("1bf2", "A:-5-108");
		assertEquals("1bf2A-5:108.pdb", limitsOnly.getPdbChain());
		assertEquals("", limitsOnly.getSequenceGaps2String());
	}

	@Test
	public void scopDef4SAEqualsOnIdAndFileName() {
		// Equality rests on the id and the file name: a different second argument and a lower-case
		// chain still compare equal, a different id or range does not, and neither does a plain
		// ScopDefinition of the same range.
		ScopDef4SA upper = new ScopDef4SA(7, 1, "1bf2", chain("A", "18", "108"), 18, null, null);
		ScopDef4SA lower = new ScopDef4SA(7, 2, "1bf2", chain("a", "18", "108"), 18, null, null);
		ScopDef4SA otherId = new ScopDef4SA(8, 1, "1bf2", chain("A", "18", "108"), 18, null, null);
		ScopDef4SA otherRange = new ScopDef4SA(7, 1, "1bf2", chain("A", "18", "109"), 18, null, null);
		assertEquals("1bf2A18:108.pdb", lower.getPdbChain());
		assertTrue(upper.equals(lower));
		assertFalse(upper.equals(otherId));
		assertFalse(upper.equals(otherRange));
		assertFalse(upper.equals(new ScopDefinition("1bf2 A:18-108")));
	}

	@Test
	public void scopDef4ProhitFileNames() {
		// '_' as multidomain number and '-' as num count as absent: no number enters the file
		// names, and getNum is empty.
		ScopDef4Prohit ranged = new ScopDef4Prohit("pdb", "1bf2", "_", chain("a", "18", "108"), "-", 18, null, null);
		assertEquals("pdb1bf2.ent", ranged.getPdbFileName());
		assertEquals("pdb1bf2.ent", ranged.getPdbFileNameNum());
		assertEquals("1bf2A18:108.pdb", ranged.getPdbChain());
		assertEquals("1bf2|a (18-108)", ranged.toString());
		assertEquals("", ranged.getNum());

		// Multidomain number 2 follows the id in the numbered file name and the chain in the chain
		// file name; missing limits print as '-'.
		ScopDef4Prohit numbered = new ScopDef4Prohit("pdb", "1bf2", "2", chain("A", null, null), "1", 0, null, null);
		assertEquals("pdb1bf22.ent", numbered.getPdbFileNameNum());
		assertEquals("1bf2A2.pdb", numbered.getPdbChain());
		assertEquals("1bf2|A (-)", numbered.toString());
	}

	@Test
	public void pfamDefinitionSequencesAndLimits() {
		// In MEKILQDFWV the sub-chain limits 2-6 give the original domain EKILQ and the unique id,
		// while the limits 3-8 give the domain KILQDF.
		PfamDefinition pd = new PfamDefinition(1, "545", "PF00018", chain("A", "2", "6"), "SH3",
				new StringBuffer("MEKILQDFWV"), "3", "8");
		assertEquals("545:2:6", pd.getUniquePfamId());
		assertEquals("KILQDF", pd.getDomainSequence());
		assertEquals("EKILQ", pd.getOriDomainSequence());
		// The new limits 1-4 replace 3-8, giving MEKI, and show in toString.
		pd.setNewDomainLimits(1, 4);
		assertEquals("MEKI", pd.getDomainSequence());
		assertEquals("PF00018|SH3:MEKILQDFWV(1:4)", pd.toString());
	}
}
