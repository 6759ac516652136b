/*
 * Wraps an output stream, counts the bytes written and passes the running total to the subclass's
 * onProgress after each write.
 */
package de.sydevia.tresor.data.transfer;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ProgressOutputStream extends OutputStream {
  private final OutputStream out;

  public ProgressOutputStream(OutputStream out) {
    this.out = out;
  }

  private long bytesWritten;

  @Override
  public void close() throws IOException {
    out.close();
  }

  @Override
  public void flush() throws IOException {
    out.flush();
  }

  public abstract void onProgress(long totalBytesWritten);

  @Override
  public void write(int oneByte) throws IOException {
    // The count and the callback come after the delegate's write, so a write that throws changes
    // neither.
    out.write(oneByte);
    onProgress(++bytesWritten);
  }

  @Override
  public void write(byte[] buffer) throws IOException {
    out.write(buffer);
    bytesWritten += buffer.length;
    onProgress(bytesWritten);
  }

  @Override
  public void write(byte[] buffer, int offset, int count) throws IOException {
    out.write(buffer, offset, count);
    // Adds count rather than the buffer length: write(buf, 10, 50) adds 50.
    bytesWritten += count;
    onProgress(bytesWritten);
  }
}
