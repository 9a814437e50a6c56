// Stand-in for the psimap library's UncompressInputStream, which no registry serves: it hands the
// work on to commons-compress.
package psimap;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

/**
 * Uncompresses a stream in the Unix compress (.Z) format, or gzip, whichever it holds.
 */
public class UncompressInputStream extends FilterInputStream {

	public UncompressInputStream(InputStream in) throws IOException {
		super(open(in));
	}

	private static InputStream open(InputStream in) throws IOException {
		try {
			return new CompressorStreamFactory().createCompressorInputStream(new BufferedInputStream(in));
		} catch (CompressorException e) {
			throw new IOException(e);
		}
	}
}
