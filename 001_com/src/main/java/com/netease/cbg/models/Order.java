package com.netease.cbg.models;

import com.netease.cbg.common.GsonFactory;

import org.json.JSONObject;

/**
 * An order of the user, as the server describes it.
 */
public class Order {
    public String orderid;
    /** The order's id at the pay service. */
    public String orderid_to_epay;

    public static Order parse(JSONObject json) {
        return GsonFactory.getGson().fromJson(json.toString(), Order.class);
    }
}
