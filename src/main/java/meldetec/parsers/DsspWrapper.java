package meldetec.parsers;

import meldetec.entities.SSE;
import meldetec.programs.Utilities;

import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * <p>
 *  Extract Secondary Structure Elements (SSEs) from DSSP file format.
 *
 */
public class DsspWrapper extends Utilities{
        private static final long serialVersionUID = 1L;

	
	/**
	 * Extract SSEs boundaries from DSSP
	 * 
	 * @param filename The dssp file
	 * @return A list of helix (H) and strand (E) blocks with chain, begin and end
	 * @throws IOException
	 */
	public ArrayList<SSE> readSseBlocksFromDssp(String filename) throws IOException {

		ArrayList<SSE> sses = new ArrayList<SSE>();
		String chain = "";
		String sse = "";
                String pos = "";
		String previousSse = "";
		int begin = 0;
		int localPosition =0;
		boolean flag = false;
		String line = "";
                openFile(filename);
                
		while ((line = infile.readLine()) != null) {

			if (!line.trim().equals("")) {
                            boolean isFirst = false;
                            // Lines before the "#" header are skipped; the flag turns on there and
                            // every later nonblank line is read as a residue row.
                            if (flag) {
                                localPosition++;
                                sse = line.substring(16, 17).trim();
                                // Fixed DSSP columns: residue number 7-10, chain 12, structure
                                // letter 17. A short line throws StringIndexOutOfBoundsException.
                                pos = line.substring(6, 10).trim();

                                if (!pos.equals("")) {
                                    // A row with a blank number column is a chain break. It
                                    // closes an open block and opens none; its blank chain is
                                    // not taken.
                                    localPosition = Integer.parseInt(pos);
                                    chain = line.substring(11, 12).trim();

                                    if (sse.equals("H")|| sse.equals("E")) {
                                        // is a SSE
                                        if (!sse.equals(previousSse)|| isFirst) {
                                            // The different/first SSE type then previous SSE
                                            isFirst = false;
                                            // H directly followed by E closes the H block first
                                            if (previousSse.equals("H") || previousSse.equals("E"))
                                                sses.add(new SSE(previousSse, chain, begin, localPosition-1));
                                            begin = localPosition;
                                        }
                                    
                                    } else {
                                        // Not SSE
                                        if (previousSse != null && (previousSse.equals("H") || previousSse.equals("E"))) {
                                            // previous line was a SSE
                                            sses.add(new SSE(previousSse, chain, begin, localPosition-1));
                                        }
                                    }
                                } else if (previousSse.equals("H") || previousSse.equals("E")) {
                                    // the chain break ends the block at the residue before it
                                    sses.add(new SSE(previousSse, chain, begin, localPosition-1));
                                }

                            }

                            // the residue table starts after the "#" header line
                            if (line.substring(2, 3).trim().compareTo("#") == 0) {
                                flag = true;
				isFirst = true;
                            }
			}
                        // This runs for blank lines too, which then keep the last letter rather
                        // than resetting it.
                        previousSse = sse; // store previous sse
		}
                
		// End the last SSE
		if (sse != null && (sse.equals("H") || sse.equals("E") )){
                        // Closes a block still open at end of file. Its end is the last residue.
                        sses.add(new SSE(sse, chain, begin, localPosition));
                }	
                closeFile();
		return sses;
	}


}
