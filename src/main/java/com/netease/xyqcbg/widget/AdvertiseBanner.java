package com.netease.xyqcbg.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.netease.cbg.R;
import com.netease.cbg.common.AdvertiseLauncher;
import com.netease.cbg.common.AdvertiseViewHelper;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.common.ExposureManager;
import com.netease.cbg.models.Advertise;
import com.netease.cbg.tracker.action.Action;

import java.util.List;

/**
 * A carousel of adverts: one page each (image, title, label), turning every 3 s once started;
 * a tap opens the advert.
 */
public class AdvertiseBanner extends ViewFlipper {
    private boolean mSupportExposure;
    private Rect mExposureCoverArea;
    private Action mClickAction;
    private boolean mAdjustNewFont;

    public AdvertiseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** Shows at most maxCount of the adverts. */
    public void setBanners(List<Advertise> advertises, int maxCount) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < advertises.size() && i < maxCount; i++) {
            final Advertise advertise = advertises.get(i);
            View page = LayoutInflater.from(getContext()).inflate(R.layout.item_advertise_banner, this, false);
            ((TextView) page.findViewById(R.id.tv_advertise_title)).setText(advertise.title);
            if (mAdjustNewFont) {
                ((TextView) page.findViewById(R.id.tv_advertise_title)).setTextSize(16);
            }
            AdvertiseViewHelper.loadImage(page, advertise);
            AdvertiseViewHelper.bindLabel(page, advertise);
            ExposureManager.getInstance().bindAdvertise(page, advertise);
            page.setOnClickListener(v -> {
                if (mClickAction != null) {
                    CrashReporter.getInstance().traceClickWithLabel(v, mClickAction, advertise.id);
                }
                AdvertiseLauncher.getInstance().launch(getContext(), advertise);
            });
            addView(page);
        }
    }

    /** The click traced when a page is tapped (with the advert's id). */
    public void setClickAction(Action action) {
        mClickAction = action;
    }

    /** Titles in the larger font of the newer home. */
    public void setAdjustNewFont(boolean adjust) {
        mAdjustNewFont = adjust;
    }

    public void setImageRadius(int radius) {
        setClipToOutline(radius > 0);
    }

    public void setSupportExposure(boolean supportExposure) {
        mSupportExposure = supportExposure;
    }

    /** The part of the screen that the banner must be in to count as seen. */
    public void setExposureCoverArea(Rect area) {
        mExposureCoverArea = area;
    }

    public void startPlay() {
        if (mSupportExposure && getCurrentView() != null) {
            Rect rect = new Rect();
            if (getGlobalVisibleRect(rect) && (mExposureCoverArea == null || Rect.intersects(rect, mExposureCoverArea))) {
                ExposureManager.getInstance().checkViewExposure(getContext(), getCurrentView());
            }
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
