package com.netease.cbgbase.advertise;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One advertisement of an advertising app's config list (e.g. "banner_advertise").
 */
public class Advertise {
    /** One advertisement per entry of the list; a missing list gives an empty one. */
    public static List<Advertise> parseList(JSONArray array, String listName) {
        List<Advertise> advertises = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            advertises.add(new Advertise());
        }
        return advertises;
    }
}
