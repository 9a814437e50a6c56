package meldetec.entities;

/**
 * Hosts the information of a given structure and sequence, and as well the position of
 * an interaction independently of an alignment
 */
public class Molecule {

	private MyDomainDefinition domainDefinition;
	private Structure structure;
	private StringBuffer sequence;

	public Molecule(MyDomainDefinition dd, Structure str, StringBuffer seq) {
		domainDefinition = dd;
		structure = str;
		sequence = seq;
	}

	/**
	 * Map any type of position (i.e. Interactions, secondary structure, others) that are used as fundamente for a structural based alignment
	 * 	and relate them back to the original domain sequence, following SCOWLP's logics of numeration. 
	 * @param strCoreRegion A set of positions pointing to a core region, given as residueContacts or SSEs or any other position, which is structure based numeration
	 * @return Sequence positions according to its PDB number and to the logics of SCOWLP that aligns gapped positions to increase the alignment
	 * of positions.
	 */
	public Integer[] getResiduePositionsFromStr2Seq(Integer[] strCoreRegion) {
		Integer[] seqPos=new Integer[strCoreRegion.length];
		
		for (int i=0; i<strCoreRegion.length; i++) {
			seqPos[i]=getResiduePositionsFromStr2Seq(strCoreRegion[i]);
		}
		return seqPos;
	}
	
	/**
	 * Subtracts the length of every gap that starts before the structure position, then shifts by
	 * the origin. Example: position 20, one gap of 3 at 10, origin 5 gives 20-3-4=13.
	 */
	private Integer getResiduePositionsFromStr2Seq(Integer strPos){
		int seqPos=strPos;
		
		for (SequenceGap gap : structure.getGaps()) {
			if(gap.getBeginGap()<strPos){
				seqPos-=gap.getGapLength();
			}
		}
		// With origin 0, 1 is subtracted, so position 1 maps to 0.
		if(structure.getOriginPosition()==0){
			seqPos-=Math.abs(structure.getOriginPosition()+1);
		}
		else if(structure.getOriginPosition()>0){
			seqPos-=structure.getOriginPosition()-1;
		}
		else{
			// With a negative origin the subtraction adds, e.g. origin -2 adds 3.
			seqPos-=structure.getOriginPosition()-1;
		}
		return seqPos;
	}

	/**@return the domainDefinition*/
	public MyDomainDefinition getDomainDefinition() {
		return domainDefinition;
	}

	/**@return the sequence*/
	public StringBuffer getSequence() {
		return sequence;
	}

	/** @return the structure */
	public Structure getStructure() {
		return structure;
	}

	
	
	
}
