package meldetec.entities;

import java.util.ArrayList;

import psimap.SubChain;

/** 
 * ScopDefinition   
 * 
 * 
 */
public class ScopDef4Prohit extends ScopDefinition{
	private String multidomainNum;
	String ensemblNum;
	String prefix;
	
    /**
     * Constructor of the object 
     * 
     * @param pdbId the pdb id
     * @param subDef the PDB chain range 
     * @param origin the SCOP origin id
     */
    public ScopDef4Prohit (String prefix, String pdbId, String multidomainNum, ArrayList<SubChain> subDef, String num, int origin, 
    		ArrayList<SequenceGap> sequenceGaps, StringBuffer sequence){
		super(pdbId, subDef, origin, sequence, sequenceGaps, null);
		this.prefix = prefix;
		this.multidomainNum = multidomainNum;
		this.ensemblNum = num;
	}


	/**
	 * Getter method to obtain the numeration in case of multidomain
	 * 
	 * @return the numeration in case of multidomain
	 */
	public String getMultidomainNum() {
		// Normalises the field itself, so after the first call a stored "_" or null reads as "".
		if (multidomainNum==null || multidomainNum.equals("_"))
			multidomainNum = "";
		return multidomainNum;
	}

	/**
	 * Getter method to obtain the ensemble numeration
	 * 
	 * @return the ensemble numeration
	 */
	public String getNum() {
		// "_", "-" and null all mean no ensemble number. The field is overwritten with "".
		if (ensemblNum==null || ensemblNum.equals("_") || ensemblNum.equals("-"))
			ensemblNum = "";
		return ensemblNum;
	}
	
	public String getPrefix(){
		return prefix;
	}
	
	public String getPdbFileName(){
		// The prefix is prepended as is, with no separator, so it must carry any path or "pdb"
		// text itself.
		return prefix+getPdbId()+".ent";
	}
	
	public String getPdbFileNameNum(){
		return prefix+getPdbId()+getMultidomainNum()+".ent";
	}


	/**
	 * Uses the first sub-chain's begin:end when both are set, otherwise the multidomain number.
	 * For example, 1bf2 A 18-108 gives "1bf2A18:108.pdb".
	 */
	public String getPdbChain(){
		String chain = "";
		if (getChain()!=null && !getChain().equals("-"))
			chain = getChain().toUpperCase();

		String limits = "";
		if (!this.getBegin4First().equals("") && !this.getEnd4First().equals(""))
			limits = this.getBegin4First()+":"+this.getEnd4First();
		else{
			if (getMultidomainNum()!= null && !getMultidomainNum().equals(""))
				limits = getMultidomainNum();	
		}
		
		String pdbChainName = getPdbId()+chain+limits+".pdb";
		
		return pdbChainName;
	}
	
	/**
	 * Redefinition of the toString method of Object class.
	 * It returns the SCOP domain start and end positions as the following information:
	 * 1bf2|A (18-108)
	 * 
	 * @return the information in the following form:
	 * 1bf2|A (18-108)
	 */
	public String toString(){
		// The first sub-chain's begin and end as written; a whole-chain entry has neither.
		String oriBegin = getSubDefinitions().get(0).getBegin();
		String oriEnd = getSubDefinitions().get(0).getEnd();

		
		return getPdbId()+"|"+getChain()+" ("+oriBegin+"-"+oriEnd+")";
	}
}
