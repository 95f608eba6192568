package com.netease.xyqcbg.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Advertise;

import java.util.List;

/**
 * The advert layer over the home tab: shown once per screen when the product has banner adverts
 * (back hides it); nothing shows when the product has no adverts.
 */
public class AdvertiseController {
    public final View mView;
    private boolean mShown;

    public AdvertiseController(Activity activity, ViewGroup view) {
        mView = view;
        mView.setVisibility(View.GONE);
    }

    public void show() {
        ProductFactory product = ProductFactory.getCurrent();
        if (mShown || product == null || product.mProductAdvertiseLoader == null) {
            return;
        }
        List<Advertise> adverts = product.mProductAdvertiseLoader.getBannerAdvertises();
        if (adverts == null || adverts.isEmpty()) {
            return;
        }
        mShown = true;
        mView.setVisibility(View.VISIBLE);
    }

    /** Nothing in the layer plays, so there is nothing to hold while the screen is paused. */
    public void pause() {
    }
}
