package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLoader;
import com.netease.cbgbase.utils.MD5Util;

import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the banner advertisements parsed from the loader's JSON config.
 */
public class ProductAdvertiseLoader extends AdvertiseLoader {
    public static Thunder thunder;
    private String configHash;
    private List<Advertise> bannerAdvertises;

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
}
