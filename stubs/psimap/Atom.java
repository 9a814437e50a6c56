// Stand-in for the psimap library's Atom, which no registry serves: written from this project's
// callers, with only the members they use.
package psimap;

/**
 * One ATOM or HETATM record of a PDB file.
 */
public class Atom {

	private String residueSerialNumber;
	private String chainID;
	private String name;

	public Atom(String serialNumber, String residueSerialNumber, String chainID, String name,
			String residueName, double x, double y, double z, boolean isATOM, String element,
			double temperatureFactor) {
		this.residueSerialNumber = residueSerialNumber;
		this.chainID = chainID;
		this.name = name;
	}

	public String getResidueSerialNumber() {
		return residueSerialNumber;
	}

	public String getChainID() {
		return chainID;
	}

	public String getName() {
		return name;
	}
}
