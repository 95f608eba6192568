package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.sp.model.SettingString;

/**
 * The test-server addresses in use: the current product's and the centre's, the https ones while
 * the HTTPS switch is on.
 */
public class ServerAddressUtil {
    public static String getTestServer(Context context) {
        ProductFactory product = ProductFactory.getCurrent();
        if (product == null) {
            return getCenterServer(context);
        }
        return pick(product.getProductSetting().mString_TestServerUrl, product.getProductSetting().mString_TestServerUrlHttps);
    }

    public static String getCenterServer(Context context) {
        return pick(DefaultSetting.getInstance().mString_TestServerUrl, DefaultSetting.getInstance().mString_TestServerUrlHttps);
    }

    private static String pick(SettingString http, SettingString https) {
        return DefaultSetting.getInstance().mBoolean_TestHttpsSwitch.isTrue() ? https.value() : http.value();
    }
}
