/*
 * Keeps the advert config of one product on top of AdvertiseLoader. loadConfig takes the JSON
 * object from super.load(), hashes its text with MD5, and parses the sixteen advert lists again
 * only when that hash differs from the one stored after the last parse. Every getter calls
 * loadConfig first, so each read reflects whatever the base loader returns at that moment, and an
 * unchanged JSON costs only a hash. Single-advert getters hand back the first element of their
 * list, or null when the list is null or empty. Pay-way lookups search the pay-type list by label.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLoader;
import com.netease.cbgbase.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductAdvertiseLoader extends AdvertiseLoader {
    public static Thunder thunder;
    /**
     * MD5 of the JSON text that was last parsed; it is null until the first parse.
     */
    private String configHash;
    private List<Advertise> bannerAdvertises;
    private List<Advertise> floatAdvertises;
    private List<Advertise> goldHallAdvertises;
    private List<Advertise> timeCardAdvertises;
    private List<Advertise> payTypeAdvertises;
    private List<Advertise> paySuccessAdvertises;
    private List<Advertise> bargainHistoryBanners;
    private List<Advertise> freeQueryAdvertises;
    private List<Advertise> paidQueryAdvertises;
    private List<Advertise> homeEntranceList;
    private List<Advertise> specialTopBanners;
    private List<Advertise> specialMidBannerList;
    private List<Advertise> specialBottomBanners;
    private List<Advertise> publishAdvertiseList;
    private List<Advertise> topAdvertises;
    private List<Advertise> recommendGameList;

    public ProductAdvertiseLoader(Context context, String advertiseAppId, String url) {
        super(context, advertiseAppId, url);
    }

    public void loadConfig() {
        // When thunder is set and ThunderUtil.canDrop accepts, ThunderUtil handles the call and
        // the body is skipped; getBannerAdvertises below uses the same guard and returns drop's
        // result.
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1261)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1261);
                return;
            }
        }

        // When the base loader yields no JSON, every list keeps its earlier value, which is null
        // if nothing was ever parsed.
        JSONObject jsonObject = super.load();
        if (null == jsonObject) {
            return;
        }
        String hash = null;
        try {
            // Hashing the text lets an unchanged config skip sixteen re-parses; if hashing throws,
            // hash stays null.
            hash = MD5Util.getMd5(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.equals(hash, configHash)) {
            try {
                // Each list is read from the array under its key, and the same key is passed to
                // parseList; for a key absent from the JSON, optJSONArray hands parseList null.
                bannerAdvertises = Advertise.parseList(jsonObject.optJSONArray("banner_advertise"), "banner_advertise");
                floatAdvertises = Advertise.parseList(jsonObject.optJSONArray("float_advertise"), "float_advertise");
                goldHallAdvertises = Advertise.parseList(jsonObject.optJSONArray("gold_hall_advertise"), "gold_hall_advertise");
                timeCardAdvertises = Advertise.parseList(jsonObject.optJSONArray("time_card_advertise"), "time_card_advertise");
                payTypeAdvertises = Advertise.parseList(jsonObject.optJSONArray("pay_type_advertise"), "pay_type_advertise");
                paySuccessAdvertises = Advertise.parseList(jsonObject.optJSONArray("pay_success_advertise"), "pay_success_advertise");
                bargainHistoryBanners = Advertise.parseList(jsonObject.optJSONArray("bargain_history_banner"), "bargain_history_banner");
                freeQueryAdvertises = Advertise.parseList(jsonObject.optJSONArray("free_query_advertise"), "free_query_advertise");
                paidQueryAdvertises = Advertise.parseList(jsonObject.optJSONArray("paid_query_advertise"), "paid_query_advertise");
                homeEntranceList = Advertise.parseList(jsonObject.optJSONArray("home_entrance_advertise"), "home_entrance_advertise");
                specialTopBanners = Advertise.parseList(jsonObject.optJSONArray("special_top_banner"), "special_top_banner");
                specialMidBannerList = Advertise.parseList(jsonObject.optJSONArray("special_mid_banner"), "special_mid_banner");
                specialBottomBanners = Advertise.parseList(jsonObject.optJSONArray("special_bottom_banner"), "special_bottom_banner");
                publishAdvertiseList = Advertise.parseList(jsonObject.optJSONArray("publish_advertise"), "publish_advertise");
                topAdvertises = Advertise.parseList(jsonObject.optJSONArray("top_advertise"), "top_advertise");
                recommendGameList = Advertise.parseList(jsonObject.optJSONArray("recommend_game_advertise"), "recommend_game_advertise");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The hash is stored even when parsing threw part-way, so the same JSON is not parsed
            // again. In that case lists assigned before the exception hold new values and the
            // later ones keep their old values.
            configHash = hash;
        }
    }

    public List<Advertise> getBannerAdvertises() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1262)) {
                return (List<Advertise>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1262);
            }
        }

        // Can return null when no config has been parsed yet; the list getters with no fallback
        // below behave the same way.
        loadConfig();
        return bannerAdvertises;
    }

    /** The advert floating over the home feed, null when there is none. */
    public Advertise getFloatAdvertise() {
        loadConfig();
        return floatAdvertises == null || floatAdvertises.isEmpty() ? null : floatAdvertises.get(0);
    }

    /** The trade-history query page's banner (null when there is none) and its free and paid query tiles. */
    public Advertise getBargainHistoryBanner() {
        loadConfig();
        return bargainHistoryBanners == null || bargainHistoryBanners.isEmpty() ? null : bargainHistoryBanners.get(0);
    }

    public List<Advertise> getFreeQueryAdvertises() {
        loadConfig();
        return freeQueryAdvertises;
    }

    public List<Advertise> getPaidQueryAdvertises() {
        loadConfig();
        return paidQueryAdvertises;
    }

    public List<Advertise> getGoldHallAdvertises() {
        loadConfig();
        return goldHallAdvertises;
    }

    /** The buying-game-time page's advert (its tips, help link, amount and pay-way ads), null when none. */
    public Advertise getTimeCardAdvertise() {
        loadConfig();
        return timeCardAdvertises == null || timeCardAdvertises.isEmpty() ? null : timeCardAdvertises.get(0);
    }

    /** The advert of a way to pay, by its name (its "label"), null when that way isn't offered. */
    public Advertise findPayTypeAdvertise(String payTypeName) {
        // A non-negative order is only possible when getSortOrder found the list non-null, so
        // get(order) is in range. For example, with labels ["card", "wallet"] and "wallet", order
        // is 1 and the second advert is returned.
        int order = getSortOrder(payTypeName);
        return order < 0 ? null : payTypeAdvertises.get(order);
    }

    /** Where a way to pay stands among the offered ones (their order in the config), -1 when not offered. */
    public int getSortOrder(String payTypeName) {
        loadConfig();
        // The null check sits in the loop condition, so a missing list yields -1. With duplicate
        // labels, the first match wins.
        for (int i = 0; payTypeAdvertises != null && i < payTypeAdvertises.size(); i++) {
            if (TextUtils.equals(payTypeAdvertises.get(i).label, payTypeName)) {
                return i;
            }
        }
        return -1;
    }

    /** The banner on the pay-success page, null when none. */
    public Advertise paySuccessAdvertise() {
        loadConfig();
        return paySuccessAdvertises == null || paySuccessAdvertises.isEmpty() ? null : paySuccessAdvertises.get(0);
    }

    /** The home's game entrances; empty when the config gives none. */
    public List<Advertise> getHomeEntranceList() {
        loadConfig();
        // The empty fallback is a new list on each call and is not stored, so changes to it never
        // reach the loader.
        return homeEntranceList == null ? new ArrayList<Advertise>() : homeEntranceList;
    }

    /**
     * Null when the config has no special top banner; getSpecialBottomBanner below works the same
     * way.
     */
    public Advertise getSpecialTopBanner() {
        loadConfig();
        return first(specialTopBanners);
    }

    public List<Advertise> getSpecialMidBannerList() {
        loadConfig();
        return specialMidBannerList;
    }

    public Advertise getSpecialBottomBanner() {
        loadConfig();
        return first(specialBottomBanners);
    }

    /** The home's publish row; empty when the config gives none. */
    public List<Advertise> getPublishAdvertiseList() {
        loadConfig();
        return publishAdvertiseList == null ? new ArrayList<Advertise>() : publishAdvertiseList;
    }

    /** The picture behind the home's title bar, null when there is none. */
    public Advertise getTopAdvertise() {
        loadConfig();
        return first(topAdvertises);
    }

    /** The home's grid of recommended games. */
    public List<Advertise> getRecommendGameList() {
        loadConfig();
        return recommendGameList;
    }

    /**
     * Shared null-or-empty check behind the single-advert getters that return the first element.
     */
    private static Advertise first(List<Advertise> advertises) {
        return advertises == null || advertises.isEmpty() ? null : advertises.get(0);
    }
}
