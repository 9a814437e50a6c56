package meldetec.mainMethods;

import meldetec.entities.Molecule;
import meldetec.entities.MyDomainDefinition;
import meldetec.entities.SequenceGap;
import meldetec.entities.Structure;
import meldetec.programs.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.biojava.bio.BioException;
import org.biojava.bio.seq.ProteinTools;
import org.biojava.bio.seq.io.SymbolTokenization;
import org.biojava.bio.symbol.FiniteAlphabet;
import org.biojava.bio.symbol.Symbol;

import psimap.Atom;
import psimap.Pdb;
import psimap.SubChain;
import psimap.UncompressInputStream;

/**
 * Wrapper of PSIMAP Pdb class</br>
 * To extract and format the information of interest.<br>
 */
public class MyPDBWrapper extends Pdb {

	private boolean flag;

	/**
	 * Set the chain break only once.
	 */
	private boolean terFlag = false;

	private int globalSeqCounter;

	/**
	 * Set once a segment limit residue has been found.
	 */
	private boolean isDone;

	public MyPDBWrapper(File pdbFile) {
		super(pdbFile);
	}

	public Molecule getMolecule(MyDomainDefinition dd) {
		ArrayList<SequenceGap> sg = new ArrayList<SequenceGap>();
//		Determine the pledge of CATH domain of sequences is still needed.<br>
//		Not all sequences fit within that pledge they have gaps in CATH limits.
//		sc pairs of begin-end
		StringBuffer selectedPdbInformation = new StringBuffer();
		for (SubChain subChain : dd.getSubDefinitions()) {
			if (!subChain.equals(dd.getSubDefinitions().get(0)))
				selectedPdbInformation.append("\n");
			// It splits chaincode, and takes the residues which belong to the
			// domain
			// There is one chaincode per subdomain seg+whole domain[]
			// ATOM/HETATM's informations.
			selectedPdbInformation.append(extractDomain(subChain));
			// terFlag is cleared between subchains so that each subchain can write at most one
			// TER.
			terFlag = false;
		}
//		Remove sequences if there are not the serie of CA s, they are interrupted
		selectedPdbInformation = getResiduesWithCA(selectedPdbInformation);
//		search for missing residues, gap sequences.
		sg = getSequenceGaps(selectedPdbInformation);
//		gets the first ATOM or HETATM line
		String firstLine = selectedPdbInformation.toString().split("\n")[0];
		// Columns 23-26 hold the residue number of the first kept line, and that number is the
		// origin of the Structure. An empty selection throws here, because "" splits into one
		// empty string.
		int origin = Integer.parseInt(firstLine.substring(22, 26).trim());
//		containing of the atoms and gaps
		Structure str = new Structure(selectedPdbInformation, origin, sg);
//		to build the sequence
		StringBuffer seq = getPDB2Seq(selectedPdbInformation);
//		it is here, when the sequence is constructed
		Molecule mol = new Molecule(dd, str, seq);
		return mol;
	}

	/**
	 * Write the domains from the domain definition.<br>
	 * It retrieves the domain and writes it.
	 * 
	 * @param pdbPathName
	 *            the file name.
	 * @return the molecule of that structure.
	 */
	public Molecule writeMoleculeFile(MyDomainDefinition dd,
			String pdbPathName) {
		Molecule mol = getMolecule(dd);
		StringBuffer sb = mol.getStructure().getAtoms();
		Utilities.writeFile(pdbPathName, sb.toString());
		return mol;
	}

