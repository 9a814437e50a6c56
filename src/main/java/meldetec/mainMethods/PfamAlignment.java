/*
 * Pairs a Pfam definition with a sequence, keeping its own typed reference so getDomainDefinition
 * returns a PfamDefinition without callers needing a cast.
 */
package meldetec.mainMethods;

import meldetec.entities.DomainAlignment;
import meldetec.entities.PfamDefinition;

/**
 * Wrapper of DomainAlignment.
 * 
 */
public class PfamAlignment extends DomainAlignment {

	private PfamDefinition pfamDefinition;

	public PfamAlignment(PfamDefinition pfamDefinition,
			StringBuffer sequenceString) {
		super(pfamDefinition, sequenceString);
		this.pfamDefinition = pfamDefinition;

	}

	@Override
	public PfamDefinition getDomainDefinition() {
		return pfamDefinition;
	}
}
