/*
 * Records the user's recent scenes for crash reports. Each call appends a scene to a static list
 * capped at ten and republishes the whole list to CrashHandler as numbered params. It also sets
 * the scene as the current one and as a breadcrumb. The list is changed only under its own lock.
 */
package com.netease.cbg.util;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.nis.bugrpt.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public class CrashHandlerUtil {
    public static Thunder thunder;

    /**
     * Oldest first; index 0 is dropped when an eleventh entry arrives.
     */
    private static List<String> userScenes = new ArrayList<>();

    public static void setUserScene(String scene) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{scene}, cs, null, thunder, true, 2431)) {
                ThunderUtil.dropVoid(new Object[]{scene}, cs, null, thunder, true, 2431);
                return;
            }
        }
        try {
            synchronized (userScenes) {
                userScenes.add(scene);
                if (userScenes.size() > 10) {
                    userScenes.remove(0);
                }
                // Keys userScene0 to userScene9 are rewritten on every call, so once the list is
                // full each key moves to the next-newer scene.
                for (int i = 0; i < userScenes.size(); i++) {
                    CrashHandler.addUserParam("userScene" + i, userScenes.get(i));
                }
            }
            CrashHandler.setUserScene(scene);
            CrashHandler.leaveBreadcrumb(scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
