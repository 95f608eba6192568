package com.netease.cbg.util;

import android.app.Activity;

import com.netease.cbg.activities.EquipInfoActivity;

/**
 * The item detail screen's helpers.
 */
public class EquipDetailUtil {
    /** Loads the item again where the activity is its detail screen. */
    public static void refresh(Activity activity) {
        if (activity instanceof EquipInfoActivity) {
            ((EquipInfoActivity) activity).refresh();
        }
    }
}
