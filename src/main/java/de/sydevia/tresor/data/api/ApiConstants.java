/*
 * Shared charset and JSON media type used for encoding strings and labelling request bodies.
 */
package de.sydevia.tresor.data.api;

import okhttp3.MediaType;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class ApiConstants {

  public static final Charset UTF_8 = StandardCharsets.UTF_8;
  public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");

}
