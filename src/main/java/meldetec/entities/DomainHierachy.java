package meldetec.entities;

/**
 * Creating an object to represent a domain hierarchy
 */
public class DomainHierachy {

	/**
	 * Plain numeric ids held as given; none of them is checked or looked up here.
	 */
	int sf;
	int fa;
	int px;
	String description;
	
	int partnerFaId;
	
	/**
	 * 
	 * @param sf	Superfamily ID
	 * @param fa	Family ID
	 * @param px	Scop ID
	 * @param description	Description
	 * @param partnerFaId	Family ID of the partner
	 */
	public DomainHierachy(int sf, int fa, int px, String description, int partnerFaId) {
		this.sf = sf;
		this.fa = fa;
		this.px = px;
		this.description = description;
		this.partnerFaId = partnerFaId;
	}
	
	/**
	 * @return Family ID
	 */
	public int getFa() {
		return fa;
	}

	/** 
	 * @return Scop ID
	 */
	public int getPx() {
		return px;
	}
	
	/**
	 * @return Superfamily ID
	 */
	public int getSf() {
		return sf;
	}

	/**
	 * @return Family ID of the domain partner
	 */
	public int getFaPartner() {
		return partnerFaId;
	}
	/**
	 * @return Description of this domain
	 */
	public String getDescription() {
		return description;
	}
	
	@Override
	public String toString() {
		// Shows the family id and description, e.g. 50 and "kinase" give "50-kinase".
		return new StringBuilder().append(fa).append("-").append(description).toString();
	}
	
	
}
