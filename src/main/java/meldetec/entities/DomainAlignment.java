package meldetec.entities;

import meldetec.sqlqueries.Residue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import psimap.SubChain;

/**
 * Maps a domain definition onto the sequence it is aligned to
 * @see DomainDefinition
 */
public class DomainAlignment {
	
	/**
	 * Sequence(s) of a domain definition match with sequence(s) from SCOWLP
	 */
	protected StringBuffer sequenceString;
	
	/**
	 * Domain definition
	 * @see DomainDefinition
	 */
	protected DomainDefinition domainDefinition;
	
	/**
	 * Constructor to instantiate a DomainAlignment
	 * @param domainDefinition
	 * @param sequenceString
	 * @see DomainDefinition
	 */
	public DomainAlignment(DomainDefinition domainDefinition, StringBuffer sequenceString) {
		this.sequenceString = sequenceString;
		this.domainDefinition = domainDefinition;
	}
	
	/**
	 * Get the sequence that the domain definition maps on
	 * @return A character buffer with the sequence string
	 */
	public StringBuffer getSequenceString() {
		return sequenceString;
	}
	
	/**
	 * Get the definition of a domain which is analyzed
	 * @return Domain Definition
	 */
	public DomainDefinition getDomainDefinition() {
		return domainDefinition;
	}
	
	
	/**
	 * Get the residue-residue contacts of one domain of the entire set of interactions of a PDB complex.
	 * @param ds Data structur that contains all the domain-domain interactions represented by a PDB complex
	 * @return Residue contacts of the interacting domain
	 */
	public ArrayList<Residue> getResidueContacts(HashMap<Integer, Domain> ds){
		Domain myDomain=null;
		
		for (Domain domain : ds.values()) {
			// Matching is by equals between the stored ScopDef4SA and this alignment's definition,
			// so the first such domain in map order wins.
			if(domain.getDd().equals(domainDefinition)){
				myDomain=domain;
				for (Residue r : domain.getDc().getResidueContacts()) {
					if(r.getResidueId()==202678){
						if(domainDefinition.getDomainObject().equals("1ic8")){
							System.out.println("See what's up");
						}
					}
				}
				break;
			}
		}
		// Null, not an empty list, when no domain in the map carries this definition.
		if(myDomain==null) return null;
		// Sorts the contact list in place, so the caller's DomainContact is reordered too.
		Collections.sort(myDomain.getDc().getResidueContacts());
		return myDomain.getDc().getResidueContacts();
	}

	/**
	 * Get the SSEs from a structure, but maps the SSE positions onto the sequence of SCOWLP 
	 * which is the sequence object used to create the alignment which is the basis for this developed tool
	 * @param sseBlocks Set of SSE from a structure
	 * @return The secondary structure elements positions aligned to a given sequence
	 * @see SSE 
	 */
	public ArrayList<SSE> getGlobalSSEs(ArrayList<SSE> sseBlocks){
		ArrayList<SSE> globalSSEs=new ArrayList<SSE>();
		int begin=0, end=0;
		
		for (SSE element : sseBlocks) {
			int countLocal=1, countGlobal=1;
			// Depending on the Java version, split("") can yield a leading empty element. It is
			// skipped without counting, so positions stay 1-based either way.
			for (String alignRes: sequenceString.toString().split("")) {
				if (alignRes.equals("") || alignRes.equals(".") || alignRes.equals("-")) {
					if (alignRes.equals("-") || alignRes.equals(".")) {
						countGlobal++;
					}
				} else {
					// begin and end keep their values from the previous element when this one is
					// never matched, so a missed position carries over. A one-residue element
					// begins and ends at the same column.
					if (element.getBegin()==countLocal) {
						begin=countGlobal;
					}
					if (element.getEnd() == countLocal) {
						end=countGlobal;
						break;
					}
					countLocal++;
					countGlobal++;
				}
			}
			globalSSEs.add(new SSE(element.getSseElement(), element.getChain(), begin, end));
		}
		return globalSSEs;
	}
	
