/*
 * Holds one search kind's act and its Condition list, and drives every condition's parser as a
 * group: checking, resetting and collecting query args. getQueryParams starts the map with act and
 * then lets each parser add its args in list order, so a later key overwrites an earlier one. It
 * crosses a Parcel as act, name and the typed condition list, read back in that same order.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A kind of overall search (its act, e.g. "role") and the conditions it offers.
 */
public class OverAllSearchKind implements Parcelable {
    public String act;
    public String name;
    /**
     * The list is kept as given, not copied; getConditions hands out this same list, so changes
     * made through it reach every later check, reset and query.
     */
    private final List<Condition> mConditions;

    public OverAllSearchKind(String act, List<Condition> conditions) {
        this.act = act;
        mConditions = conditions;
    }

    public List<Condition> getConditions() {
        return mConditions;
    }

    /**
     * Hidden conditions are only left out of this new list; checkValid, reset and getQueryParams
     * still include them.
     */
    public List<Condition> getVisibleConditions() {
        List<Condition> visible = new ArrayList<>();
        for (Condition condition : mConditions) {
            if (!condition.isHide()) {
                visible.add(condition);
            }
        }
        return visible;
    }

    /** Whether every condition's value is valid; the first that is not says why. */
    public boolean checkValid() {
        for (Condition condition : mConditions) {
            // The loop stops at the first failing parser, so later conditions are not checked.
            if (!condition.getParser().checkValid(true)) {
                return false;
            }
        }
        return true;
    }

    public void reset() {
        for (Condition condition : mConditions) {
            condition.getParser().reset();
            condition.getParser().apply();
        }
    }

    /** The query of this kind: its act and each condition's args. */
    public Map<String, String> getQueryParams() {
        Map<String, String> params = new HashMap<>();
        // act goes in before the parsers run, so a parser that puts its own "act" replaces it.
        params.put("act", act);
        for (Condition condition : mConditions) {
            condition.getParser().putQueryParams(params);
        }
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(act);
        dest.writeString(name);
        // The order here (act, name, conditions) must match the reads in CREATOR.
        dest.writeTypedList(mConditions);
    }

    public static final Creator<OverAllSearchKind> CREATOR = new Creator<OverAllSearchKind>() {
        @Override
        public OverAllSearchKind createFromParcel(Parcel in) {
            String act = in.readString();
            String name = in.readString();
            OverAllSearchKind kind = new OverAllSearchKind(act, in.createTypedArrayList(Condition.CREATOR));
            // name is not a constructor argument, so it is set after the kind is built.
            kind.name = name;
            return kind;
        }

        @Override
        public OverAllSearchKind[] newArray(int size) {
            return new OverAllSearchKind[size];
        }
    };
}
