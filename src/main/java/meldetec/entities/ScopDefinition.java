package meldetec.entities;

import java.util.ArrayList;

import psimap.SubChain;

/** 
 * Container for SCOP domain definitions   
 * 
 */
public class ScopDefinition extends DomainDefinition{
	private int origin;
	private ArrayList<SequenceGap> sequenceGaps;
	private ArrayList<SubChain> globalDefinitions;
	private String scopDef;
	
    /**
     * Constructor of the object 
     * 
     * @param pdbId the pdb id
     * @param subDef the PDB chain range 
     * @param origin the SCOP origin id
     */
    public ScopDefinition (String pdbId, ArrayList<SubChain> subDef, int origin, StringBuffer sequence, 
    		ArrayList<SequenceGap> sequenceGaps, ArrayList<SubChain> globalDefinitions){
		super(pdbId, subDef, sequence);
		this.origin = origin;
		this.sequenceGaps = sequenceGaps;
		this.globalDefinitions = globalDefinitions;
	}


    /**
     * Constructor of the object 
     * 
     * @param pdbId the pdb id
     * @param limits the pdb chain range
     */
    public ScopDefinition (String pdbId, String limits){
		// limits may be given with or without a leading pdb id, because extractSubChain accepts
		// either.
		super(pdbId, extractSubChain(limits), null);
		this.origin = 0;
		this.sequenceGaps = null;
		this.globalDefinitions = null;
	}

	/**
     * Constructor of the object 
     * 
     * @param definition the pdb id + pdb chain range 
     */
    public ScopDefinition (String definition){
		// The text before the first space is passed on as the id, and the whole string is kept in
		// scopDef.
		super(definition.split(" ")[0], extractSubChain(definition), null);
		this.scopDef = definition;
		this.origin = 0;
		this.sequenceGaps = null;
		this.globalDefinitions = null;
	}
    
    /**
	 * Getter method for the origin id
	 * 
	 * @return the origin id
	 */
	public int getOrigin() {
		return origin;
	}

    /**
	 * Getter method for the sequence gap structure
	 * 
	 * @return The sequence gap array for this definition
	 */
	public ArrayList<SequenceGap> getSequenceGaps() {
		return sequenceGaps;
	}

    /**
	 * Getter method for the global definitions the sequence gap structure
	 * 
	 * @return The global definitions for this definition
	 */
	public ArrayList<SubChain> getGlobalDefinitions() {
		return globalDefinitions;
	}
	
	/**
	 * The chain identifier. 
	 * E.g. expected output "D"
	 * 
	 * @return a chain identifier
	 */
	public String getChain(){
		String chain = this.getSubDefinitions().get(0).getChain();
		if (chain==null || chain.equals("-"))
			chain = "";
		
		return chain;
	}
	
	/**
	 * A method which offers a way to access 
	 * to the PDB id (4 fixed chain). 
	 * 
	 * @return the pdb id as a String
	 */
	public String getPdbId(){
		// Always the first four characters of the domain object, regardless of the id passed in.
		String pdb = this.getDomainObject().substring(0, 4);
		return pdb;
	}


	/**
	 * Method to get the PDB file name 
	 * The name is based on the chain subdivision. 
	 * E.g. for PDB id 2P2B, chain D and range 2-9 the name of the 
	 * pdb file will be 2P2BD2:9.pdb 
	 * 
	 * @return a PDB file name which depends of the range limits
	 */
	public String getPdbChain(){
		String limits = getRangeLimits();
		
		String pdbChainName = getPdbId()+getChain()+limits+".pdb";
		
		return pdbChainName;
	}
	
	/**
	 * A method to obtain the range limits for the pdb. 
	 * E.g. in case the begin amino acid position == 6 and
	 * the end position == 120 the expected result will be '6:120'. 
	 * 
	 * @return a String with all the range limits of the sub-chains
	 */
	protected String getRangeLimits(){
		// Same as the parent method, but each range uses ':' inside it and '-' between ranges. For
		// example, 2-9 and 11-20 give "2:9-11:20".
		String limits = "";
		for (SubChain subDef:getSubDefinitions()){
			if (!subDef.getBegin().equals("") && !subDef.getEnd().equals("")){
				if (!limits.equals(""))
					limits += "-";
				limits += subDef.getBegin()+":"+subDef.getEnd();
			}
		}
		return limits;
	}
    
