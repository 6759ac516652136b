/*
 * Base64-encodes a string's UTF-8 bytes on one line without breaks.
 */
package de.sydevia.tresor.data.api;

import android.util.Base64;

class Base64Encoder {

  public String encode(String value) {
    return Base64.encodeToString(value.getBytes(ApiConstants.UTF_8), Base64.NO_WRAP);
  }

}
