package meldetec.entities;

import java.util.ArrayList;

import psimap.SubChain;

/** 
 * ScopDefinition   
 * 
 * 
 */
public class ScopDef4SA extends ScopDefinition{
	private int scobs_id;
	private int domain_id;
	
    /**
     * Constructor of the object 
     * 
     * @param pdbId the pdb id
     * @param subDef the PDB chain range 
     * @param origin the SCOP origin id
     */
    public ScopDef4SA (int scobs_id, int domain_id, String pdbId, ArrayList<SubChain> subDef, int origin, StringBuffer sequence, ArrayList<SequenceGap> sequenceGaps){
		super(pdbId, subDef, origin, sequence, sequenceGaps, null);
		this.scobs_id = scobs_id;
		this.domain_id = domain_id;
	}

    /**
     * Getter method for the domain id 
     * 
     * @return the domain id
     */
    public int getDomainId() {
		return domain_id;
	}
    
	/**
	 * Getter method for the autoincrement value 
	 * 
	 * @return the identifier field value of the domain in the abstraction level
	 */
	public int getScobs_id() {
		return scobs_id;
	}
	
	/**
	 * The chain letter is upper-cased, so "a" and "A" give the same name. Ranges come in "18:108"
	 * form.
	 */
	public String getPdbChain(){
		String chain;
		if (getSubDefinitions().get(0).getChain()==null || getSubDefinitions().get(0).getChain().equals("-"))
			chain = "";
		else
			chain = getSubDefinitions().get(0).getChain().toUpperCase();
		
		String limits = getRangeLimits();
		
		String pdbChainName = getPdbId()+chain+limits+".pdb";
		
		return pdbChainName;
	}

	/**
	 * Setter method for the scobs_id 
	 * 
	 * @param scobs_id the identifier field value of the domain in the abstraction level
	 */
	public void setScobs_id(int scobs_id) {
		this.scobs_id = scobs_id;
	}

	/**
	 * Overwriting the equals() method to compare two ScopDef4SA objects.
	 * 
	 * @param o Object that is compared with this ScopDef4SA
	 * 
	 * @return Boolean value of equality verification
	 */
	public boolean equals(Object o){
	    // Fast reference check
	    if (o == this)
	    	return true;

	    // This is an instance of ScopDef4SA
	    if (!(o instanceof ScopDef4SA))
	    	return false;
	    
	    ScopDef4SA sd = (ScopDef4SA) o;

	    // Two objects are equal when scobs_id matches and the file names match without regard to
	    // case. domain_id is ignored.
	    if (this.getScobs_id() == sd.getScobs_id() && this.getPdbChain().equalsIgnoreCase(sd.getPdbChain())) 
	    	return true;
	    return false;
	}
}