	/**
	 * Maps the SSE xlement positions onto its original sequence
	 * @param sseBlocks 
	 * @return A set of SSE with the positions from its original chain
	 * @see SSE
	 */
	public ArrayList<SSE> getLocalSSEs(ArrayList<SSE> sseBlocks){
		ArrayList<SSE> localSSEs=new ArrayList<SSE>();
		int begin=0, end=0;
		
		for (SSE element : sseBlocks) {
			// Elements with begin above end are dropped, so the output can be shorter than the
			// input.
			if(element.getBegin()>element.getEnd()) {
				System.err.println("SSE has an error: begin can not be higher than end ");
				continue;
			}
			// The 0..0 placeholder is passed on with the current begin and end. For the first
			// element these are 0..0; later ones get leftover values.
			if(element.getBegin()==0 && element.getEnd()==0){
				localSSEs.add(new SSE(element.getSseElement(),element.getChain(), begin, end));
				continue;
			}
			int countLocal=1, countGlobal=1;
			for (String alignRes: sequenceString.toString().split("")) {
				if (alignRes.equals("") || alignRes.equals("-") || alignRes.equals(".")) {
					if (alignRes.equals("-") || alignRes.equals(".")) {
						// A gap at the start position takes the residue before it, so an element
						// starting in a gap begins at the last real residue.
						if (element.getBegin()==countGlobal) {
							if(countLocal>1) begin=countLocal-1;
						}
						if (element.getEnd() == countGlobal) {
							if(countLocal>1) {
								end=countLocal-1;
								// An element that ends before any residue was counted would have
								// begin 0; it is clamped to 1.
								if(begin==0) begin=1;
							}
							// The element is added once its end column is reached, whether or not
							// the end fell on a gap.
							localSSEs.add(new SSE(element.getSseElement(),element.getChain(), begin, end));
						}
						countGlobal++;
					}
				} else {
					if (element.getBegin()==countGlobal) {
						begin=countLocal;
					}
					if (element.getEnd() == countGlobal) {
						end=countLocal;
						if(begin==0) begin=1;
						localSSEs.add(new SSE(element.getSseElement(),element.getChain(), begin, end));
					}
					countLocal++;
					countGlobal++;
				}
			}
		}
		return localSSEs;
	}
	
	
	/**
	 * Get the global position(s) as mapped in the domain sequence, for a residueContacts which positions are referred to their original sequence
	 * @param residueContacts Residue positions from its original sequence
	 * @return Absolute position in the domain alignment.
	 */
	public Integer[] getLocal2Global(ArrayList<Residue> residueContacts){
		// Reads every column of split(""). Returned positions are 1-based columns.
		String[]ltr=getSequenceString().toString().split("");
		Map<Integer, int[]> gapMap=getGapLength();
		int globalNoGaps=0, countLocal=getOriginPos();
		// An origin of zero or below starts counting at 1.
		countLocal = (countLocal<=0)?1:countLocal;
		ArrayList<Integer> globalPositions=new ArrayList<Integer>();
		
		for (int countGlobal = 0; countGlobal < ltr.length; countGlobal++) {
			
			String alignRes=ltr[countGlobal];
			int residueNumber=0;
			String residueChain="";
			if(!alignRes.equals("-") && !alignRes.equals(".")){
				globalNoGaps++;
				// The chain is looked up by the count of non-gap columns, so the global sub-chain
				// ranges must use that same numbering.
				String localChain=getBelongingChain(globalNoGaps);
				for (Residue interactResPos : residueContacts) {
					residueNumber=interactResPos.getResidueNumber();
					residueChain=interactResPos.getResidueChain();
					if(residueNumber==countLocal && residueChain.equals(localChain)){
						globalPositions.add(countGlobal+1);
						break;
					}
				}
				// skip over the gap that starts at this local position
				if(!(gapMap.get(countLocal)==null) && gapMap.get(countLocal)[1]==globalNoGaps){
					int sum=gapMap.get(countLocal)[0];
					gapMap.remove(countLocal);
					countLocal=countLocal+sum;
				}
				countLocal++;
			}
		}
		
		// Unmapped residues are only reported on stderr. The result can be shorter than the input,
		// and its order follows the alignment, not the input.
		if(globalPositions.size()!=residueContacts.size())
			System.err.println(	new StringBuilder().append(residueContacts.size()-globalPositions.size()).append(" interacting residue/s of SCOWLP was not mapped. \n ").
									append("Check individually: ").append(domainDefinition).append(" in DomainAlignment.getLocal2Global").toString());
		return globalPositions.toArray(new Integer[globalPositions.size()]);
	}
	
