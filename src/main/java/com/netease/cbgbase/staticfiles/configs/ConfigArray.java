/*
 * Reads an array under one key from a JsonConfig's current data and converts each element with a
 * Fetch, either one of the two given here or a caller's own. Nothing is cached: each call reads
 * getData() again, so results follow whatever data the config holds at that moment.
 */
package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list read by key from a config's loaded data, each element taken out by a Fetch.
 */
public class ConfigArray<T> {
    public interface Fetch<T> {
        T fetch(JSONArray array, int index) throws JSONException;
    }

    public static final Fetch<String> STRING_FETCH = new Fetch<String>() {
        @Override
        public String fetch(JSONArray array, int index) throws JSONException {
            return array.getString(index);
        }
    };

    public static final Fetch<Integer> INT_FETCH = new Fetch<Integer>() {
        @Override
        public Integer fetch(JSONArray array, int index) throws JSONException {
            return array.getInt(index);
        }
    };

    private final String mKey;
    private final JsonConfig mConfig;
    private final Fetch<T> mFetch;

    public ConfigArray(String key, JsonConfig config, Fetch<T> fetch) {
        mKey = key;
        mConfig = config;
        mFetch = fetch;
    }

    /**
     * The raw array, or null when the data or the key is missing or the value there is not an
     * array.
     */
    public JSONArray getJsonArray() {
        JSONObject data = mConfig.getData();
        return data == null ? null : data.optJSONArray(mKey);
    }

    /**
     * Null when the data or the array is missing or an element can't be read.
     */
    public List<T> getDatas() {
        JSONObject data = mConfig.getData();
        JSONArray array = data == null ? null : data.optJSONArray(mKey);
        // An empty array gives an empty list, not null.
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(mFetch.fetch(array, i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
