package com.netease.cbg.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.ExposureManager;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The home feed's entrance to the players' circle (the product config's circle_url); hidden
 * when the game has none.
 */
public class CbgCircleEntranceViewHolder extends AbsViewHolder {
    private final String mUrl;

    private CbgCircleEntranceViewHolder(View view, ProductFactory productFactory) {
        super(view);
        mUrl = productFactory.Config.getData().optString("circle_url");
        view.setVisibility(TextUtils.isEmpty(mUrl) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(v -> WebActivity.openUrl(v.getContext(), mUrl, "圈子"));
    }

    public static CbgCircleEntranceViewHolder create(ViewGroup parent, ProductFactory productFactory) {
        return new CbgCircleEntranceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_cbg_circle_entrance, parent, false), productFactory);
    }

    /** The entrance counts as seen when it is on screen while the feed is visible. */
    public void setVisibleToUser(boolean visible) {
        if (visible) {
            ExposureManager.getInstance().checkViewExposure(mView.getContext(), mView);
        }
    }
}
