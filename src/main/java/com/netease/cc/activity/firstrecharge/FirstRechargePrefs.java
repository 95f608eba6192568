/*
 * Reads whether the first recharge succeeded from the private "first_recharge" preferences;
 * callers write the flag through getPreferences, and hasRecharged stays false until it is set.
 */
package com.netease.cc.activity.firstrecharge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the first recharge's success is kept ("_is_first_recharge_success").
 */
public class FirstRechargePrefs {
    private final SharedPreferences preferences;

    public FirstRechargePrefs(Context context) {
        preferences = context.getSharedPreferences("first_recharge", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean hasRecharged() {
        return preferences.getBoolean("_is_first_recharge_success", false);
    }
}
