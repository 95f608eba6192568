/*
 * Holds one item as shown in a home listing and converts it to and from Equip by copying fields
 * one at a time. transform builds a HomeEquip from an Equip, and toEquip builds a new Equip back.
 * Two items count as the same when their serverid and game_ordersn match, through getHashKey.
 * Display hints come from the optional exposure_info JSON object; checkExposureInfoValid gates it
 * before the recommend-reason, showing-name and highlight readers parse it. All methods except
 * hasGiv2GearDesc and isPromotionEquip first consult the static thunder and, when
 * ThunderUtil.canDrop accepts the call, return ThunderUtil.drop's result instead of running their
 * own body.
 */
package com.netease.cbg.models;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import com.netease.cbg.util.ErrorReporter;

public class HomeEquip {
    /**
     * Shared by every instance. While it is null, every guard below is skipped and each method
     * runs its own body. Each guard passes ThunderUtil its arguments, their types, the receiver
     * (null for static methods), a static flag and an integer id.
     */
    public static Thunder thunder;
    public ComplexHighLights[] complex_highlights;
    public String game_channel;
    public int platform_type;
    public String server_name;
    public String[] agg_added_attrs;
    public int equip_status;
    public String equip_server_sn;
    public int equip_level;
    public EquipOtherInfo new_other_info;
    public String tag_key;
    public boolean is_giv2_allowance;
    public String diy_desc;
    public boolean block_diy_description;
    public String level_desc;
    public boolean is_recommend_choice;
    public boolean accept_bargain;
    public String equip_type;
    public String game_ordersn;
    public String format_equip_name;
    public String reco_request_id;
    public long price;
    public String tag;
    public long giv2_activity_price;
    public JsonElement other_info;
    public int storage_type;
    public boolean is_time_lock;
    public String rec_desc;
    public boolean is_fair_show;
    public String eid;
    public String area_name;
    public String icon;
    public int serverid;
    /**
     * Raw JSON from the listing. It is read only when it is a JSON object, and only under the keys
     * recommend_reasons, title_ad_str and reinforce.
     */
    public JsonElement exposure_info;
    public String activity_info;
    public String[] highlights;
    public String equip_name;
    public String product;
    public String desc_sumup_short;
    public int kindid;
    public String[] giv2_gear_desc;

