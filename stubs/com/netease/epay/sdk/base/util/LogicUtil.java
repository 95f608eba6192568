package com.netease.epay.sdk.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for the epay SDK's JSON helper (README, "Stand-ins"): puts a value into an object, if there is one. */
public class LogicUtil {
    public static void jsonPut(JSONObject json, String key, Object value) {
        if (json != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