	/**
	 * Get the global position(s) as mapped in the domain sequence, for a residueContacts which positions are referred to their original sequence
	 * similar to the method getLocal2Global(Arraylist<Residue>), except for the overloading nature
	 * @param residueContacts Residue positions from its original sequence
	 * @return Absolute position in the domain alignment.
	 */
	public Integer[] getLocal2Global4IntList(ArrayList<Integer> residueContacts){
		String[]ltr=getSequenceString().toString().split("");
		Map<Integer, int[]> gapMap=getGapLength();
		int globalNoGaps=0, countLocal=getOriginPos();
		countLocal = (countLocal<=0)?1:countLocal;
		ArrayList<Integer> globalPositions=new ArrayList<Integer>();
		
		for (int countGlobal = 0; countGlobal < ltr.length; countGlobal++) {
			
			String alignRes=ltr[countGlobal];
			int residueNumber=0;
			if(!alignRes.equals("-") && !alignRes.equals(".")){
				globalNoGaps++;
				for (int interactResPos : residueContacts) {
					residueNumber=interactResPos;
					if(residueNumber==countLocal){
						globalPositions.add(countGlobal+1);
						break;
					}
				}
				if(!(gapMap.get(countLocal)==null) && gapMap.get(countLocal)[1]==globalNoGaps){
					int sum=gapMap.get(countLocal)[0];
					gapMap.remove(countLocal);
					countLocal=countLocal+sum;
				}
				countLocal++;
			}
		}
		
		if(globalPositions.size()!=residueContacts.size())
			System.err.println(	new StringBuilder().append(residueContacts.size()-globalPositions.size()).append(" interacting residue/s of SCOWLP was not mapped. \n ").
									append("Check individually: ").append(domainDefinition).append(" in DomainAlignment.getLocal2Global").toString());
		return globalPositions.toArray(new Integer[globalPositions.size()]);
	}
	
	/**
	 * Get the positions in the local sequence for a residue in the SCOWLP sequence
	 * @param aln_pos Residue positions from SCOWLP
	 * @return Absolute positions for the aligned domain sequence
	 */
	public ArrayList<Integer> getGlobal2Local(ArrayList<Integer> aln_pos){
		ArrayList<Integer> map_alnPos_intRes=new ArrayList<Integer>();
		String[]ltr=getSequenceString().toString().split("");
		Map<Integer, int[]> gapMap=getGapLength();
		int globalNoGaps=0, countLocal=getOriginPos();
		countLocal = (countLocal<=0)?1:countLocal;
		
		for (int countGlobal = 0; countGlobal < ltr.length; countGlobal++) {
			String alignPos=ltr[countGlobal];
			
			if(!alignPos.equals("-") && !alignPos.equals(".")){
				globalNoGaps++;
				for (int pos : aln_pos) {
					// aln_pos holds counts of non-gap columns, not raw column numbers. The result
					// follows alignment order.
					if(pos==globalNoGaps){
						map_alnPos_intRes.add(countLocal);
						break;
					}
				}
				if(!(gapMap.get(countLocal)==null) && gapMap.get(countLocal)[1]==globalNoGaps){
					int sum=gapMap.get(countLocal)[0];
					gapMap.remove(countLocal);
					countLocal=countLocal+sum;
				}
				countLocal++;
			}
		}
		if(map_alnPos_intRes.size()!=aln_pos.size())
			System.err.println(	new StringBuilder().append(aln_pos.size()-map_alnPos_intRes.size()).append(" interacting residue/s of SCOWLP was not mapped. \n ").
									append("Check individually: ").append(domainDefinition).append(" in DomainAlignment.getLocal2Global").toString());
		return map_alnPos_intRes;
	}
	
