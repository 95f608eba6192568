/*
 * Shows the product's banner adverts in the top carousel and hides it when the advert loader is
 * null or has none. refresh runs in the constructor and can be repeated. release stops the
 * carousel turning and is meant for when the view goes away.
 */
package com.netease.xyqcbg.viewholders;

import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Advertise;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import java.util.List;

/**
 * The banner carousel at the top of the home feed: the game's banner adverts; hidden without
 * any.
 */
public class TopBannerViewHelper {
    private final View mView;
    private final ProductFactory mProductFactory;
    private final AdvertiseBanner mBanner;

    public TopBannerViewHelper(View view, ProductFactory productFactory) {
        mView = view;
        mProductFactory = productFactory;
        mBanner = view.findViewById(R.id.banner_top);
        refresh();
    }

    public void refresh() {
        List<Advertise> banners = mProductFactory.mProductAdvertiseLoader != null
                ? mProductFactory.mProductAdvertiseLoader.getBannerAdvertises() : null;
        // A null or empty list both count as "no banners", e.g. an empty list sets the view to
        // GONE.
        boolean has = banners != null && !banners.isEmpty();
        mView.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            // At most 5 adverts become pages. startPlay only begins turning when more than one
            // page was added.
            mBanner.setBanners(banners, 5);
            mBanner.startPlay();
        }
    }

    /**
     * Stops the carousel's automatic turning.
     */
    public void release() {
        mBanner.stopFlipping();
    }
}
