/*
 * Rebuilds a ViewFlipper from the current product's banner adverts on each load and flips it every
 * 3000 ms until release stops it; the layout passed in must be the flipper itself, or the cast
 * fails.
 */
package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.netease.cbg.common.ProductFactory;

/**
 * The banner at the top of a product's home page: the product's banner adverts, turned in turn.
 */
public class TopBannerHelper {
    private final ViewFlipper mFlipper;

    public TopBannerHelper(View layout) {
        mFlipper = (ViewFlipper) layout;
    }

    public void load() {
        // Cleared first so a repeated load does not add the images twice, and a product without
        // adverts leaves the flipper empty.
        mFlipper.removeAllViews();
        ProductFactory product = ProductFactory.getCurrent();
        if (product == null || product.getProductAdvertiseLoader() == null
                || product.getProductAdvertiseLoader().getBannerAdvertises() == null) {
            return;
        }
        for (Object advertise : product.getProductAdvertiseLoader().getBannerAdvertises()) {
            ImageView image = new ImageView(mFlipper.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mFlipper.addView(image);
        }
        mFlipper.setFlipInterval(3000);
        mFlipper.startFlipping();
    }

    public void release() {
        mFlipper.stopFlipping();
    }
}
