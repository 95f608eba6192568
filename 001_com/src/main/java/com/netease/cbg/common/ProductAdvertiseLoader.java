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

/**
 * Keeps the banner advertisements parsed from the loader's JSON config.
 */
public class ProductAdvertiseLoader extends AdvertiseLoader {
    public static Thunder thunder;
    private String configHash;
    private List<Advertise> bannerAdvertises;
    private List<Advertise> floatAdvertises;
    private List<Advertise> goldHallAdvertises;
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
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1261)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1261);
                return;
            }
        }

        JSONObject jsonObject = super.load();
        // With no config, the previously parsed banners stay as they are.
        if (null == jsonObject) {
            return;
        }
        String hash = null;
        try {
            hash = MD5Util.getMd5(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MD5 of the JSON text skips reparsing when the config is unchanged. configHash is
        // updated even if parsing throws, so the same config is not parsed again and the old list
        // stays.
        if (!TextUtils.equals(hash, configHash)) {
            try {
                bannerAdvertises = Advertise.parseList(jsonObject.optJSONArray("banner_advertise"), "banner_advertise");
                floatAdvertises = Advertise.parseList(jsonObject.optJSONArray("float_advertise"), "float_advertise");
                goldHallAdvertises = Advertise.parseList(jsonObject.optJSONArray("gold_hall_advertise"), "gold_hall_advertise");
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
            configHash = hash;
        }
    }

    public List<Advertise> getBannerAdvertises() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1262)) {
                return (List<Advertise>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1262);
            }
        }

        // Reloads on every call. The result is null until a parse has succeeded.
        loadConfig();
        return bannerAdvertises;
    }

    /** The advert floating over the home feed, null when there is none. */
    public Advertise getFloatAdvertise() {
        loadConfig();
        return floatAdvertises == null || floatAdvertises.isEmpty() ? null : floatAdvertises.get(0);
    }

    public List<Advertise> getGoldHallAdvertises() {
        loadConfig();
        return goldHallAdvertises;
    }

    /** The home's game entrances; empty when the config gives none. */
    public List<Advertise> getHomeEntranceList() {
        loadConfig();
        return homeEntranceList == null ? new ArrayList<Advertise>() : homeEntranceList;
    }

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

    private static Advertise first(List<Advertise> advertises) {
        return advertises == null || advertises.isEmpty() ? null : advertises.get(0);
    }
}
