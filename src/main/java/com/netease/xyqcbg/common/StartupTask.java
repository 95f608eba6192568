package com.netease.xyqcbg.common;

import android.app.Activity;

import com.netease.cbg.common.ProductFactory;

/**
 * The main screen's start-up bookkeeping: the current game becomes the most recently opened one.
 */
public class StartupTask {
    public void run(Activity activity) {
        ProductFactory product = ProductFactory.getCurrent();
        if (product != null) {
            ProductFactory.setRecentLoginGame(product.getIdentifier(), System.currentTimeMillis());
        }
    }
}
