package com.netease.xyqcbg.common;

import com.netease.cbg.common.ExternalUrlHandler;

/**
 * The URL handler of this app's own product; it opens the same app links as ExternalUrlHandler.
 */
public class ProductUrlHandler extends ExternalUrlHandler {
    private static final ProductUrlHandler sInstance = new ProductUrlHandler();

    public static ProductUrlHandler getInstance() {
        return sInstance;
    }
}
