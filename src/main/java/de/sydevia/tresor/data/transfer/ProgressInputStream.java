/*
 * Wraps an input stream and keeps a running count of bytes read. After every read call it passes
 * the total to the subclass's onProgress.
 */
package de.sydevia.tresor.data.transfer;

import java.io.IOException;
import java.io.InputStream;

abstract public class ProgressInputStream extends InputStream {
  private final InputStream in;

  public ProgressInputStream(InputStream in) {
    this.in = in;
  }

  private long bytesRead;

  @Override
  public int available() throws IOException {
    return in.available();
  }

  @Override
  public void close() throws IOException {
    in.close();
  }

  abstract public void onProgress(long totalBytesRead);

  @Override
  public int read() throws IOException {
    int result = in.read();
    // An end-of-stream result of -1 adds nothing, but onProgress still runs. Example: reads
    // returning 100 and then -1 report 100 and then 100 again.
    if (result >= 0) bytesRead++;
    onProgress(bytesRead);
    return result;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    int count = in.read(buffer);
    bytesRead += Math.max(count, 0);
    onProgress(bytesRead);
    return count;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int count = in.read(buffer, byteOffset, byteCount);
    bytesRead += Math.max(count, 0);
    onProgress(bytesRead);
    return count;
  }

  @Override
  public synchronized void reset() throws IOException {
    in.reset();
  }
}
