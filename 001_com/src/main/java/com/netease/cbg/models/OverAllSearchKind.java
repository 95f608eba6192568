package com.netease.cbg.models;

import java.util.List;

/**
 * A kind of overall search (its act, e.g. "role") and the conditions it offers.
 */
public class OverAllSearchKind {
    public String act;
    private final List<Condition> mConditions;

    public OverAllSearchKind(String act, List<Condition> conditions) {
        this.act = act;
        mConditions = conditions;
    }

    public List<Condition> getConditions() {
        return mConditions;
    }
}
