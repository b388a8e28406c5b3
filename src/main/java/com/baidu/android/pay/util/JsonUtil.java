package com.baidu.android.pay.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Front of the JSON mapping: objects to JSON text and JSON text to objects.
 */
public final class JsonUtil {

    /** When set, the mapping prints the stack traces of the errors it skips. */
    public static boolean DEBUG = false;

    private JsonUtil() {
    }

    /**
     * Writes the object's declared fields (of every class up the chain) as JSON.
     */
    public static String toJson(Object obj) {
        // No catch here: unlike fromJson, anything JsonSerializer throws reaches the caller.
        return JsonSerializer.serialize(new JSONStringer(), obj).toString();
    }

    /**
     * Reads a JSON object into a new instance of the class, or a JSON array into an array of the
     * class's component type. Gives null when the text cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // A null text becomes "", which JSONObject refuses, so null input ends in the catch
            // below and gives null.
            String text = json == null ? "" : json.trim();
            // The text is trimmed first so that leading whitespace before "[" still counts as an
            // array.
            if (text.startsWith("[")) {
                return (T) JsonDeserializer.deserializeArray(new JSONArray(text), type);
            }
            return (T) JsonDeserializer.deserializeObject(new JSONObject(text), type);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
