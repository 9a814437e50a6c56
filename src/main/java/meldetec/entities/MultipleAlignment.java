/*
 * Groups several domain alignments with an optional family id or SSE list; each constructor sets
 * only its own arguments, so fa stays 0 and sses stays null when not passed.
 */
package meldetec.entities;

import java.util.ArrayList;

/**
 * Creating an object of a multiple alignment
 */
public class MultipleAlignment {

	private int fa;
	private DomainAlignment[] domainsAligned;
	private ArrayList<SSE> sses;

	public MultipleAlignment(DomainAlignment[] domainsAligned) {
		this.domainsAligned = domainsAligned;
	}

	public MultipleAlignment(int fa, DomainAlignment[] domainsAligned) {
		this.fa = fa;
		this.domainsAligned = domainsAligned;
	}

	public MultipleAlignment(DomainAlignment[] domainsAligned, ArrayList<SSE> sses) {
		this.domainsAligned = domainsAligned;
		this.sses = sses;
	}

	public DomainAlignment[] getDomainsAligned() {
		return domainsAligned;
	}

	public int getFa() {
		return fa;
	}

	public ArrayList<SSE> getSSE() {
		return sses;
	}

	@Override
	public String toString() {
		// Exactly two alignments print as a pair, for example "a | b"; any other count prints fa
		// and the number of domains.
		if (domainsAligned.length == 2) {
			return domainsAligned[0]+" | "+domainsAligned[1];
		} else {
			return new StringBuilder().append(fa).append(" | Num of Domains: ").append(domainsAligned.length).toString();
		}
	}

}
