package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.setting.DefaultSetting;

/**
 * The test-server root URLs chosen in the settings, which replace the configured roots while the
 * global config says is_test_server.
 */
public class Test {
    public static String getCenterCgiHttpUrlBase(Context context) {
        return DefaultSetting.getInstance().mString_TestServerUrl.value();
    }

    /**
     * The current product's test root, or the centre one when no product or no product root is set.
     */
    public static String getCgiHttpUrlBase(Context context) {
        ProductFactory product = ProductFactory.getCurrent();
        String url = product == null ? null : product.getProductSetting().mString_TestServerUrl.value();
        return TextUtils.isEmpty(url) ? getCenterCgiHttpUrlBase(context) : url;
    }

    /** A root URL as paths are joined to it: ending in "/"; an empty one stays empty. */
    public static String filterUrlBase(String url) {
        return TextUtils.isEmpty(url) || url.endsWith("/") ? url : url + "/";
    }
}
