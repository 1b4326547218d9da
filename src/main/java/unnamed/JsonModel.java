/*
 * Base class for JSON-backed models. It parses a string once into a JSONObject and offers lookups
 * that return null or false instead of throwing. Subclasses read their fields in their
 * constructors through has and getString. toList, toMap and unwrap recursively turn nested JSON
 * arrays and objects into plain Java lists and maps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModel {

    public JSONObject json;

    public JsonModel(String jsonString) {

        // Any parse failure, including malformed text, falls back to an empty object. Subclasses
        // then see every key as absent rather than getting an exception.
        try {
            json = new JSONObject(jsonString);
        } catch (Exception exc) {
            json = new JSONObject();
        }
    }

    public JsonModel() {
        json = new JSONObject();
    }

    public final boolean has(String name) {
        return json.has(name);
    }

    public final boolean isNull(String name) {
        return json.isNull(name);
    }

    /**
     * Returns null both for a missing key and, through the catch, for any other lookup error.
     */
    public final Object getValue(String key) {
        try {
            return json.get(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public final String getString(String name) {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A missing key, or a value that cannot be read as a boolean, yields false. This cannot be
     * told apart from a stored false.
     */
    public final boolean getBoolean(String name) {

        try {
            return json.getBoolean(name);
        } catch (JSONException e) {

            return false;
        }
    }

    /**
     * Each element passes through unwrap. For example, [1,{"a":null},[2]] becomes a list holding
     * 1, a map {a=null}, and a list holding 2.
     */
    public final List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.get(i)));
        }
        return list;
    }

    /**
     * Any exception from put is silently dropped, and json is left unchanged.
     */
    public final void put(String name, String value) {

        try {
            json.put(name, value);
        } catch (Exception ex) {
        }
    }

    @Override
    public String toString() {

        // json is public and can be set to null, so this check keeps toString from throwing.
        if (json != null) {
            return json.toString();
        } else {
            return "";
        }

    }

    private Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            map.put(key, unwrap(value));
        }
        return map;
    }

    private Object unwrap(Object json) throws JSONException {
        // JSON null becomes Java null. Strings, numbers and booleans are returned unchanged.
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        }
        return json;
    }


}
