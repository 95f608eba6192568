/*
 * Shows and hides the startup advert panel. The constructor hides the panel and wires a tap that
 * hides it, then routes the configured advert through AdvertiseClickListener. show checks the
 * advert's time window, the seconds since it was last shown (kept in DefaultSetting) and whether
 * the panel is already visible. It then records the time, sets the image when its static file
 * exists, sets the title and shows the panel.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.models.StartupAdvertise;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.xy2cbg.R;

import java.io.File;

/**
 * The startup advert over the main screen: GlobalConfig's startup advertisement, shown inside its
 * time window (from_time..to_time, seconds) at most once per show_interval seconds, with its image
 * from the static files. A tap hides it and opens its target.
 */
public class AdvertiseView {
    public final View mView;
    private final Activity mActivity;

    public AdvertiseView(Activity activity, ViewGroup layout) {
        mActivity = activity;
        mView = layout;
        // The panel starts hidden, and only show makes it visible.
        mView.setVisibility(View.GONE);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // The advert is read again at tap time, so what opens is the config as it is then.
                // A null advert just hides the panel.
                StartupAdvertise advertise = GlobalConfig.getInstance().mLoadingPageAdvertise;
                if (advertise != null) {
                    new AdvertiseClickListener(mActivity, advertise.advertise, null).onClick(v);
                }
            }
        });
    }

    public void show() {
        StartupAdvertise advertise = GlobalConfig.getInstance().mLoadingPageAdvertise;
        // The time is in seconds to match fromTime, toTime, showInterval and the stored shown
        // time.
        long now = System.currentTimeMillis() / 1000;
        long shown = DefaultSetting.getInstance().mLong_StartupAdvertiseShownTime.value();
        // For example, with window 100..200, interval 50 and last shown at 120: at now=160 nothing
        // happens (40 < 50), and at now=170 the panel shows. A visible panel is left alone so its
        // time is not reset.
        if (advertise == null || now < advertise.fromTime || now > advertise.toTime
                || now - shown < advertise.showInterval || mView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The time is stored before the image is looked up, so the interval counts from this
        // showing even when the image file is missing.
        DefaultSetting.getInstance().mLong_StartupAdvertiseShownTime.setValue(now);
        File image = StaticFileManager.getInstance().getStaticFile(StartupAdvertise.IMG_PATH_IN_UPDATABLE_DIR);
        // Without the image file the view keeps whatever image it had, while the title is still
        // set.
        if (image != null && image.exists()) {
            ((ImageView) mView.findViewById(R.id.iv_advertise)).setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        }
        ((TextView) mView.findViewById(R.id.tv_advertise_title)).setText(advertise.advertise.title);
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mView.setVisibility(View.GONE);
    }
}
