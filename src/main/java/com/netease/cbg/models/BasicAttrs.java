package com.netease.cbg.models;

/**
 * One basic attribute row of an item: label, value and whether it is marked as a good one.
 */
public class BasicAttrs {
    public String label;
    public String value;
    public boolean marked;

    public BasicAttrs(String label, String value, boolean marked) {
        this.label = label;
        this.value = value;
        this.marked = marked;
    }
}
