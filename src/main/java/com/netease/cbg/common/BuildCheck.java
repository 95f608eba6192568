/*
 * Answers which kind of build is running from fixed values: isDebug and isQaTest return false, and
 * the other checks are built on them.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BuildCheck {
    public static Thunder thunder;

    public static boolean isDebug() {
        return false;
    }

    public static boolean isQaTest() {
        return false;
    }

    /**
     * With both checks false, this returns true unless ThunderUtil handles the call.
     */
    public static boolean isRelease() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, (Object) null, thunder, true, 1072)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, (Object) null, thunder, true, 1072);
            }
        }
        return !isDebug() && !isQaTest();
    }

    public static boolean isBeta() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, (Object) null, thunder, true, 1073)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, (Object) null, thunder, true, 1073);
            }
        }
        // Compares two different literals, so the result is false whenever this body runs, even
        // though isRelease is true.
        return isRelease() && "beta".equals("release");
    }

    public static boolean isOnline() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, (Object) null, thunder, true, 1074)) {
                return (Boolean) ThunderUtil.drop(new Object[0], null, (Object) null, thunder, true, 1074);
            }
        }
        // True here because isRelease is true; isBeta adds nothing while it stays false.
        return isBeta() || isRelease();
    }
}
