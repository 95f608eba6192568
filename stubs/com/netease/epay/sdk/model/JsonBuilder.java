package com.netease.epay.sdk.model;

import org.json.JSONObject;

/**
 * Stands in for the epay SDK's request body builder (README, "Stand-ins"); with no epay server
 * here, the body is the plain JSON, "{}" for none.
 */
public class JsonBuilder {
    public String build(JSONObject json) {
        return json == null ? "{}" : json.toString();
    }
}
