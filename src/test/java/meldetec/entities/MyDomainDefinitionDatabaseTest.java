/*
 * Checks that a MyDomainDefinition built from a contact row and a domain id puts the partner
 * domain's range first, then adds the domain's own ranges. Class setup takes the connection from a
 * definition and writes fixed rows of domains, contacts, one SCOL range and one SCOP description,
 * so each run sees the same data.
 */
package meldetec.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import meldetec.PropertyFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads a contact between a SCOP domain (9001) and a SCOL domain (9002) from the database that
 * setup.sh prepares. The SCOP domain 9003 and the SCOL domain 9004 have no description.
 */
public class MyDomainDefinitionDatabaseTest {

	/**
	 * Shared by all tests and set once in the class setup.
	 */
	private static Connection con;

	/**
	 * Runs one parameterised update, binding the values in order from parameter index 1.
	 */
	private static void update(String sql, Object... values) throws SQLException {
		PreparedStatement statement = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			statement.setObject(i + 1, values[i]);
		statement.executeUpdate();
		statement.close();
	}

	@BeforeClass
	public static void insertContact() throws SQLException {
		// The connection that connectDB opens is taken from the definition's con field and kept
		// for the tests.
		MyDomainDefinition dd = new MyDomainDefinition("1abc A");
		dd.connectDB();
		con = dd.con;
		assertNotNull(con);
		assertTrue(con.isValid(5));

		PropertyFile properties = PropertyFile.getInstance();
		String scowlp = properties.getSCOWLP() + ".";
		// Deleting the same keys first lets the inserts succeed when an earlier run left its rows
		// behind.
		update("DELETE FROM " + scowlp + "domain WHERE domain_id IN (?, ?, ?, ?)", 9001, 9002, 9003, 9004);
		update("DELETE FROM " + scowlp + "domain_contact WHERE domain_contact_id IN (?, ?, ?)", 901, 902, 903);
		update("DELETE FROM " + scowlp + "scol_173 WHERE scolID = ?", 71);
		update("DELETE FROM " + properties.getSCOP() + ".des WHERE id = ?", 51);

		// Each domain row links an id to a SCOP or SCOL entry and names its kind: 9001 points at
		// description 51 and 9002 at range 71.
		update("INSERT INTO " + scowlp + "domain VALUES (?, ?, ?)", 9001, 51, "SCOP");
		update("INSERT INTO " + scowlp + "domain VALUES (?, ?, ?)", 9002, 71, "SCOL");
		update("INSERT INTO " + scowlp + "domain VALUES (?, ?, ?)", 9003, 52, "SCOP");
		update("INSERT INTO " + scowlp + "domain VALUES (?, ?, ?)", 9004, 72, "SCOL");
		// Contact 901 joins the two described domains; 902 and 903 each pair one of them with a
		// domain that has no description.
		update("INSERT INTO " + scowlp + "domain_contact VALUES (?, ?, ?)", 901, 9001, 9002);
		update("INSERT INTO " + scowlp + "domain_contact VALUES (?, ?, ?)", 902, 9002, 9003);
		update("INSERT INTO " + scowlp + "domain_contact VALUES (?, ?, ?)", 903, 9001, 9004);
		update("INSERT INTO " + scowlp + "scol_173 VALUES (?, ?, ?, ?, ?)", 71, "1abc", "B", "5", "40");
		// Two ranges on chain A, against the single range B 5-40 of the SCOL entry.
		update("INSERT INTO " + properties.getSCOP() + ".des VALUES (?, ?)", 51, "1abc A:1-50,A:60-80");
	}

	@Test
	public void thePartnersRowComesFirst() {
		// From 9001, the partner's B:5-40 comes first and the two A ranges follow: three
		// sub-definitions, with chain B.
		MyDomainDefinition scop = new MyDomainDefinition(con, 901, 9001);
		assertEquals(3, scop.getSubDefinitions().size());
		assertEquals("B", scop.getChain());
		assertEquals("A", scop.getSubDefinitions().get(1).getChain());
		assertEquals("1abcB5-40-1-50-60-80.pdb", scop.getPdbChain());

		// From 9002 the order turns: the A ranges first, then B:5-40, all in one label.
		MyDomainDefinition scol = new MyDomainDefinition(con, 901, 9002);
		assertEquals(3, scol.getSubDefinitions().size());
		assertEquals("A", scol.getChain());
		assertEquals("B", scol.getSubDefinitions().get(2).getChain());
		assertEquals("1abc A:1-50-60-80-5-40", scol.getScopDescriptionNomenclature());
	}

	@Test
	public void aDomainWithoutADescriptionAddsNothing() {
		// Only the partner's range appears, since 9003 and 9004 add nothing.
		assertEquals("1abc B:5-40", new MyDomainDefinition(con, 902, 9003).getScopDescriptionNomenclature());
		assertEquals("1abc A:1-50-60-80", new MyDomainDefinition(con, 903, 9004).getScopDescriptionNomenclature());
	}
}
