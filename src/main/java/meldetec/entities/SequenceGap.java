/*
 * Records a gap in residue numbering as the residue numbers on either side of it, plus a global
 * begin position, and reports how many residues are missing between them.
 */
package meldetec.entities;

/**
 * Container of Sequence gaps definitions   
 * 
 * 
 */
public class SequenceGap {
	
	private int beginGapLimit;
	private int endGapLimit;
	private int globalBegin;
	
	public SequenceGap(int lastResidueNum, int residueNum, int globalBegin) {
		this.beginGapLimit = lastResidueNum;
		this.endGapLimit = residueNum;
		this.globalBegin = globalBegin;
	}

	public int getBeginGap() {
		return beginGapLimit;
	}

	public int getEndGap() {
		return endGapLimit;
	}

	public int getGlobalBegin() {
		return globalBegin;
	}

	/**
	 * Counts only the residues strictly between the two limits, so limits 5 and 9 give 3 (residues
	 * 6, 7 and 8); equal limits give 0 instead of -1.
	 */
	public int getGapLength(){
		if (getBeginGap()==getEndGap())
			return (endGapLimit-beginGapLimit);
		return (endGapLimit-beginGapLimit-1);
	}
	
	public String toString(){
		return "("+beginGapLimit+"-"+endGapLimit+")";
	}
}
