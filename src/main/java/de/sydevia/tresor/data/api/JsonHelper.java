/*
 * Wraps org.json so callers never handle the checked JSONException: parse, put and access failures
 * are rethrown as TresorException. Each wrapper keeps the underlying JSONObject or JSONArray
 * itself, so children returned by getObject and getArray are live views and writes through them
 * change the parent. Object and array accessors create an empty child when none fits, while the
 * scalar getters return null for a missing key.
 */
package de.sydevia.tresor.data.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.sydevia.tresor.common.TresorException;

class JsonHelper {

  public static JsonObjectWrapper parseObject(String json) {
    try {
      return new JsonObjectWrapper(new JSONObject(json));
    } catch (JSONException e) {
      throw new TresorException(e);
    }
  }

  public static JsonArrayWrapper parseArray(String json) {
    try {
      return new JsonArrayWrapper(new JSONArray(json));
    } catch (JSONException e) {
      throw new TresorException(e);
    }
  }

  public static JsonObjectWrapper emptyObject() {
    return new JsonObjectWrapper(new JSONObject());
  }

  public static JsonArrayWrapper emptyArray() {
    return new JsonArrayWrapper(new JSONArray());
  }

  public static class JsonArrayWrapper {
    private final JSONArray array;

    private JsonArrayWrapper(JSONArray array) {
      this.array = array;
    }

    public JsonArrayWrapper put(int index, Object value) {
      try {
        array.put(index, value);
        return this;
      } catch (JSONException e) {
        throw new TresorException(e);
      }
    }

    public JsonObjectWrapper getObject(int index) {
      try {
        // optJSONObject is null for a missing, out-of-range or non-object slot. For example,
        // getObject(2) on an empty array pads indexes 0 and 1 with JSON null and puts {} at 2; a
        // negative index ends in TresorException.
        if (array.optJSONObject(index) == null) {
          array.put(index, new JSONObject());
        }
        return new JsonObjectWrapper(array.getJSONObject(index));
      } catch (JSONException e) {
        throw new TresorException(e);
      }
    }

    public boolean isEmpty() {
      return array.length() == 0;
    }

    public int length() {
      return array.length();
    }

    @Override
    public String toString() {
      return array.toString();
    }
  }

  public static class JsonObjectWrapper {
    private final JSONObject object;

    private JsonObjectWrapper(JSONObject object) {
      this.object = object;
    }

    public JsonObjectWrapper getObject(String name) {
      try {
        // A key holding a string or number is also replaced by {}, and its old value is lost.
        if (object.optJSONObject(name) == null) {
          object.put(name, new JSONObject());
        }
        return new JsonObjectWrapper(object.getJSONObject(name));
      } catch (JSONException e) {
        throw new TresorException(e);
      }
    }

    public JsonArrayWrapper getArray(String name) {
      try {
        if (object.optJSONArray(name) == null) {
          object.put(name, new JSONArray());
        }
        return new JsonArrayWrapper(object.getJSONArray(name));
      } catch (JSONException e) {
        throw new TresorException(e);
      }
    }

    public String getString(String name) {
      // A present value is turned into text, so a number 5 comes back as "5"; only a missing key
      // gives null.
      return object.has(name) ? object.optString(name) : null;
    }

    public Integer getInt(String name) {
      // optInt falls back to 0 when the value cannot be read as a number, so a present but
      // non-numeric key gives 0, not null; getLong does the same.
      return object.has(name) ? Integer.valueOf(object.optInt(name)) : null;
    }

    public Long getLong(String name) {
      return object.has(name) ? Long.valueOf(object.optLong(name)) : null;
    }

    public JsonObjectWrapper put(String name, Object value) {
      try {
        object.put(name, value);
        return this;
      } catch (JSONException e) {
        throw new TresorException(e);
      }
    }

    public boolean has(String name) {
      return object.has(name);
    }

    @Override
    public String toString() {
      return object.toString();
    }
  }

}
