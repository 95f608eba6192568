/*
 * Sends and registers broadcasts through LocalBroadcastManager, so intents travel only inside the
 * app's own process. Each static method first offers its arguments to ThunderUtil. Only when
 * ThunderUtil declines does the method reach LocalBroadcastManager.getInstance for the given
 * context. This class never unregisters receivers by itself, so callers must pair each
 * registration with unregisterReceiver on the same manager.
 */
package com.netease.cbg.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BroadcastUtil {
    /**
     * When this field is non-null and ThunderUtil.canDrop accepts a call's arguments, the method
     * returns through ThunderUtil.dropVoid and skips its own body. Each method passes its own
     * fixed integer to both calls.
     */
    public static Thunder thunder;

    public BroadcastUtil() {
    }

    public static void sendBroadcast(Context context, Intent intent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, (Object)null, thunder, true, 2366)) {
                ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, (Object)null, thunder, true, 2366);
                return;
            }
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver br, String... actions) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BroadcastReceiver.class, String[].class};
            if (ThunderUtil.canDrop(new Object[]{context, br, actions}, argTypes, (Object)null, thunder, true, 2367)) {
                ThunderUtil.dropVoid(new Object[]{context, br, actions}, argTypes, (Object)null, thunder, true, 2367);
                return;
            }
        }

        // A null or empty action list registers nothing. Each action gets its own IntentFilter, so
        // one receiver given actions "a" and "b" holds two registrations. A single
        // unregisterReceiver call removes both.
        if (actions != null && actions.length > 0) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            String[] actionArray = actions;
            int count = actions.length;

            for(int index = 0; index < count; ++index) {
                String action = actionArray[index];
                lbm.registerReceiver(br, new IntentFilter(action));
            }
        }

    }

    /**
     * A call with exactly one String argument resolves here and not to the varargs overload,
     * because Java tries non-varargs methods first.
     */
    public static void registerReceiver(Context context, BroadcastReceiver br, String action) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BroadcastReceiver.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, br, action}, argTypes, (Object)null, thunder, true, 2368)) {
                ThunderUtil.dropVoid(new Object[]{context, br, action}, argTypes, (Object)null, thunder, true, 2368);
                return;
            }
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(br, new IntentFilter(action));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver br) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BroadcastReceiver.class};
            if (ThunderUtil.canDrop(new Object[]{context, br}, argTypes, (Object)null, thunder, true, 2369)) {
                ThunderUtil.dropVoid(new Object[]{context, br}, argTypes, (Object)null, thunder, true, 2369);
                return;
            }
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(br);
    }
}
