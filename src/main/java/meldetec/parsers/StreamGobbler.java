package meldetec.parsers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one stream of a child process, so that the child never blocks on a full pipe.
 * kaput is set when reading that stream fails.
 */
public class StreamGobbler extends Thread {

	String type;
	InputStream is;
	public boolean kaput = false;

	/**
	 * type only labels the error message. is is the stream read to its end.
	 */
	public StreamGobbler(String type, InputStream is) {
		this.type = type;
		this.is = is;
	}

	/**
	 * Returns at the end of the stream or at the first read error, whichever comes first.
	 */
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while (reader.readLine() != null) {
				// the lines are not needed, only drained
			}
		} catch (IOException e) {
			System.err.println(type + ": " + e.getMessage());
			kaput = true;
		}
	}
}
