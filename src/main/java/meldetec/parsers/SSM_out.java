/*
 * Holds the scores and aligned residue positions from one structural alignment of two structures
 * and renders those positions as compact range strings. getArray2string groups the position lists
 * through getAlignmentRanges and then joins the ranges. isSequential checks whether both lists
 * advance in the same direction. All state is set once in the constructor, and no setters exist.
 */
package meldetec.parsers;

import java.util.ArrayList;

public class SSM_out {
	
	private double q_score, p_score, z_score, rmsd, n_aln, n_gaps, n_see, seq_idn;
	private ArrayList<Integer> aligned_regions1, aligned_regions2;
	/**
	 * Index 0 is returned as the query value and index 1 as the target value, so the array needs
	 * at least two entries.
	 */
	private double[] matched_SSE_percent;
	private String transformation4DB;
	
	/**
	 * The parameter order puts seq_idn before n_see, which differs from the field order, so
	 * positional callers must follow this signature.
	 */
	public SSM_out(double q_score, double p_score, double z_score, double rmsd, 
						double n_aln, double n_gaps, double seq_idn, double n_see, 
						ArrayList<Integer> aligned_regions1, ArrayList<Integer> aligned_regions2, 
						double[] matched_SSE_percent, String transformation4DB){
		this.q_score = q_score;
		this.p_score = p_score;
		this.z_score = z_score;
		this.rmsd = rmsd;
		this.n_aln = n_aln;
		this.n_gaps = n_gaps;
		this.seq_idn = seq_idn;
		this.n_see = n_see;
		this.aligned_regions1 = aligned_regions1;
		this.aligned_regions2 = aligned_regions2;
		this.matched_SSE_percent = matched_SSE_percent;
		this.transformation4DB = transformation4DB;
			
	}

	public double getQ_score() {
		return q_score;
	}

	public double getP_score() {
		return p_score;
	}

	public double getZ_score() {
		return z_score;
	}

	public double getRmsd() {
		return rmsd;
	}

	public double getN_aln() {
		return n_aln;
	}

	public double getN_gaps() {
		return n_gaps;
	}

	public double getN_see() {
		return n_see;
	}

	public double getSeq_idn() {
		return seq_idn;
	}

	public double getMatched_SSE_percent_query() {
		return matched_SSE_percent[0];
	}
	
	public double getMatched_SSE_percent_target() {
		return matched_SSE_percent[1];
	}

	/**
	 * Removes the trailing comma. An empty range list would make the delete fail, so the public
	 * getters call this only for non-empty lists.
	 */
	private String getArray2string(ArrayList<Integer> aligned_regions) {
		ArrayList<Integer[]> ranges = getAlignmentRanges(aligned_regions);
		StringBuilder sb = new StringBuilder();
		for (Integer[] position : ranges)
			sb.append(position[0]+":"+position[1]+",");

		sb.delete(sb.length()-1, sb.length());
		return sb.toString();
	}

	/**
	 * Returns null, not an empty string, when there are no aligned positions.
	 */
	public String getAligned_regions1_string() {
		String aligned_regions_string = null;
		if (!aligned_regions1.isEmpty())
			aligned_regions_string = getArray2string(aligned_regions1);
		return aligned_regions_string;
	}

	public String getAligned_regions2_string() {
		String aligned_regions_string = null;
		if (!aligned_regions2.isEmpty())
			aligned_regions_string = getArray2string(aligned_regions2);
		return aligned_regions_string;
	}
	
	/**
	 * Starting from (0,0), each pair must move both positions up or both down from the last
	 * accepted pair. A failing pair marks the result false and is not accepted. For example, (2,5)
	 * then (3,4) gives false.
	 */
	public boolean isSequential(){
		
		int current_p1 = 0, current_p2 = 0;
		boolean isSequential = true;
		for(int i = 0; i < aligned_regions1.size(); i++){
			Integer p1 = aligned_regions1.get(i), p2 = aligned_regions2.get(i);
			if(!((current_p1<p1 && current_p2<p2) || (current_p1>p1 && current_p2>p2)))
				isSequential = false;
			else{
				current_p1 = p1;
				current_p2 = p2;
			}
		}
		
		return isSequential;
	}
	
	/**
	 * Groups consecutive alignment positions into [begin, end] ranges.
	 * 
	 * @param query the vector refers to query protein alignment positions
	 * @return the vector with alignment range positions
	 */
	private ArrayList<Integer[]> getAlignmentRanges(ArrayList<Integer> query) {

		ArrayList<Integer[]> ranges = new ArrayList<Integer[]>();

		// -100 marks that no position has been seen yet, so no range is closed on the first
		// element.
		int begin = 0, end = 0, last = -100;
		for (Integer alnPos : query) {
			if ((alnPos) != (last + 1)) { //new segment! since it is no continuos
				end = last;
				if(last != -100) //skip the first
					ranges.add(new Integer[] { begin, end });
				begin = alnPos;
				
			} // end if
			// For example, [3,4,5,9,10] gives [3,5] when 9 breaks the run, then [9,10] here.
			if (query.get(query.size()-1) == alnPos) //the last position closes the current segment
				ranges.add(new Integer[] { begin, alnPos });
			
			last = alnPos;
		} // end for

		return ranges;
	}

	public String getTranslation4DB(){
		return transformation4DB;
	}
}
