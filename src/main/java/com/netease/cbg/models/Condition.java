package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.conditionparser.ConditionParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One search condition of an overall-search kind: its identifier and keyword, the value chosen
 * and any extra values that go with it. Its type and config (name, keys, options) say how it is
 * edited: its parser reads and writes the values.
 */
public class Condition implements Parcelable {
    private final String mIdentifier;
    private final String mKeyword;
    private String mValue;
    private JSONObject mExtraValues = new JSONObject();
    public String name;
    private String mType;
    private JSONObject mConfig = new JSONObject();
    private ConditionParser mParser;

    public Condition(String identifier, String keyword) {
        mIdentifier = identifier;
        mKeyword = keyword;
    }

    /** A condition from its config: {"id", "key", "name", "type", "hide", ...type's own fields}. */
    public Condition(JSONObject config) {
        this(config.optString("id", config.optString("key")), config.optString("key"));
        name = config.optString("name");
        mType = config.optString("type");
        mConfig = config;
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
        mParser = null;
    }

    public String getType() {
        return mType;
    }

    public JSONObject getConfig() {
        return mConfig;
    }

    public boolean isHide() {
        return mConfig.optBoolean("hide");
    }

    /** The parser of this condition's type, made on first use from the values held now. */
    public ConditionParser getParser() {
        if (mParser == null) {
            mParser = ConditionParser.create(this);
        }
        return mParser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdentifier);
        dest.writeString(mKeyword);
        dest.writeString(name);
        dest.writeString(mType);
        dest.writeString(mConfig.toString());
        dest.writeString(mValue);
        dest.writeString(mExtraValues.toString());
    }

    public static final Creator<Condition> CREATOR = new Creator<Condition>() {
        @Override
        public Condition createFromParcel(Parcel in) {
            try {
                Condition condition = new Condition(in.readString(), in.readString());
                condition.name = in.readString();
                condition.mType = in.readString();
                condition.mConfig = new JSONObject(in.readString());
                condition.mValue = in.readString();
                condition.mExtraValues = new JSONObject(in.readString());
                return condition;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };
}
