package com.netease.cbg.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One fee the buyer pays on top of the price (fen): its key and name, and for a discounted fee
 * its original value and the discount.
 */
public class OrderFeeInfo {
    public String key;
    public String name;
    public long priceFen;
    public long originalValue;
    public long discountValue;

    /** The fees of an item's buyer_fee_list; null when it has none. */
    public static List<OrderFeeInfo> paramsBuyerFeeList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<OrderFeeInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            OrderFeeInfo fee = new OrderFeeInfo();
            fee.key = json.optString("key");
            fee.name = json.optString("name");
            fee.priceFen = json.optLong("value");
            fee.originalValue = json.optLong("original_value");
            fee.discountValue = json.optLong("discount_value");
            list.add(fee);
        }
        return list;
    }

    /** A discount shows while there is one on an original value. */
    public boolean isNeedShowDiscount() {
        return discountValue > 0 && originalValue > 0;
    }
}