	/**
	 * Redefinition of the toString method of Object class.
	 * It returns the SCOP domain start and end positions as the following information:
	 * 1bf2|A (18:108)
	 * 
	 * @return the information in the following form:
	 * 1bf2|A (18:108)
	 */
	public String toString(){
		String limits = getRangeLimits();
		
		return getPdbId()+"|"+getChain()+" ("+limits+")";
	}
	
	public void setSequenceGaps(ArrayList<SequenceGap> sg){
		this.sequenceGaps = sg;
	}
	
	public void setOrigin(int origin){
		this.origin = origin;
	}
	
	public void setGlobalDefinitions(ArrayList<SubChain> gd){
		this.globalDefinitions = gd;
	}
	

	/**
	 * Accepts "limits" or "pdbId limits". The parsing rules are the same as
	 * MyDomainDefinition.setLimits: a chain is read only when ':' is present, and short strings or
	 * strings starting with "-" become whole-chain entries.
	 */
	private static ArrayList<SubChain> extractSubChain(String definition){
		ArrayList<SubChain> subDomainDefinitions = new ArrayList<SubChain>();
		
		// split pdb limits by chain
		String limits = null;
		String [] parts = definition.split(" ");
		if (parts.length==2)
			limits = parts[1];
		else
			if (parts.length==1)
				limits = parts[0];
			else{
				System.err.println("Problem in parsing the SCOP definition: " +definition);
			}
		
		// With three or more space-separated tokens, limits stays null.
		for (String lim:limits.split(",")){
			
			if (!limits.substring(0,1).equals("-") && limits.length() > 2){
				
				if (lim.contains("-")){
					// original domain definition 
					String chain = "";
					if (limits.contains(":")){
						chain = lim.substring(0,1);
						lim = lim.substring(2);
					}
					
					String begin = "";
					String end = "";
					
					// a negative begin position yields more than two parts
					if (lim.split("-").length > 2){ 
						begin = "-"+lim.split("-")[1];
						end = lim.split("-")[2];
					}
					else{
						begin = lim.split("-")[0];
						end = lim.split("-")[1];
					}
					
					subDomainDefinitions.add(new SubChain(chain, begin, end, "SCOP"));
				}
				else{
					// case in which the domain is divided into several PDB chains 
					// E.g. 4v95 C6,C6,C6,C6,C6 in case of 5 PDB chains
					subDomainDefinitions.add(new SubChain(lim.substring(0,1), null, null, "SCOP"));
				}
			}
			else{				
				subDomainDefinitions.add(new SubChain(limits.substring(0,1), null, null, "SCOP"));
			}
		}
		
		return subDomainDefinitions;
	}
	
    /**
	 * Method to convert to string the sequence gap structure in order to make easier the writing of this object
	 * into a file
	 * 
	 * @return an String which contain the sequence gap structures of this object
	 */
	public String getSequenceGaps2String() {
		StringBuilder sb = new StringBuilder();
		
		if (this.sequenceGaps == null || this.sequenceGaps.isEmpty()) return "";
		
		for (SequenceGap sg : sequenceGaps) {
			// Each gap is written as begin,end,globalBegin with "-" between gaps. For example,
			// (10,15,3) and (40,42,3) give "10,15,3-40,42,3".
			sb.append(sg.getBeginGap()+","+sg.getEndGap()+","+sg.getGlobalBegin()+"-");
		}
		// Removes the trailing "-". This is safe only because the empty case returned above.
		sb.delete(sb.length()-1, sb.length());
		return sb.toString();
	}


    /**
	 * Method to convert to string the global definition of the sequence gap 
	 * 
	 * @return an String which contain the global definitions of this object
	 */
	public String getGlobalDefinitions2String() {
		StringBuilder sb = new StringBuilder();
		
		if (this.globalDefinitions == null || this.globalDefinitions.isEmpty()) return "";
		
		for (SubChain gd : globalDefinitions) {
			// Each definition is written as chain,begin,end,origin, with "-" between definitions
			// and the last one trimmed.
			sb.append(gd.getChain()+","+gd.getBegin()+","+gd.getEnd()+","+gd.getOrigin()+"-");
		}
		sb.delete(sb.length()-1, sb.length());
		return sb.toString();
	}
	
	public String getScopDef(){
		return scopDef;
	}
}