	 private String getBelongingChain(int countGlobal){
		// Throws ClassCastException unless the definition is a ScopDefinition. A null globalDefs
		// is reported and gives no chain.
		ArrayList<SubChain> globalDefs=((ScopDefinition) getDomainDefinition()).getGlobalDefinitions();
		String chain=null;
		if(globalDefs==null){
			System.err.println("Zelda ESTUPIDA");
			return chain;
		}
		for (SubChain def : globalDefs) {
			// Ranges may overlap. The last matching sub-chain wins, and null is returned when none
			// matches.
			if(countGlobal>=Integer.parseInt(def.getBegin()) && countGlobal<=Integer.parseInt(def.getEnd())){
				chain=def.getChain();
			}
		}
		return chain;
	}
			
	private ArrayList<Residue> cleanResidueContactOrder(ArrayList<Residue> residueContacts){
		ArrayList<Residue> newResidueContactList1= new ArrayList<Residue>();
		ArrayList<Residue> newResidueContactList2= new ArrayList<Residue>();

		for (SequenceGap sg : ((ScopDefinition) getDomainDefinition()).getSequenceGaps()) {
			if(sg.getBeginGap()>sg.getEndGap()){
				for (Residue r : residueContacts) {
					int ori=getOriginPos();
					if(r.getResidueNumber()<ori){ newResidueContactList1.add(r);}
					else {newResidueContactList2.add(r);}
					
				}
				// Contacts are rebuilt once per gap whose begin is past its end, moving residues
				// before the origin to the end. With no such gap the result is empty.
				newResidueContactList2.addAll(newResidueContactList1);
			}
		}
		return newResidueContactList2;
	}
	
	/**
	 * Get the origin of the sequence
	 * @return Origin position of the domain definition
	 */
	public int getOriginPos(){
		return ((ScopDefinition) domainDefinition).getOrigin();
	}
	
	public ArrayList<SequenceGap> getSequenceGaps(){
		return ((ScopDefinition) domainDefinition).getSequenceGaps();
	}
	
	protected Map<Integer, int[]> getGapLength(){
		Map<Integer, int[]> gapMap=new HashMap<Integer, int[]>();
		boolean flag=false;
		for (SequenceGap sg : ((ScopDefinition) getDomainDefinition()).getSequenceGaps()) {
			int gapLenght=sg.getGapLength();
			// Keyed by local gap begin. The value is {length, global begin} and is read as [0] and
			// [1] by the mapping loops. Gaps sharing a begin overwrite each other.
			gapMap.put(sg.getBeginGap(), new int[]{gapLenght,sg.getGlobalBegin()});
		}
		return gapMap;
	}
	
	
	@Override
	public String toString() {
		// Assumes the definition is a ScopDef4SA, otherwise a ClassCastException is thrown.
		return new StringBuilder().append(((ScopDef4SA) domainDefinition).getScobs_id()).toString();
	}
	
	
	/**
	 * Get the positions that does not contain any gap in the local sequence and according to SCOWLP's order
	 * @param dom_alnPositions The residue positions in SCOWLP for a given domain
	 * @return The absolute positions in the local sequence without taking gaps into account
	 */
	public ArrayList<Integer> getPositionsWithoutGaps(Integer[] dom_alnPositions) {
		ArrayList<Integer> seqPos=new ArrayList<Integer>();
		int countAlnPos=1, countSeqPos=0;
		
		// countAlnPos counts every column, gaps included, from 1 as getLocal2Global gives them.
		// Results are 0-based positions among non-gap residues.
		for (String alignRes: sequenceString.toString().split("")) {
			if (alignRes.equals("") || alignRes.equals("-") || alignRes.equals(".")) {
				
			} else {
				for (int i = 0; i < dom_alnPositions.length; i++) {
					if(countAlnPos==dom_alnPositions[i]){
						seqPos.add(countSeqPos);
						break;
					}
				}
				countSeqPos++;
			}
			countAlnPos++;
		}
		return seqPos;
	}
	
}
