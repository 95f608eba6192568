package com.netease.cbg.models;

import com.google.gson.JsonElement;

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
    public String eid;
    public String equip_name;
    public int price;
    public String server_name;
    public String icon;
    /** The list row's kind: empty for an item on sale, else e.g. "cc_live" or a link card. */
    public String list_item_type;
    public String list_item_id;
    /** Where a row that is not an item on sale leads. */
    public String link_url;
    public String[] highlight;
    public int crossServerPoundage;
    public int fairShowPoundage;
    public boolean isShowCrossBuy;
    public boolean isShowCrossBuyPoundageGuide;
    public boolean is_show_feedback_guide;
    /** A live row's rooms (two a row). */
    public List<RecommendLiveHttpModel.Live> liveList;

    public boolean isRealEquip() {
        return list_item_type == null || list_item_type.isEmpty();
    }
}
