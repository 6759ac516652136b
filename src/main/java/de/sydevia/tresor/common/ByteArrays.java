/*
 * Joins byte arrays into one array and splits one array into prefix and suffix copies. concat
 * sizes its target once through totalLength and then copies each array in order.
 */
package de.sydevia.tresor.common;

import android.util.Pair;

import java.util.Arrays;

public class ByteArrays {

  private static final int MAX_ARRAY_LENGTH = Integer.MAX_VALUE - 4;

  /**
   * Concatenates the given arrays in order.
   */
  public static byte[] concat( byte[]... arrays ) {
    byte[] dest = new byte[ totalLength( arrays ) ];

    int offset = 0;
    for( byte[] bytes : arrays ) {
      System.arraycopy( bytes, 0, dest, offset, bytes.length );
      offset += bytes.length;
    }
    return dest;
  }

  private static int totalLength( byte[]... arrays ) {
    int total = 0;
    for( byte[] bs : arrays ) {
      // Checks against the remaining headroom instead of adding first, so the sum can't overflow
      // int. For example, a total of 10 plus an array of MAX_ARRAY_LENGTH-5 throws.
      if( MAX_ARRAY_LENGTH - bs.length < total )
        throw new IllegalArgumentException(
          "Overall length of arrays exceeds MAX_ARRAY_LENGTH " + MAX_ARRAY_LENGTH );
      total += bs.length;
    }
    return total;
  }

  public static Pair<byte[], byte[]> split( byte[] value, int length ) {
    final byte[] prefix = Arrays.copyOf( value, length );
    // With 20 bytes and length 16 the suffix holds 4 bytes; a length above value.length throws
    // here.
    final byte[] suffix = Arrays.copyOfRange( value, length, value.length );
    return new Pair<>( prefix, suffix );
  }
}
