/*
 * Copies streams in 4096-byte chunks; readAll collects a whole stream into memory through copy.
 */
package de.sydevia.tresor.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Streams {

  private static final int BUFFER_SIZE = 4096;

  public static void copy( InputStream in, OutputStream out )
    throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    int read = 0;
    // read starts at 0, so the first pass writes nothing. A -1 from in.read ends the loop, and
    // neither stream is closed.
    while( read != -1 ) {
      out.write( buffer, 0, read );
      read = in.read( buffer );
    }
  }

  public static byte[] readAll( InputStream inputStream ) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    copy( inputStream, baos );
    return baos.toByteArray();
  }
}
