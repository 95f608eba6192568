package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.netease.cbg.common.GsonFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.netease.xyqcbg.model.CCLiveInfo;


/**
 * An item on sale (fields named as the server sends them): its status, its review and fair-show
 * state and its other_info (basic attributes and the like). It travels between screens as its
 * JSON.
 */
public class Equip implements Parcelable {
    public int status;
    public int onsale_reviewing_remain_seconds;
    public int pass_fair_show;
    public JsonElement other_info;

    public String eid;
    public String equipid;
    public String game_ordersn;
    public int serverid;
    public String server_name;
    public String area_name;
    public String equip_name;
    public String level_desc;
    public String icon;
    public String desc_sumup_short;
    public String status_desc;
    public String[] highlights;
    public String product;
    public String fid;
    public int kindid;
    public long price;
    public int collect_num;
    public int platform_type;
    public int game_channel;
    public boolean can_bargain;
    public boolean can_buy;
    /** other_info read as its fields, where the rows use them. */
    public transient EquipOtherInfo otherInfo;
    // the fields the home feed's items (HomeEquip) carry too
    public String format_equip_name;
    public String rec_desc;
    public String[] agg_added_attrs;
    public ComplexHighLights[] complex_highlights;
    public int storage_type;
    public String tag_key;
    public String equip_type;
    public String equip_server_sn;
    public int equip_level;
    public int equip_status;
    public String reco_request_id;
    public String diy_desc;
    public boolean block_diy_description;
    public boolean is_time_lock;
    public boolean is_recommend_choice;
    public String[] giv2_gear_desc;
    public long giv2_activity_price;
    public String activity_info;
    public boolean is_giv2_allowance;
    public JsonElement exposure_info;
    public boolean allow_urs_bargain;
    public String subtitle;
    public long first_onsale_price;
    @SerializedName("is_show_cross_buy")
    public boolean isShowCrossBuy;
    /** Cross-server fee (fen): charged, original and discounted, and how to show it (1: limited time). */
    @SerializedName("cross_server_poundage")
    public long crossServerPoundage;
    @SerializedName("cross_server_poundage_origin")
    public long crossServerPoundageOrigin;
    @SerializedName("cross_server_poundage_discount")
    public long crossServerPoundageDiscount;
    @SerializedName("cross_server_poundage_display_mode")
    public int crossServerPoundageDisplayMode;
    @SerializedName("fair_show_poundage")
    public long fairShowPoundage;

    public Equip() {
    }

    public static Equip parse(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no equip");
        }
        return fromJson(json.toString());
    }

    private static Equip fromJson(String json) {
        Equip equip = GsonFactory.getGson().fromJson(json, Equip.class);
        if (equip.other_info != null && equip.other_info.isJsonObject()) {
            equip.otherInfo = GsonFactory.getGson().fromJson(equip.other_info, EquipOtherInfo.class);
        }
        return equip;
    }

    public static List<Equip> parseList(JSONArray array) throws JSONException {
        List<Equip> equips = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            equips.add(parse(array.getJSONObject(i)));
        }
        return equips;
    }

    /** An xyq item names its bargain switch and order number as the other games do. */
    public static void transferXyqEquipToNormalEquip(Equip equip) {
        if ("xyq".equals(equip.product) && equip.allow_urs_bargain) {
            equip.can_bargain = true;
        }
    }

    public boolean isAcceptBargain() {
        return can_bargain || allow_urs_bargain;
    }

    /** The order number, or the eid where the item has none. */
    public String getEidOrSn() {
        return game_ordersn == null || game_ordersn.isEmpty() ? eid : game_ordersn;
    }

    public EquipOtherInfo getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(EquipOtherInfo otherInfo) {
        this.otherInfo = otherInfo;
    }

    /** The line under the item's name in the lists: its level description. */
    public String getDisplaySubTitle() {
        return level_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonFactory.getGson().toJson(this));
    }

    public static final Creator<Equip> CREATOR = new Creator<Equip>() {
        @Override
        public Equip createFromParcel(Parcel in) {
            return fromJson(in.readString());
        }

        @Override
        public Equip[] newArray(int size) {
            return new Equip[size];
        }
    };
    public String list_item_id;
    /** The live rooms of a live row of the feed. */
    public List<CCLiveInfo> liveList;
    /** The list row's kind: empty for an item on sale, else e.g. "cc_live" or a link card. */
    public String list_item_type;
    /** Where a row that is not an item on sale leads. */
    public String link_url;
    public String[] highlight;
    public boolean isShowCrossBuyPoundageGuide;
    public boolean is_show_feedback_guide;

    public boolean isRealEquip() {
        return list_item_type == null || list_item_type.isEmpty();
    }
}
