package meldetec.entities;

/**
 * Container for a secondary structural element 
 * 
 */
public class SSE {

		/**
		 * Secondary structural element 
		 */
		private String elem;
	
	/**
	 * Chain identifier 
	 */
	private String chain;

	/**
	 * Range begin position 
	 */
	private int begin;

	/**
	 * Range end position 
	 */
	private int end;

	/**
	 * Constructor method
	 * 
	 * @param elem the secondary structural element 
	 * @param chain the chain identifier
	 * @param begin the begin position
	 * @param end the end position 
	 */
	public SSE(String elem, String chain, int begin, int end){
			this.elem = elem;
			this.chain = chain;
			this.begin = begin;
			this.end = end;
	}

	/**
	 * Getter method for the begin position
	 * 
	 * @return the begin position
	 */
	public int getBegin(){
		return begin;
	}

	/**
	 * Getter method for the chain identifier
	 * 
	 * @return the chain id
	 */
	public String getChain(){
		return chain;
	}

	/**
	 * Getter method for the end position
	 * 
	 * @return the end position
	 */
	public int getEnd(){
		return end;
	}

	/**
	 * Getter method for the SSE type
	 * 
	 * @return the SSE type
	 */
	public String getSseElement(){
		return elem;
	}

	/**
	 * Redefinition of toString method from Object class.
	 * 
	 * @return the SSE info in the following format: (H) H_1|1-30
	 */
	public String toString(){
		return "("+elem+") "+chain+"|"+begin+"-"+end;
	}

	/**
	 * Method to check if this SSE contains a specific position 
	 * 
	 * @param seqPosition the sequence position
	 * @return true if the SSE contains the position, otherwise false
	 */
	public boolean contains(int seqPosition) {
		// Both ends are inclusive: a range of 1-30 contains 1 and 30 but not 0 or 31.
		if (begin <= seqPosition && seqPosition <= end)
			return true;
		return false;
	}

}
