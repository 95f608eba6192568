/*
 * Keeps the browse history as one JSON array under a single key in SettingPrefs, read and
 * rewritten whole on each call. Entries are matched by the server id and order number together.
 * add drops any match, puts the item first and keeps at most 100. contains and removeItem use the
 * same key. The public methods synchronize on the single instance, so one read-modify-write
 * finishes before another starts.
 */
package com.netease.cbg.common;

import com.netease.cbg.CbgApp;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.sp.SettingPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The items seen on the detail screen, kept on the device (newest first, as the item was shown,
 * one entry per server and order number), so the lists can show them as browsed and the recent
 * views list them.
 */
public class BrowseHistoryManager {
    private static final String KEY_BROWSED = "browsed_equip_list";
    private static final int MAX_SIZE = 100;
    private static BrowseHistoryManager sInstance;
    private final SettingPrefs mPrefs = new SettingPrefs(CbgApp.getContext(), "browse_history");

    public static synchronized BrowseHistoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new BrowseHistoryManager();
        }
        return sInstance;
    }

    /**
     * For example, server 12 and order sn "ABC" give "12_ABC", and the same sn on another server
     * is a separate entry.
     */
    private static String key(Equip equip) {
        return equip.serverid + "_" + equip.game_ordersn;
    }

    public synchronized List<Equip> getEquips() {
        try {
            // The list is written with Gson and read back with Equip.parseList. Unreadable JSON
            // gives an empty list, and the next save overwrites it.
            return Equip.parseList(new JSONArray(mPrefs.getString(KEY_BROWSED, "[]")));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    private void save(List<Equip> equips) {
        mPrefs.putString(KEY_BROWSED, GsonFactory.getGson().toJson(equips));
    }

    public synchronized boolean contains(Equip equip) {
        for (Equip browsed : getEquips()) {
            if (key(browsed).equals(key(equip))) {
                return true;
            }
        }
        return false;
    }

    public synchronized void add(Equip equip) {
        List<Equip> equips = getEquips();
        removeFrom(equips, equip);
        equips.add(0, equip);
        // With 100 entries stored, adding a new one makes 101 and the oldest, at index 100, is cut
        // off.
        save(equips.size() > MAX_SIZE ? equips.subList(0, MAX_SIZE) : equips);
    }

    public synchronized void removeItem(Equip equip) {
        List<Equip> equips = getEquips();
        removeFrom(equips, equip);
        save(equips);
    }

    public synchronized void clearAll() {
        save(new ArrayList<Equip>());
    }

    private static void removeFrom(List<Equip> equips, Equip equip) {
        for (Iterator<Equip> it = equips.iterator(); it.hasNext(); ) {
            // Every match is removed, not just the first, so each key appears at most once after
            // add.
            if (key(it.next()).equals(key(equip))) {
                it.remove();
            }
        }
    }
}
