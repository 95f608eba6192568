package com.netease.cc.utils;

import org.json.JSONObject;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models that Gson fills from the room's JSON.
 */
public class JsonModel implements Serializable {
    private static final Gson GSON = new Gson();

    public static <T> List<T> parseArray(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(GSON.fromJson(array.optString(i), type));
        }
        return list;
    }

    /** null when the object doesn't fit the type. */
    public static <T> T parseObject(JSONObject object, Class<T> type) {
        return GSON.fromJson(object.toString(), type);
    }
}
