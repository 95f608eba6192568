package com.netease.cbg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GlobalConfig;

/**
 * What kind of page an address is, for the web hooks.
 */
public class UrlUtil {
    /** A page outside the app's own hosts: it hears none of the app's events. */
    public static final int TYPE_OUTSIDE = 10;
    public static final int TYPE_APP = 0;

    /** The type of url; the hosts are the root's and the product's (the current one when null). */
    public static int getUrlType(String url, ProductFactory product) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return TYPE_APP;   // a local page (file, data, about)
        }
        product = product != null ? product : ProductFactory.getCurrent();
        if (host.equals(Uri.parse(GlobalConfig.getInstance().mRootHttp.getHttpUrl("")).getHost())
                || product != null && product.Config != null && product.Config.cgiRootUrl != null && host.equals(Uri.parse(product.Config.cgiRootUrl).getHost())) {
            return TYPE_APP;
        }
        return TYPE_OUTSIDE;
    }
}
