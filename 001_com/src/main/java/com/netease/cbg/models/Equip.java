package com.netease.cbg.models;

import com.google.gson.JsonElement;

/**
 * An item on sale (fields named as the server sends them): its status, its review and fair-show
 * state and its other_info (basic attributes and the like).
 */
public class Equip {
    public int status;
    public int onsale_reviewing_remain_seconds;
    public int pass_fair_show;
    public JsonElement other_info;
}
