/*
 * Sets up a QQ-based share provider to show the QZone icon and label, with share scene 1. Both
 * constructors do the same setup after the base constructor runs. The only difference is whether
 * an app id is passed up to NewQQBaseProvider.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.res.Resources;

public class QZoneProvider extends NewQQBaseProvider {

    public QZoneProvider(Activity activity, String appId){
        super(activity, appId);
        Resources resources = activity.getResources();
        mIcon = resources.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_qzone);
        mName = resources.getString(R.string.ntes_ps_unisharer__share_with__qq_qzone);
        mShareScene = 1;
    }

    public QZoneProvider(Activity activity){
        super(activity);
        Resources resources = activity.getResources();
        mIcon = resources.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_qzone);
        mName = resources.getString(R.string.ntes_ps_unisharer__share_with__qq_qzone);
        mShareScene = 1;
    }
}
