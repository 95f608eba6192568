package com.netease.cbgbase.advertise;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One advertisement of an advertising app's config list (e.g. "banner_advertise"): its title,
 * image, label, the link it opens, and whether it is a personalised recommendation.
 */
public class Advertise {
    public String id;
    public String title;
    public String icon;
    public String label;
    public String url;
    public boolean is_recommend;

    /** One advertisement per entry of the list; a missing list gives an empty one. */
    public static List<Advertise> parseList(JSONArray array, String listName) {
        List<Advertise> advertises = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Advertise advertise = new Advertise();
            if (json != null) {
                advertise.id = json.optString("id");
                advertise.title = json.optString("title");
                advertise.icon = json.optString("icon");
                advertise.label = json.optString("label");
                advertise.url = json.optString("url");
                advertise.is_recommend = json.optBoolean("is_recommend");
            }
            advertises.add(advertise);
        }
        return advertises;
    }
}
