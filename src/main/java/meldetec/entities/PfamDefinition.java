package meldetec.entities;

import java.util.ArrayList;

import psimap.SubChain;

/**
 * Container for PfamA domain definitions   
 *
 * @see DomainDefinition
 * 
 */
public class PfamDefinition extends DomainDefinition{
	
	/**
	 * A identifier generated for this kind of domain 
	 */
	private String auto_pfamId;
	
	/**
	 * Pfam domain id 
	 */
	private String pfamId;
	
	/**
	 * Domain name 
	 */
	private String description;
	
	/**
	 * The new start position in the protein sequence 
	 */
	private int modBegin;
	/**
	 * The new end position in the protein sequence
	 */
	private int modEnd;

	/**
	 * Autoincrement field to get more identifier fields  
	 */
	private int auto_increment;
	
    /**
     * Constructor of the object
     * 
     * @param auto_increment the autoincrement of Pfam domains (abstraction)
     * @param auto_pfamId the autoincrement for each Pfam domain (level)
     * @param pfamId the Pfam id (e.g. PF00594.13)
     * @param subDef the PDB chain range 
     * @param description the domain description
     * @param proteinSequence the protein complete sequence
     * @param begin the begin position
     * @param end the end position
     */
    public PfamDefinition(int auto_increment, String auto_pfamId, String pfamId,  ArrayList<SubChain> subDef, String description, 
    		StringBuffer proteinSequence, String begin, String end){
		// The sub-chain range holds the original domain limits, while modBegin and modEnd hold the
		// adjusted ones.
		super(pfamId, subDef, proteinSequence);
		this.auto_increment = auto_increment;
		this.auto_pfamId = auto_pfamId;
		this.pfamId = pfamId;
		this.description = description;
		// begin and end must be decimal integers, or a NumberFormatException is thrown.
		this.modBegin = Integer.parseInt(begin);
		this.modEnd = Integer.parseInt(end);
	}
	/**
	 * Getter method for the autoincrement value 
	 * 
	 * @return the identifier field value of the domain in the abstraction level
	 */
	public int getAutoincrement(){
		return auto_increment;
	}

	/**
	 * Getter method to obtain the new start position 
	 * 
	 * @return the new start position in the protein sequence
	 */
	public int getNewBegin(){
		return modBegin;
	}
	
	/**
	 * Getter method to obtain the new end position 
	 * 
	 * @return the new end position in the protein sequence
	 */
	public int getNewEnd(){
		return modEnd;
	}
	
	/**
	 * Getter method for the description
	 * 
	 * @return the description field value of the domain
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Getter method for the Pfam id
	 * (e.g. PF00532)
	 * 
	 * @return the Pfam id field value of the domain 
	 */
	public String getPfamId() {
		return pfamId;
	}
	
	/**
	 * Getter method for the unique Pfam id. It is composed by the auto Pfam id
	 * and the first sub-chain begin-end values, and is separated by the colon character ':'.
	 * (e.g. 545:2:28)
	 * 
	 * @return the unique Pfam id field value of the domain 
	 */
	public String getUniquePfamId() {
		// Uses only the first sub-chain. For example, auto id 545 with range 2-28 gives
		// "545:2:28".
		return auto_pfamId+":"+getSubDefinitions().get(0).getBegin()+":"+getSubDefinitions().get(0).getEnd();
	}
	
	/**
	 * Getter method for the auto Pfam id 
	 * (e.g. 545)
	 * 
	 * @return the auto Pfam id field value of the domain 
	 */
	public String getAutoPfamId() {
		return auto_pfamId;
	}
	
	/**
	 * Method to catch the relative domain sequence from the 
	 * complete sequence taking into account a new start end point. 
	 * 
	 * @return the domain sequence based on the new begin and end positions
	 */
	public String getDomainSequence(){
		// The positions are 1-based and inclusive. Begin 2 and end 28 take substring(1,28), which
		// is 27 residues. This requires 1 <= modBegin <= modEnd + 1 and modEnd <= the sequence
		// length.
		return getSequence().substring(modBegin-1, modEnd);
	}

	/**
	 * Method to catch the relative domain sequence from the 
	 * complete sequence without taking into account the new start end point. 
	 * 
	 * @return the domain sequence based on the original begin and end positions
	 */
	public String getOriDomainSequence(){
		// Only the first sub-chain counts, and its limits must be numeric.
		int oriBegin = Integer.parseInt(getSubDefinitions().get(0).getBegin());
		int oriEnd = Integer.parseInt(getSubDefinitions().get(0).getEnd());

		return getSequence().substring(oriBegin-1, oriEnd);
	}
	
	/**
	 * Method to set the new domain limits 
	 * 
	 * @param begin2 the new begin position 
	 * @param end2 the new end position
	 */
	public void setNewDomainLimits(int begin2, int end2) {
		// No check is made that begin2 <= end2 or that both lie inside the sequence.
		setNewBegin(begin2);
		setNewEnd(end2);
	}
	
	/**
	 * Method to set the new end position 
	 * 
	 * @param end2 the new end position
	 */
	private void setNewEnd(int end2) {
		modEnd = end2;
	}

	/**
	 * Method to set the new begin position 
	 * 
	 * @param begin2 the new begin position
	 */
	private void setNewBegin(int begin2) {
		modBegin = begin2;
	}

	/**
	 * Redefinition of the toString method of Object class.
	 * It returns the PfamObject information in the following form:
	 * PF00004|Myosin N-terminal SH3 domain:...[MEKILQDFWVIEQ]...(1:68)
	 * 
	 * @return the PfamObject information in the following form:
	 * PF00004|Myosin N-terminal SH3 domain:...[MEKILQDFWVIEQ]...(1:68)
	 */
	public String toString(){
		return pfamId+"|"+description+":"+getSequence()+"("+modBegin+":"+modEnd+")";
	}
}
