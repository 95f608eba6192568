/*
 * Starts and drives the Kylin component for the app. init hands Kylin the Application, a
 * PatchLogCallBack and an entrance class name, then registers a second entrance class name
 * together with the asset file name internal.jar. checkAndApply first passes on the configured
 * root URL and then runs Kylin's own checkAndApply.
 */
package com.netease.cbg.common;

import android.app.Application;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.Kylin;
import com.netease.cbg.kylin.PatchLogCallBack;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class PatchHelper {
    public static Thunder thunder;

    public static void init(Application context) {
        // When thunder is set and ThunderUtil.canDrop accepts these arguments, dropVoid runs in
        // its place with the same arguments and the body is skipped.
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Application.class};
            if (ThunderUtil.canDrop(new Object[]{context}, parameterTypes, null, thunder, true, 1259)) {
                ThunderUtil.dropVoid(new Object[]{context}, parameterTypes, null, thunder, true, 1259);
                return;
            }
        }

        Kylin.get().init(context, new PatchLogCallBack(), "com.netease.cbg.kylin.fix.FixPatchEntrance");
        Kylin.get().addAssetsPatch("com.netease.cbg.kylin.internal.InternalPatchEntrance", "internal.jar");
    }

    public static void checkAndApply() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 1260)) {
                ThunderUtil.dropVoid(new Object[]{}, null, null, thunder, true, 1260);
                return;
            }
        }

        // The root URL is passed on only when GlobalConfig holds a non-empty one, and it is set
        // before checkAndApply so that call sees it.
        if (!GlobalConfig.getInstance().mString_RootUrl.isEmpty()) {
            Kylin.get().setRootUrl(GlobalConfig.getInstance().mString_RootUrl.value());
        }
        Kylin.get().checkAndApply();
    }
}
