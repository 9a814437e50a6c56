// Stand-in for the psimap library's SubChain, which no registry serves: written from this
// project's callers, with only the members they use.
package psimap;

/**
 * A range of residues on one chain. Null limits mean the whole chain and read as "".
 */
public class SubChain {

	private String chain;
	private String begin;
	private String end;
	private String origin;

	public SubChain(String chain, String begin, String end, String origin) {
		this.chain = chain;
		this.begin = (begin == null) ? "" : begin;
		this.end = (end == null) ? "" : end;
		this.origin = origin;
	}

	public String getChain() {
		return chain;
	}

	public String getBegin() {
		return begin;
	}

	public String getEnd() {
		return end;
	}

	public String getOrigin() {
		return origin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	/**
	 * No chain letter: empty or "-".
	 */
	public boolean isAnonymous() {
		return chain == null || chain.equals("") || chain.equals("-");
	}

	/**
	 * Neither begin nor end is set.
	 */
	public boolean isUnbounded() {
		return begin.equals("") && end.equals("");
	}
}
