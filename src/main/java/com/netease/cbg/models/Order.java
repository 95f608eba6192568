package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.common.GsonFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order of the user, as the server describes it: its state (1 待支付, 2 待取回, 3 已完成,
 * 4 已取消), its prices in fen and the item bought. It travels between screens as its JSON.
 */
public class Order implements Parcelable {
    public static final int STATUS_WAIT_PAY = 1;
    public static final int STATUS_WAIT_FETCH = 2;

    public String orderid;
    /** The order's id at the pay service. */
    public String orderid_to_epay;
    public int status;
    public String status_desc;
    public long price;
    public long price_total;
    public Equip equip;

    public static Order parse(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no order");
        }
        return GsonFactory.getGson().fromJson(json.toString(), Order.class);
    }

    public static List<Order> parseList(JSONArray array) throws JSONException {
        List<Order> orders = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            orders.add(parse(array.getJSONObject(i)));
        }
        return orders;
    }

    public String getEquipName() {
        return equip == null ? "" : equip.equip_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonFactory.getGson().toJson(this));
    }

    public static final Creator<Order> CREATOR = GsonFactory.jsonCreator(Order.class);
}
