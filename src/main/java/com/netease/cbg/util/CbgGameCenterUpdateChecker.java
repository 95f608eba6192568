/*
 * Asks the game center library whether an update exists and keeps the answer in a static flag.
 * updateGameCenterData passes the update JSON URL from the string resources to
 * GameCenterApi.checkForUpdate, and its callback writes mHasUpdate.
 */
package com.netease.cbg.util;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.ps.gamecenter.GameCenterApi;

public class CbgGameCenterUpdateChecker {
    public static Thunder thunder;
    /**
     * Holds what the latest callback reported. It starts false and keeps its previous value until
     * a callback runs.
     */
    public static boolean mHasUpdate = false;

    public CbgGameCenterUpdateChecker() {
    }

    public static void updateGameCenterData(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, (Object)null, thunder, true, 2391)) {
                ThunderUtil.dropVoid(new Object[]{context}, argTypes, (Object)null, thunder, true, 2391);
                return;
            }
        }

        GameCenterApi.checkForUpdate(context.getResources().getString(com.netease.cbg.R.string.ntes_ps_gamecenter__update_json_url), context, new GameCenterApi.CheckForUpdateCallback() {
            public static Thunder thunder;

            @Override
            public void onUpdateChecked(boolean hasUpdate) {
                CbgGameCenterUpdateChecker.mHasUpdate = hasUpdate;
            }
        });
    }
}
