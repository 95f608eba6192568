package com.netease.cbg.models;

/**
 * A highlight of an item with its own colours, as the server sends it (complex_highlights).
 */
public class ComplexHighLights {
    public String text;
    public String color;
    public String bg_color;
}
