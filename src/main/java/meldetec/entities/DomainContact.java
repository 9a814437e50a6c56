package meldetec.entities;

import meldetec.sqlqueries.Residue;

import java.util.ArrayList;

/**
 * Creating an object to represent a domain contact
 */
public class DomainContact {

	/**
	 * Domain contact Id 
	 */
	private int dcId;
	
	/**
	 * List of residues that are in contact between a pair of domains
	 */
	private ArrayList<Residue> residueContacts;
	
	/**
	 * Identifier of the domain in contact
	 */
	private int domainPartnerId;
	
	/**
	 * The chain(s) where the domain in contact is found
	 */
	private String partnerChain;
	
	
	/**
	 * Constructor to instantiate a DomainContact objects
	 * @param dcId Domain contact Id
	 * @param partnerChain The chain(s) where the domain in contact is found
	 * @param domainPartnerId Identifier of the domain in contact
	 * @param residueContacts List of residues that are in contact between a pair of domains
	 */
	public DomainContact(int dcId, String partnerChain, int domainPartnerId, ArrayList<Residue> residueContacts) {
		// Keeps the given list itself, so changes made elsewhere, such as the in-place sort, show
		// up here.
		this.dcId = dcId;
		this.partnerChain = partnerChain;
		this.domainPartnerId = domainPartnerId;
		this.residueContacts = residueContacts;
	}

	/** @return Domain contact Id */
	public int getDcId() {
		return dcId;
	}

	/** @return ID of the domain in contact */
	public int getDomainPartnerId() {
		return domainPartnerId;
	}

	/** @return the chain(s) where the domain in contact can be found*/
	public String getPartnerChain() {
		return partnerChain;
	}

	/**@return List of residues in contacts between a pair of domains*/
	public ArrayList<Residue> getResidueContacts() {
		return residueContacts;
	}
	
	
	@Override
	public String toString() {
		// Fails if the object was built with a null contact list.
		return new StringBuilder().append(residueContacts.size()).append(" - ").append(residueContacts).toString();
	}

	
}