    /**
     * Builds the identity key as serverid, an underscore and game_ordersn. For example, serverid
     * 12 and game_ordersn "abc" give "12_abc", and a null game_ordersn formats as "null".
     */
    private String getHashKey() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3182)) {
            return ((String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3182));
        }
        return String.format("%s_%s", serverid, game_ordersn);
    }

    /**
     * Both arguments must be non-null, because getHashKey is called on each. Items from different
     * servers that share an order serial differ, because serverid is part of the key.
     */
    public static boolean isEquipEqual(HomeEquip source, HomeEquip target) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{HomeEquip.class, HomeEquip.class};
            if (ThunderUtil.canDrop(new Object[]{source, target}, argTypes, null, thunder, true, 3176)) {
                return ((boolean) ThunderUtil.drop(new Object[]{source, target}, argTypes, null, thunder, true, 3176));
            }
        }
        return TextUtils.equals(source.getHashKey(), target.getHashKey());
    }

    public static HomeEquip transform(Equip equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, null, thunder, true, 3174)) {
                return ((HomeEquip) ThunderUtil.drop(new Object[]{equip}, argTypes, null, thunder, true, 3174));
            }
        }
        HomeEquip homeEquip = new HomeEquip();
        // Runs on the incoming equip before any field is read, so whatever it changes on equip is
        // what gets copied.
        Equip.transferXyqEquipToNormalEquip(equip);
        homeEquip.icon = equip.icon;
        homeEquip.format_equip_name = equip.format_equip_name;
        homeEquip.equip_name = equip.equip_name;
        homeEquip.level_desc = equip.level_desc;
        homeEquip.area_name = equip.area_name;
        homeEquip.server_name = equip.server_name;
        homeEquip.accept_bargain = equip.isAcceptBargain();
        // The flag is inverted: pass_fair_show 0 maps to true, and any other value, such as 1 or
        // 2, maps to false. toEquip maps it back to only 0 or 1, so a 2 returns as 1.
        homeEquip.is_fair_show = equip.pass_fair_show == 0;
        homeEquip.desc_sumup_short = equip.desc_sumup_short;
        // Arrays and JSON elements are assigned by reference, so after the copy the HomeEquip and
        // the Equip share the same instances.
        homeEquip.highlights = equip.highlights;
        homeEquip.complex_highlights = equip.complex_highlights;
        homeEquip.rec_desc = equip.rec_desc;
        homeEquip.product = equip.product;
        homeEquip.serverid = equip.serverid;
        homeEquip.eid = equip.eid;
        // Takes the Equip's eid-or-serial result rather than its game_ordersn field, and this
        // value feeds getHashKey.
        homeEquip.game_ordersn = equip.getEidOrSn();
        homeEquip.agg_added_attrs = equip.agg_added_attrs;
        homeEquip.platform_type = equip.platform_type;
        homeEquip.price = equip.price;
        homeEquip.new_other_info = equip.getOtherInfo();
        homeEquip.storage_type = equip.storage_type;
        homeEquip.tag_key = equip.tag_key;
        homeEquip.equip_type = equip.equip_type;
        homeEquip.equip_server_sn = equip.equip_server_sn;
        homeEquip.kindid = equip.kindid;
        homeEquip.equip_level = equip.equip_level;
        // The Equip's status field becomes equip_status here, not its equip_status field.
        homeEquip.equip_status = equip.status;
        homeEquip.reco_request_id = equip.reco_request_id;
        homeEquip.diy_desc = equip.diy_desc;
        homeEquip.block_diy_description = equip.block_diy_description;
        homeEquip.is_time_lock = equip.is_time_lock;
        homeEquip.is_recommend_choice = equip.is_recommend_choice;
        homeEquip.giv2_gear_desc = equip.giv2_gear_desc;
        homeEquip.giv2_activity_price = equip.giv2_activity_price;
        homeEquip.activity_info = equip.activity_info;
        homeEquip.is_giv2_allowance = equip.is_giv2_allowance;
        homeEquip.exposure_info = equip.exposure_info;
        return homeEquip;
    }

    /**
     * Gate for the exposure readers, so they call getAsJsonObject only on a JSON object, which
     * Gson would otherwise reject with an exception. A JSON null or an array gives false.
     */
    public boolean checkExposureInfoValid() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3180)) {
            return ((boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3180));
        }
        return exposure_info != null && exposure_info.isJsonObject();
    }

    /**
     * Returns the first string of the recommend_reasons array; for example, ["a","b"] gives "a". A
     * missing key, an empty array or invalid exposure_info gives null.
     */
    public String getExposureRecommendReason() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3178)) {
            return ((String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3178));
        }
        if (checkExposureInfoValid()) {
            try {
                JsonObject jsonObject = exposure_info.getAsJsonObject();
                if (!jsonObject.has("recommend_reasons")) {
                    return null;
                }
                JsonArray jsonArray = jsonObject.get("recommend_reasons").getAsJsonArray();
                if (jsonArray.size() <= 0) {
                    return null;
                }
                return jsonArray.get(0).getAsString();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return null;
    }

    /**
     * Prefixes title_ad_str to format_equip_name with no separator; for example, "AB" and "Sword"
     * give "ABSword".
     */
    public String getShowingName() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3177)) {
            return ((String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3177));
        }
        if (checkExposureInfoValid()) {
            try {
                JsonObject jsonObject = exposure_info.getAsJsonObject();
                if (!jsonObject.has("title_ad_str")) {
                    return format_equip_name;
                }
                String message = jsonObject.get("title_ad_str").getAsString();
                // An empty title does not return here and falls through to the plain name below.
                if (!TextUtils.isEmpty(message)) {
                    return message + format_equip_name;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return format_equip_name;
    }

    public boolean hasGiv2GearDesc() {
        return giv2_gear_desc != null && giv2_gear_desc.length > 0;
    }

    /**
     * Any positive activity price marks a promotion; 0 or less means none.
     */
    public boolean isPromotionEquip() {
        return giv2_activity_price > 0;
    }

    /**
     * Needs both a saleable status and a kind id or equip type that is listed in the factory
     * config.
     */
    public boolean isSupportQuickBuy(@Nullable ProductFactory product_factory) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{product_factory}, argTypes, this, thunder, false, 3181)) {
                return ((boolean) ThunderUtil.drop(new Object[]{product_factory}, argTypes, this, thunder, false, 3181));
            }
        }
        // A null factory leaves no config to consult, so quick buy is refused.
        if (product_factory == null) {
            return false;
        }
        // Only status codes 2 and 3 count as saleable; every other value refuses quick buy.
        boolean canSale = equip_status == 2 || equip_status == 3;
        // kindid is turned into a string before lookup, so 7 is matched as "7". A match in either
        // the kind id list or the equip type list is enough.
        boolean isQuickBuyKind = product_factory.getConfig().supportQuickBuyKindIds.contains(String.valueOf(kindid)) ||
                product_factory.getConfig().supportQuickBuyEquipTypes.contains(equip_type);
        return canSale && isQuickBuyKind;
    }

    /**
     * True only when the first entry of the reinforce array is exactly "highlights". An absent or
     * empty array, invalid exposure_info or a parse failure gives false, and a parse failure is
     * also reported.
     */
    public boolean reinforceHighLights() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3179)) {
            return ((boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3179));
        }
        if (checkExposureInfoValid()) {
            try {
                JsonObject jsonObject = exposure_info.getAsJsonObject();
                if (!jsonObject.has("reinforce")) {
                    return false;
                }
                JsonArray jsonArray = jsonObject.get("reinforce").getAsJsonArray();
                if (jsonArray.size() <= 0) {
                    return false;
                }
                return "highlights".equals(jsonArray.get(0).getAsString());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return false;
    }

    /**
     * Builds a fresh Equip that mirrors transform, so a round trip keeps the copied fields.
     * complex_highlights is not set here, and the eid-or-serial value taken by transform returns
     * as game_ordersn.
     */
    public Equip toEquip() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3175)) {
            return ((Equip) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3175));
        }
        Equip equip = new Equip();
        equip.icon = icon;
        equip.format_equip_name = format_equip_name;
        equip.equip_name = equip_name;
        equip.level_desc = level_desc;
        equip.area_name = area_name;
        equip.server_name = server_name;
        // accept_bargain is stored as allow_urs_bargain; transform read it through
        // isAcceptBargain.
        equip.allow_urs_bargain = accept_bargain;
        equip.pass_fair_show = is_fair_show ? 0 : 1;
        equip.desc_sumup_short = desc_sumup_short;
        equip.highlights = highlights;
        equip.rec_desc = rec_desc;
        equip.product = product;
        equip.serverid = serverid;
        equip.eid = eid;
        equip.game_ordersn = game_ordersn;
        equip.agg_added_attrs = agg_added_attrs;
        equip.platform_type = platform_type;
        equip.price = price;
        equip.setOtherInfo(new_other_info);
        equip.storage_type = storage_type;
        equip.tag_key = tag_key;
        equip.equip_type = equip_type;
        equip.equip_server_sn = equip_server_sn;
        equip.kindid = kindid;
        equip.equip_level = equip_level;
        // The single equip_status value fills both status and equip_status on the Equip.
        equip.status = equip_status;
        equip.equip_status = equip_status;
        equip.reco_request_id = reco_request_id;
        equip.diy_desc = diy_desc;
        equip.block_diy_description = block_diy_description;
        equip.is_time_lock = is_time_lock;
        equip.is_recommend_choice = is_recommend_choice;
        equip.giv2_gear_desc = giv2_gear_desc;
        equip.giv2_activity_price = giv2_activity_price;
        equip.activity_info = activity_info;
        equip.is_giv2_allowance = is_giv2_allowance;
        equip.exposure_info = exposure_info;
        return equip;
    }
}
