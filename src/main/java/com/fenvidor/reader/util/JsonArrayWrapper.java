/*
 * Converts an org.json array into a list of JsonMap wrappers and keeps the element order.
 */
package com.fenvidor.reader.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array as a list of JsonMap, one for each object element.
 */
@SuppressWarnings("serial")
public final class JsonArrayWrapper extends ArrayList<JsonMap> {

    public JsonArrayWrapper() {
    }

    /**
     * Every element must be a JSON object, because getJSONObject throws JSONException otherwise,
     * and the constructor then fails.
     */
    public JsonArrayWrapper(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            add(new JsonMap(jsonArray.getJSONObject(i)));
        }
    }
}