	/**
	 * Extracts the domain from the pdb definition.<br>
	 * Only the first model is read.<br>
	 * Mammoth filter.
	 * 
	 * @param sch
	 *            the subChain
	 * @return the filtered lines of the subChain.
	 */
	public StringBuffer extractDomain(SubChain sch) {
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		int model = 0;
		int oriModel = 0;
		boolean modelDone = false;
		try {
			buffer = readPdbFile(getPdbFile());
			String line = "";
			// Reading stops at the first line with a model number different from the first one
			// seen, so only one model is kept. The line that changes the model is still passed
			// through the filter before the loop ends.
			while (((line = buffer.readLine()) != null) && !modelDone) {
				// Important to get only one model.
				// There is a field in a line that indicates the number of the
				// different model.
				model = getModel(line, model);
				// oriModel stays 0 until a model number is first seen, which lets files without
				// MODEL records be read to the end.
				if (model != oriModel) {
					if (oriModel == 0)
						oriModel = model;
					else
						modelDone = true;
				}
				String atomLine = parseLine4Mammoth(line, sch);
				if (!atomLine.equals(""))
					sb.append(atomLine);
			}
			buffer.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		return sb;
	}

	/**
	 * Read the file and returns the buffer to it. <br>
	 * Be aware that zipped files are managed.
	 * 
	 * @param pdbFile
	 *            input file.
	 * @return return the buffer.
	 */
	public BufferedReader readPdbFile(File pdbFile) throws IOException,
			FileNotFoundException {

		BufferedReader buffer = null;
		int lenght = pdbFile.toString().length();
		// Chooses the decompressor by file-name suffix: a name ending in "Z" (.Z) is
		// LZW-compressed, one ending in "gz" is gzip, and anything else is read as plain text. The
		// name must have at least two characters.
		if (pdbFile.toString().substring(lenght - 1).equals("Z")) {
			buffer = new BufferedReader(new InputStreamReader(
					new UncompressInputStream(new FileInputStream(pdbFile))));
		} else if (pdbFile.toString().substring(lenght - 2, lenght)
				.equals("gz")) {
			buffer = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(new FileInputStream(pdbFile))));
		} else {
			buffer = new BufferedReader(new InputStreamReader(
					new FileInputStream(pdbFile)));
		}
		// The buffer is always assigned by one of the branches above, so this check never
		// triggers. An unopenable file throws instead.
		if (buffer == null) {
			System.err.println("The pdb "
					+ pdbFile.toString()
					+ " does not exist in our local database");
			System.exit(1);
		}
		return buffer;
	}

	/**
	 * Removes the TER lines that are not the last line.
	 */
	private void cleanTERwithinSequence(StringBuffer sb) {
		int countChar = 0;
		int lineCounter = 0;
		int lineNumber = sb.toString().split("\n").length;
		for (String line : sb.toString().split("\n")) {
			lineCounter++;
			countChar = countChar + line.length();
			// A line shorter than three characters makes substring(0, 3) throw. The last line is
			// kept even when it is TER.
			if (line.substring(0, 3).trim().equals("TER")
					&& lineCounter != lineNumber) {
				int length = line.length();
				// Deletes the TER line and the newline before it. countChar counts line lengths
				// without their newlines, so countChar - length - 1 is where that newline begins.
				// Every earlier deletion shifts the later offsets left by its length.
				sb.delete(countChar - length - 1, countChar);
				countChar = countChar - length;
			}
		}
	}

	/**
	 * Return a list of gaps with enough information.
	 */
	private ArrayList<SequenceGap> getSequenceGaps(StringBuffer sb) {
		boolean isFirstAtom = true;
		boolean isCA = false;
		int lastResidueNum = 0;
		int residueNum = 0;
		ArrayList<SequenceGap> sequenceGaps = new ArrayList<SequenceGap>();
		int countGlobalResiduePos = 0;

		for (String line : sb.toString().split("\n")) {
			if (!line.equals("")) {
				if (!line.substring(0, 3).trim().equals("TER")) {
					try {
//						falls back to the plain number when an insertion code follows
						residueNum = Integer
								.parseInt(line.substring(22, 27).trim());
					} catch (Exception e) {
						residueNum = Integer.parseInt(line.substring(22, 26)
								.trim());
					}
//					Verify if this residue has the Alpha Carbon (CA)
					if (line.substring(12, 16).trim().equals("CA"))
						isCA = true;
					if (isFirstAtom) {
						isFirstAtom = false;
					} else {
						if (residueNum != lastResidueNum) {
							// Counts residues, not atoms. The first atom starts residue position
							// 0.
							countGlobalResiduePos++;
//							this means that it has a aminoacid
							if (isCA) {
								isCA = false;
//								if in this case there is a gap of residues
//								by default [lastResidueNum, residueNum)
								if (!(lastResidueNum + 1 == residueNum)) {
									sequenceGaps.add(new SequenceGap(
											lastResidueNum, residueNum,
											countGlobalResiduePos));
								}
							} else {
//								there is no CA
								sequenceGaps.add(new SequenceGap(
										lastResidueNum - 1, residueNum,
										countGlobalResiduePos));
							}
						}
					}
					lastResidueNum = residueNum;
				}
			}
		}
		return sequenceGaps;
	}

	/**
	 * Returns the line in PDB format after applying SubDomain segment filter.
	 * It also applies a mammoth filter.<br>
	 * Any line that is not an atom is put down.
	 * 
	 * @param line
	 *            going to be parsed.
	 * @param sc
	 *            the current subdomain.
	 * @return Mammoth-like-filtered line.
	 */
	private String parseLine4Mammoth(String line, SubChain sc) {
		StringBuffer buffer = new StringBuffer();
		// Lines of seven characters or fewer are dropped. A longer ATOM or HETATM line must reach
		// column 54, or the coordinate parsing throws.
		if (line.length() > 7) {
//			Verify what type of line is it, ATOM, HETATM or TER
			boolean isATOM = line.substring(0, 6).trim().equalsIgnoreCase("ATOM");
			boolean isHETATM = line.substring(0, 6).trim().equalsIgnoreCase("HETATM");
			boolean isTER = line.substring(0, 6).trim().equalsIgnoreCase("TER");

			if (isATOM || isHETATM) {
				Atom atom = null;
				if (isATOM) {
					atom = new Atom(line.substring(6, 11).trim(), line
							.substring(22, 27).trim(),
							line.substring(21, 22).trim(),
							line.substring(12, 16).trim(), line
									.substring(17, 20).trim(),
							Double.parseDouble(line.substring(30, 38).trim()),
							Double.parseDouble(line.substring(38, 46).trim()),
							Double.parseDouble(line.substring(46, 54).trim()),
							true, null, 0.0);
				} else {
					// For HETATM the residue number is read without the insertion-code column.
					atom = new Atom(line.substring(6, 11).trim(),
							line.substring(22, 26).trim(),
							line.substring(21, 22).trim(),
							line.substring(12, 16).trim(),
							line.substring(17, 20).trim(),
							Double.parseDouble(line.substring(30, 38).trim()),
							Double.parseDouble(line.substring(38, 46).trim()),
							Double.parseDouble(line.substring(46, 54).trim()),
							false, null, 0.0);
				}
				if (sc.isAnonymous()) {
//					anonymous means that there are not specified chains.
					if (sc.isUnbounded()) {
						buffer.append(line);
					} else { // It is limitated in segments.
						if (atom.getResidueSerialNumber().equalsIgnoreCase(
								sc.getBegin())
								|| atom.getResidueSerialNumber()
										.equalsIgnoreCase(sc.getEnd())) {
							// flag opens the segment when a residue matches either the begin or
							// the end. It is a field, so it stays set across lines and across
							// calls until the end residue is passed.
							flag = true;
							isDone = true;
						}
						if (flag && !(isHETATM)) {
//							inside the segment, HETATM lines are skipped.
							buffer.append(line);
						}
						// Closes the segment after the end residue's line has been written, so the
						// end residue is included. Later atoms of that residue reopen it, since
						// they match the end again.
						if (atom.getResidueSerialNumber().equalsIgnoreCase(
								sc.getEnd())) {
							flag = false;
						}
					}
				} else {
//					not anonymous
//					use the chain number
					if (sc.isUnbounded()) {
						if (atom.getChainID().equalsIgnoreCase(sc.getChain())) {
//							Hydrogen atoms are left out.
							if (!(atom.getName().subSequence(0, 1).equals("H"))) {
								buffer.append(line);
								terFlag = true;
							}
						}
					} else {
						if (atom.getChainID().equalsIgnoreCase(sc.getChain())) {
							if (atom
									.getResidueSerialNumber().equalsIgnoreCase(
											sc.getBegin())
									|| atom.getResidueSerialNumber()
											.equalsIgnoreCase(sc.getEnd())) {
								flag = true;
								isDone = true;
							}
							if (flag)
								buffer.append(line);
							if (atom.getResidueSerialNumber().equalsIgnoreCase(
									sc.getEnd()))
								flag = false;
							// Any atom of the wanted chain arms terFlag, including atoms outside
							// the segment.
							terFlag = true;
						}
					}
				}
			} else {
				// Only the three letters "TER" are written, so later code can recognise it with
				// substring(0, 3).
				if (isTER && terFlag) {
					buffer.append(line.substring(0, 3));
					terFlag = false;
				}
			}
		}
		if (buffer.toString().equals(""))
			return "";
		return (buffer.toString() + "\n");
	}

	/**
	 * This method eliminates residues where are only hetatoms and the position
	 * of the CA is missing.<br>
	 * Inserts after every TER a "\n".
	 */
	public StringBuffer getResiduesWithCA(StringBuffer splitedPdbInfo) {
		StringBuffer seq = new StringBuffer();
		StringBuffer residueCollection = new StringBuffer();
		String prevNum = "";
		String num = "";
		boolean hasCA = false;
		String[] st = splitedPdbInfo.toString().split("\n");
		for (String line : st) {
			if (!line.equals("")) {
				if (!line.substring(0, 3).trim().equals("TER")) {
					num = line.substring(22, 27).trim();
					if (!num.equals(prevNum)) {
						// different residue.
						if (!prevNum.equals("") && hasCA) {
							seq.append(residueCollection);
							hasCA = false;
						}
						residueCollection = new StringBuffer();
					}
					if (line.substring(12, 16).trim().equals("CA")) {
						// indicates that it does the carbon alpha exists
						hasCA = true;
					}
					residueCollection.append(line + "\n");
					prevNum = num;
				} else {
					// The TER goes with the preceding residue only if that residue has a CA.
					// Otherwise a bare TER is emitted and the residue is lost.
					if (!prevNum.equals("") && hasCA) {
						residueCollection.append(line + "\n");
						seq.append(residueCollection);
						hasCA = false;
					} else {
						seq.append("TER" + "\n");
					}
				}
			}
		}
		// the last residue, when no TER line follows it
		if (hasCA)
			seq.append(residueCollection);
		return seq;
	}

	/**
	 * Returns the symbols (amino acids or residues) as one-letter codes in a
	 * string buffer.
	 * 
	 * @param pdbFile
	 *            the PDB lines.
	 * @return the one-letter sequence.
	 */
	public StringBuffer getPDB2Seq(StringBuffer pdbFile) {
		StringBuffer seq = new StringBuffer();
		for (String line : pdbFile.toString().split("\n")) {
			// Lines must be at least three characters long, and non-TER lines must reach column
			// 20.
			if (!line.substring(0, 3).trim().equals("TER")) {
//				Considering the usually hetatm are non-residues 
				if (line.substring(12, 16).trim().equals("CA")) {
					String residue3L = line.substring(17, 20).trim();
					seq.append(getSymbol1L(residue3L));
				}
			}
		}
		return seq;
	}

	/**
	 * This method gets the 3 character code of an amino acid and returns the
	 * token, character of one lettered.
	 * 
	 * @param residue3L
	 *            : 3 character code
	 * @return One character token.
	 */
	public String getSymbol1L(String residue3L) {
		FiniteAlphabet aminoAcidSeq = ProteinTools.getAlphabet();
		String symbol1L = null;
		try {
			SymbolTokenization aminoAcidToke = aminoAcidSeq
					.getTokenization("token");
			Iterator j = aminoAcidSeq.iterator();
			while (j.hasNext()) {
				Symbol s = (Symbol) j.next();
				// Compares against the BioJava symbol name case-insensitively. Codes with no match
				// become "X".
				if (s.getName().equalsIgnoreCase(residue3L))
					symbol1L = aminoAcidToke.tokenizeSymbol(s);
			}
		} catch (BioException e) {
			e.printStackTrace();
		}
		if (symbol1L != null)
			return symbol1L;
		else
			return "X";
	}

	/**
	 * 
	 * @return the last position of the global residue position.
	 */
	public int getGlobalEnd() {
		return this.globalSeqCounter;
	}

	/**
	 * 
	 * @param pdbFile
	 * @return true if the protein contains more than one chain, otherwise,
	 *         false.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public boolean isMultiChain(File pdbFile) throws FileNotFoundException,
			IOException {
		int model = 0;
		String chain = null;
		BufferedReader buffer = readPdbFile(pdbFile);
		String line = "";
		// Only lines before a second model are examined.
		while (((line = buffer.readLine()) != null) && model < 2) {
			model = getModel(line, model);
			if (line.length() > 7) {
				boolean isATOM = line.substring(0, 6).trim().equalsIgnoreCase("ATOM");
				if (isATOM) {
					if (chain == null)
						chain = line.substring(20, 22).trim();
					if (!chain.equals(line.substring(20, 22).trim())) {
						buffer.close();
						return true;
					}
				}
			}
		}
		buffer.close();
		return false;
	}
}
