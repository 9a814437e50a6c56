// Stand-in for the psimap library's Pdb, which no registry serves: written from this project's
// callers, with only the members they use.
package psimap;

import java.io.File;

/**
 * A PDB coordinate file.
 */
public class Pdb {

	private File pdbFile;

	public Pdb(File pdbFile) {
		this.pdbFile = pdbFile;
	}

	public File getPdbFile() {
		return pdbFile;
	}

	/**
	 * The serial number of a MODEL record, else the model passed in.
	 */
	public int getModel(String line, int model) {
		if (line.startsWith("MODEL") && line.length() > 6)
			return Integer.parseInt(line.substring(6).trim());
		return model;
	}
}
