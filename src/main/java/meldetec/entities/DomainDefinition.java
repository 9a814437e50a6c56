package meldetec.entities;

import java.util.ArrayList;

import psimap.SubChain;

/**
 * Definition of a protein domain: identifier, sub chains and sequence
 * @see ScopDefinition
 */
public class DomainDefinition {
	
	/**
	 * The identifier of a protein domain, used as .dom file
	 */
	protected String domainObject;
	
	/**
	 * Sequence of domain definiton, used to be aligned to the sequence in SCOWLP
	 */
	protected StringBuffer sequence;
	
	/**
	 * Sub definitions/sub chains composing this domain
	 */
	private ArrayList<SubChain> subDef;
	
	/**
	 * The constructor to create this DomainDefinition class object
	 * @param domainObject the domain identifier
	 * @param subDef A domain can be composed or multiple subDefinitions/sub chains
	 * @param sequence The domain sequence of this domain definition
	 */
	public DomainDefinition(String domainObject, ArrayList<SubChain> subDef, StringBuffer sequence) {
		this.domainObject = domainObject;
		this.subDef  = subDef;
		this.sequence = sequence;
	}

	/**@return the domain identifier*/
	public String getDomainObject() {
		return domainObject;
	}

	/**@return The domain sequence of this domain definition*/
	public StringBuffer getSequence() {
		return sequence;
	}

	/**@return All the possible sub chains (separated by a database-dependent character representation)of this domain definition*/
	public ArrayList<SubChain> getSubDefinitions() {
		return subDef;
	}
	
	/**
	 * The first-sub-chain accessors and setters throw if subDef is empty and act only on index 0.
	 */
	public String getBegin4First() {
		String begin = subDef.get(0).getBegin();
		return begin;
	}
	
	public String getEnd4First() {
		String end = subDef.get(0).getEnd();
		return end;
	}
	
	/**
	 * Changes the shared SubChain, so every holder of this sub-chain list sees the new begin.
	 */
	public void setBegin(String begin) {
		SubChain sch = subDef.get(0);
		sch.setBegin(begin);
	}
	
	public void setEnd(String end) {
		SubChain sch = subDef.get(0);
		sch.setEnd(end);
	}
	
	/**
	 * Replaces the buffer; holders of the previous buffer keep the old sequence.
	 */
	public void setSequence(StringBuffer sequence){
		this.sequence=sequence;
	}

}
