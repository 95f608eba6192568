package com.netease.cbg.models;

import com.google.gson.JsonElement;
import com.netease.xyqcbg.model.CCLiveInfo;

import java.util.List;

/**
 * An item on sale (fields named as the server sends them): its status, its review and fair-show
 * state and its other_info (basic attributes and the like).
 */
public class Equip {
    public int status;
    public int onsale_reviewing_remain_seconds;
    public int pass_fair_show;
    public JsonElement other_info;
    public String list_item_id;
    /** The live rooms of a live row of the feed. */
    public List<CCLiveInfo> liveList;
}
