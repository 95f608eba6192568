package com.netease.cbgbase.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public class JsonUtil {
    /** Copies every key of from into to, replacing the values already there. */
    public static void merge(JSONObject to, JSONObject from) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /** True for no object or one without keys. */
    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    /** Removes the keys whose value is JSON null, in this object and the objects nested in it. */
    public static void clearNull(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            Object value = json.opt(keys.next());
            if (value == JSONObject.NULL) {
                keys.remove();
            } else if (value instanceof JSONObject) {
                clearNull((JSONObject) value);
            } else if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    if (((JSONArray) value).opt(i) instanceof JSONObject) {
                        clearNull(((JSONArray) value).optJSONObject(i));
                    }
                }
            }
        }
    }

    /** Maps a JSON text onto the fields of cls (by their names). */
    public static <T> T parse(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /** Maps a JSON array text onto a list of cls (arrayCls is cls's array class). */
    public static <T> List<T> parseList(String json, Class<T[]> arrayCls) {
        return new ArrayList<>(Arrays.asList(parse(json, arrayCls)));
    }
}
