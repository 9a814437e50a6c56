/*
 * Holds a buffer of atom text with an origin position and its sequence gaps. The constructor and
 * setters store the given references as they are, so a caller's later edits show here.
 */
package meldetec.entities;

import java.util.ArrayList;

public class Structure{
	private ArrayList<SequenceGap> gaps;

	private StringBuffer atoms;
	private int originPosition;
	
	public Structure(StringBuffer atoms, int origin, ArrayList<SequenceGap> gaps){
		this.atoms = atoms;
		this.originPosition = origin;
		this.gaps = gaps;
	}

	public StringBuffer getAtoms() {
		return atoms;
	}

	/**
	 * After this call, edits made through the previous buffer no longer affect this object.
	 */
	public void setAtoms(StringBuffer atoms) {
		this.atoms = atoms;
	}

	public ArrayList<SequenceGap> getGaps() {
		return gaps;
	}

	public void setGaps(ArrayList<SequenceGap> gaps) {
		this.gaps = gaps;
	}

	public int getOriginPosition() {
		return originPosition;
	}

	public void setOriginPosition(int originPosition) {
		this.originPosition = originPosition;
	}	
}
