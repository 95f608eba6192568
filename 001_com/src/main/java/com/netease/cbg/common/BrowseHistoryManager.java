package com.netease.cbg.common;

import com.netease.cbg.CbgApp;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.sp.SettingPrefs;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The items seen on the detail screen, kept on the device (by server and order number), so the
 * lists can show them as browsed.
 */
public class BrowseHistoryManager {
    private static final String KEY_BROWSED = "browsed_equips";
    private static BrowseHistoryManager sInstance;
    private final SettingPrefs mPrefs = new SettingPrefs(CbgApp.getContext(), "browse_history");

    public static synchronized BrowseHistoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new BrowseHistoryManager();
        }
        return sInstance;
    }

    private static String key(Equip equip) {
        return equip.serverid + "_" + equip.game_ordersn;
    }

    public boolean contains(Equip equip) {
        return mPrefs.getStringSet(KEY_BROWSED, new LinkedHashSet<String>()).contains(key(equip));
    }

    public void add(Equip equip) {
        Set<String> browsed = new LinkedHashSet<>(mPrefs.getStringSet(KEY_BROWSED, new LinkedHashSet<String>()));
        browsed.add(key(equip));
        mPrefs.putStringSet(KEY_BROWSED, browsed);
    }
}
