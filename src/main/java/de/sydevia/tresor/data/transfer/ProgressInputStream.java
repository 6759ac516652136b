package de.sydevia.tresor.data.transfer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream and reports a running byte count to onProgress on each read call. available,
 * close and reset go straight to the wrapped stream.
 */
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

  /**
   * Receives the cumulative total, not the size of the latest read.
   */
  abstract public void onProgress(long totalBytesRead);

  @Override
  public int read() throws IOException {
    onProgress(++bytesRead);
    return in.read();
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    bytesRead += buffer.length;
    onProgress(bytesRead);
    return in.read(buffer);
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    bytesRead += byteCount;
    onProgress(bytesRead);
    return in.read(buffer, byteOffset, byteCount);
  }

  @Override
  public synchronized void reset() throws IOException {
    in.reset();
  }
}
