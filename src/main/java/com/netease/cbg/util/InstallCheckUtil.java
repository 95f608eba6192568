/*
 * Reports whether a package is installed by asking PackageManager for its info: success means
 * installed, and NameNotFoundException means not.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class InstallCheckUtil {

    public static final String MKEY_PACKAGE_NAME = "com.netease.mkey";
    public static final String PACKAGE_NAME_GOD_LIKE = "com.netease.gl";
    public static Thunder thunder;

    public static boolean checkInstalled(Context mContext, String packageName) {
        // Starts true and is cleared only by NameNotFoundException; any other exception reaches
        // the caller.
        boolean isInstall = true;
        if (thunder != null) {
            Class[] cs = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{mContext, packageName}, cs, null, thunder, true, 2439)) {
                return (Boolean) ThunderUtil.drop(new Object[]{mContext, packageName}, cs, null, thunder, true, 2439);
            }
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            // The returned info is not used; only whether the lookup throws matters. Flag 0 asks
            // for no extra details.
            pm.getPackageInfo(packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isInstall = false;
        }
        return isInstall;
    }
}
