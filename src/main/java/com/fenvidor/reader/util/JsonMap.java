/*
 * Copies a JSONObject into a HashMap. Strings are kept as they are, arrays are wrapped in
 * JsonArrayWrapper, and nested objects are converted recursively into JsonMap; the typed getters
 * then cast the stored values back.
 */
package com.fenvidor.reader.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public final class JsonMap extends HashMap<String, Object> {
    public JsonMap(JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        
        String key;
        Object value;
        while (keys.hasNext()) {
            key = keys.next();
            value = jsonObject.get(key);
            // JSON null is dropped, and numbers and booleans match no branch, so those keys are
            // absent and getString returns null for them.
            if (value != JSONObject.NULL) {
                if (value instanceof String) {
                    put(key, (String)value);
                } else if (value instanceof JSONArray) {
                    put(key, new JsonArrayWrapper((JSONArray)value));
                } else if (value instanceof JSONObject) {
                    put(key, new JsonMap((JSONObject)value));
                }
            }
        }
    }
    
    public final String getString(String key) {
        return (String)get(key);
    }
    
    public final JsonMap getMap(String key) {
        return (JsonMap)get(key);
    }
    
    public final Map<String, String> toStringMap() {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : keySet()) {
            // Casts every value to String, so a map holding a nested JsonMap or JsonArrayWrapper
            // throws ClassCastException here.
            map.put(key, getString(key));
        }
        return map;
    }
    
    public final JsonArrayWrapper getArray(String key) {
        // A missing key yields a new empty wrapper instead of null.
        return (JsonArrayWrapper)(get(key) != null ? get(key) : new JsonArrayWrapper());
    }
}
