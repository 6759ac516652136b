/*
 * Request bodies that build a JSON object or array in memory and send its text as
 * application/json. Callers start from newObject or newArray and fill it with chained put calls or
 * the getObject and getArray accessors, which create missing children; OkHttp later calls writeTo,
 * which renders the JSON through toString.
 */
package de.sydevia.tresor.data.api;

import okio.BufferedSink;
import java.io.IOException;
import okhttp3.RequestBody;
import okhttp3.MediaType;

abstract class JsonBody extends RequestBody {
  /**
   * The private constructor limits subclasses to the two nested classes, so every body is one of
   * these two shapes.
   */
  private JsonBody() {
  }

  public static JsonObjectBody newObject() {
    return new JsonObjectBody();
  }

  public static JsonArrayBody newArray() {
    return new JsonArrayBody();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // The text is rendered at write time, so changes made before sending are included;
    // contentLength is not overridden, so RequestBody's unknown length of -1 applies.
    sink.writeUtf8(toString());
  }

  @Override
  public MediaType contentType() {
    return ApiConstants.JSON_MEDIA_TYPE;
  }

  @Override
  public abstract String toString();

  public static class JsonArrayBody extends JsonBody {
    private final JsonHelper.JsonArrayWrapper array;

    private JsonArrayBody() {
      this.array = JsonHelper.emptyArray();
    }

    public JsonArrayBody put(int index, Object value) {
      this.array.put(index, value);
      return this;
    }

    /**
     * Returns a live view into this body: writes through it change what is sent, and a missing or
     * non-object slot becomes an empty object first.
     */
    public JsonHelper.JsonObjectWrapper getObject(int index) {
      return array.getObject(index);
    }

    @Override
    public String toString() {
      return array.toString();
    }
  }

  public static class JsonObjectBody extends JsonBody {
    private final JsonHelper.JsonObjectWrapper object;

    private JsonObjectBody() {
      this.object = JsonHelper.emptyObject();
    }

    public JsonHelper.JsonObjectWrapper getObject(String name) {
      return object.getObject(name);
    }

    public JsonHelper.JsonArrayWrapper getArray(String name) {
      return object.getArray(name);
    }

    public JsonObjectBody put(String name, Object value) {
      object.put(name, value);
      return this;
    }

    @Override
    public String toString() {
      return object.toString();
    }
  }

}
