package com.netease.cbgbase.utils;

import android.os.Bundle;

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
    /** The object's values as strings under its keys. */
    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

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

    /** Maps a JSON list onto a list of cls (an array class such as Foo[].class); null for none. */
    public static <T> List<T> parseList(String json, Class<T[]> cls) {
        T[] items = parse(json, cls);
        return items == null ? null : new ArrayList<>(Arrays.asList(items));
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /** The object's values as strings under their keys. */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }
}
