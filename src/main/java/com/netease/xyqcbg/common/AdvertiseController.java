package com.netease.xyqcbg.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.AdvertiseClickListener;
import com.netease.cbg.common.AdvertiseViewHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Advertise;

import java.util.List;

/**
 * The advert layer over the home tab: the product's first banner advert (its image and title),
 * shown once per screen; a tap hides it and opens its target, back only hides it. Nothing shows
 * when the product has no adverts.
 */
public class AdvertiseController {
    public final View mView;
    private Advertise mAdvertise;

    public AdvertiseController(final Activity activity, ViewGroup view) {
        mView = view;
        mView.setVisibility(View.GONE);
        mView.setOnClickListener(v -> {
            mView.setVisibility(View.GONE);
            new AdvertiseClickListener(activity, mAdvertise, null).onClick(v);
        });
    }

    public void show() {
        ProductFactory product = ProductFactory.getCurrent();
        if (mAdvertise != null || product == null || product.mProductAdvertiseLoader == null) {
            return;
        }
        List<Advertise> adverts = product.mProductAdvertiseLoader.getBannerAdvertises();
        if (adverts == null || adverts.isEmpty()) {
            return;
        }
        mAdvertise = adverts.get(0);
        ((TextView) mView.findViewById(R.id.tv_advertise_title)).setText(mAdvertise.title);
        AdvertiseViewHelper.loadImage(mView, mAdvertise);
        mView.setVisibility(View.VISIBLE);
    }

    /** Nothing in the layer plays, so there is nothing to hold while the screen is paused. */
    public void pause() {
    }
}
