package meldetec.programs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Base class of the program wrappers and parsers: writes text files, reads a file line by line
 * through infile, and collects the console output of a child process.
 */
public class Utilities {

	/**
	 * Null until openFile has run, so closeFile must only follow a successful openFile.
	 */
	protected BufferedReader infile;

	/**
	 * Writes the text to the path, replacing any earlier file there. A failure is only logged.
	 */
	public static void writeFile(String path, String text) {
		try {
			FileWriter writer = new FileWriter(path);
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file for reading through infile.
	 */
	public void openFile(String filename) throws IOException {
		infile = new BufferedReader(new FileReader(filename));
	}

	public void closeFile() throws IOException {
		infile.close();
	}

	/**
	 * The standard output of the process, read to its end, one line after another.
	 */
	public StringBuffer getConsoleOutput(Process child) throws IOException {
		StringBuffer output = new StringBuffer();
		// Reads until the child closes its standard output, so the call blocks while the child is
		// running.
		BufferedReader reader = new BufferedReader(new InputStreamReader(child.getInputStream()));
		String line;
		// readLine strips line ends, so each line gets "\n" back, the last one too. No output
		// gives an empty buffer.
		while ((line = reader.readLine()) != null)
			output.append(line + "\n");
		return output;
	}
}
