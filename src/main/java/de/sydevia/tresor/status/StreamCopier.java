/*
 * Pumps all bytes from an input stream into an output stream in 4096-byte chunks, turning any
 * IOException into an unchecked TresorException. Neither stream is closed or flushed here, so the
 * caller keeps ownership of both.
 */
package de.sydevia.tresor.status;

import de.sydevia.tresor.common.TresorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopier {
    private final InputStream input;
    private final OutputStream output;

    public StreamCopier(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    public void execute() {
        try {
            byte[] buf = new byte[4096];
            int bytesRead = 0;

            // The loop ends only when read returns -1; a zero-length read writes nothing and reads
            // again.
            while (bytesRead != -1) {
                bytesRead = input.read(buf);
                if (bytesRead > 0) {
                    output.write(buf, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            throw new TresorException(e);
        }
    }
}
