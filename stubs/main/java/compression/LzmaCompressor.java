// Stand-in for the LZMA compressor library the game calls as compression.LzmaCompressor; the
// compression itself is done by the real org.tukaani:xz library.
package compression;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LzmaCompressor {

    /**
     * Reads in to its end and writes it to out as an .lzma stream (with end marker); out is closed.
     */
    public static void compress(InputStream in, OutputStream out) throws IOException {
        LZMAOutputStream lzma = new LZMAOutputStream(out, new LZMA2Options(), -1);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            lzma.write(buffer, 0, n);
        }
        lzma.close();
    }
}
