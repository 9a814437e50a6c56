/*
 * Checks that the property singleton reads its installed settings and builds PDB file names, both
 * in one directory and under a subdirectory.
 */
package meldetec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PropertyFileTest {

	@Test
	public void readsTheInstalledFileAndNamesThePdbFiles() {
		PropertyFile properties = PropertyFile.getInstance();
		assertEquals("scowlp_171", properties.getSCOWLP());
		assertEquals("jdbc:mysql://localhost/", properties.getDB_PREFIX());
		assertEquals("/usr/bin/mkdssp", properties.getDsspPath());
		assertEquals(properties.getPDBdir() + "pdb1abc.ent.gz", properties.getPdbName_oneDir("1abc"));
		// The subdirectory is the second and third characters of the identifier, so 1abc goes
		// under ab/.
		assertEquals("ab/pdb1abc.ent.gz", properties.getPDBFileName("1abc"));
		assertEquals("ab/pdb1abc.ent.gz", properties.getPDBFileName("pdb", "1abc"));
		// A third argument is put right after the identifier, before the extension.
		assertEquals("ab/pdb1abc2.ent.gz", properties.getPDBFileName("pdb", "1abc", "2"));
	}
}
