package com.netease.cbg.conditionparser;

/** The kinds of condition rows: a blank one for hidden conditions, and a row that opens a picker. */
public enum ConditionViewType {
    EMPTY,
    ARROW
}
