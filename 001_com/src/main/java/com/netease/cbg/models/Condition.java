package com.netease.cbg.models;

import org.json.JSONObject;

/**
 * One search condition of an overall-search kind: its identifier and keyword, the value chosen
 * and any extra values that go with it.
 */
public class Condition {
    private final String mIdentifier;
    private final String mKeyword;
    private String mValue;
    private JSONObject mExtraValues = new JSONObject();

    public Condition(String identifier, String keyword) {
        mIdentifier = identifier;
        mKeyword = keyword;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public JSONObject getExtraValues() {
        return mExtraValues;
    }

    public void setExtraValues(JSONObject extraValues) {
        mExtraValues = extraValues;
    }
}
