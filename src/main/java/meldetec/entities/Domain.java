package meldetec.entities;

/**
 * Wrapper class to represent a domain, i.e. definition, hierarchy and interactions with partners.
 * @see DomainDefinition
 * @see DomainHierachy
 * @see DomainContact
 */
public class Domain {
	
	/**
	 *  Hierarchy of the domain (superfamily, family, ...)
	 */
	private DomainHierachy dh;
	
	/**
	 *  Definition of the domain, as is found in scop
	 */
	private ScopDef4SA dd;

	/**
	 * Pair of domains in contact
	 */
	private DomainContact dc;
	

	/**
	 *  Constructor to instantiate a Domain object
	 * @param dh Definition of the dependency hiearchy of a domain
	 * @param dd Contains the domain definition and sequence
	 * @param dc Domain partner of domain in contact
	 */
	public Domain(DomainHierachy dh, ScopDef4SA dd, DomainContact dc) {
		this.dh = dh;
		this.dd = dd;
		this.dc = dc;
	}

	/**
	 * @return Contact partner information
	 */
	public DomainContact getDc() {
		return dc;
	}

	/**
	 * @return Domain definition object
	 */
	public ScopDef4SA getDd() {
		return dd;
	}

	/**
	 * @return Domain hierarchy dependency object
	 */
	public DomainHierachy getDh() {
		return dh;
	}
	
	/**
	 * Key is the PDB id, then own chain, then partner chain, e.g. "1abc"+"A"+"B" gives "1abcAB".
	 * Needs both the definition and the contact to be set.
	 */
	public String getDomainInterfaceCode() {
		return new StringBuilder().append(this.getDd().getPdbId()).append(this.getDd().getChain()).append(this.getDc().getPartnerChain()).toString();
	}
	
	@Override
	public String toString() {
		// Reads dd and dc directly, so a Domain built with either null fails here.
		return new StringBuilder().append(dd.getScobs_id()).append(" (").append(dd.getDomainId()).append("|").append(dc.getDomainPartnerId()).append(")").toString();
	}

	
}
