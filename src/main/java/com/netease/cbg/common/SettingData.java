package com.netease.cbg.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.cbg.CbgApp;

/**
 * App-wide stored data: the current product and the recent login games. Setters return an
 * unsaved change; save() writes it.
 */
public class SettingData {
    private static final String KEY_CURRENT_IDENTIFIER = "current_identifier";
    private static final String KEY_RECENT_LOGIN_GAMES = "recent_login_games";
    private final SharedPreferences.Editor mEditor;

    private SettingData(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    private static SharedPreferences prefs() {
        return CbgApp.getContext().getSharedPreferences("setting_data", Context.MODE_PRIVATE);
    }

    /** The product chosen last, null until one is chosen. */
    public static String getCurrentIdentifier() {
        return prefs().getString(KEY_CURRENT_IDENTIFIER, null);
    }

    public static SettingData setCurrentIdentifier(String identifier) {
        return new SettingData(prefs().edit().putString(KEY_CURRENT_IDENTIFIER, identifier));
    }

    public static String getRecentLoginGames() {
        return prefs().getString(KEY_RECENT_LOGIN_GAMES, null);
    }

    public static SettingData setRecenLoginGames(String recentLoginGames) {
        return new SettingData(prefs().edit().putString(KEY_RECENT_LOGIN_GAMES, recentLoginGames));
    }

    public void save() {
        mEditor.commit();
    }
}
