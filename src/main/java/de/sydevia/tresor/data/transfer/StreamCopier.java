/*
 * Copies one stream into another in 16 KiB chunks until the input ends, rethrowing any IOException
 * wrapped in TresorException. It neither flushes nor closes either stream; both stay with the
 * caller.
 */
package de.sydevia.tresor.data.transfer;

import de.sydevia.tresor.common.TresorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
  public static void copy(InputStream from, OutputStream to) {
    copyWithBuffer(from, to, new byte[16 * 1024]);
  }

  private static void copyWithBuffer(InputStream from, OutputStream to, byte[] buffer) {
    while (true) {
      int read;
      try {
        read = from.read(buffer);
        if (read == -1) {
          break;
        }
      } catch (IOException e) {
        throw new TresorException(e);
      }

      try {
        to.write(buffer, 0, read);
      } catch (IOException e) {
        throw new TresorException(e);
      }
    }
  }
}
