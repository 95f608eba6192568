/*
 * Parses the global file "global_auto_android3.json" into a game list, a lookup by identifier,
 * games grouped under the types "手游" and "端游", banner adverts and an announcement. A lazily built
 * shared instance is reached through get(), and loadConfig fills the fields from mData after the
 * base class has loaded it, each parse step replacing earlier results. Games whose
 * min_support_version is higher than the running app version are left out of the list, the map and
 * the groups.
 */
package com.netease.cbg.config;

import android.graphics.Color;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.AnnounceAdvertise;
import com.netease.cbg.models.PictureAdvertise;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.Singleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoConfig extends BaseStaticConfig {
    /**
     * Games in JSON order, after the version filter.
     */
    public ArrayList<GameInfo> mGameList;
    /**
     * Keyed by identifier; a later game with the same identifier replaces the map entry while both
     * stay in mGameList.
     */
    public Map<String, GameInfo> mGameMap;
    /**
     * Only the two types "手游" and "端游" are filled in.
     */
    public Map<String, ArrayList<GameInfo>> mGameCategory;
    public List<PictureAdvertise> mBannerAdvertise;
    /**
     * Null when the config has no announcement.
     */
    public AnnounceAdvertise mAnnouncement;


    /**
     * Builds the AutoConfig on the first get() call and returns that same object afterwards.
     */
    private static final Singleton<AutoConfig> sInstance = new Singleton<AutoConfig>() {
        public static Thunder thunder;

        @Override
        protected AutoConfig init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1624)) {
                return (AutoConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1624);
            }
            return new AutoConfig();
        }
    };


    public static AutoConfig get() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1625)) {
            return (AutoConfig) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1625);
        }
        return sInstance.get();
    }


    /**
     * Returns null for an unknown identifier and reports "game_not_found" with the map size and
     * identifier, e.g. "12:xyz".
     */
    public GameInfo getGameInfo(String gameIdentifier) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{gameIdentifier}, new Class[]{String.class}, this, thunder, false, 1626)) {
            return (GameInfo) ThunderUtil.drop(new Object[]{gameIdentifier}, new Class[]{String.class}, this, thunder, false, 1626);
        }
        GameInfo gameInfo = mGameMap.get(gameIdentifier);
        if (gameInfo == null) {
            TrackerHelper.get().traceAppError("game_not_found", mGameMap.size() + ":" + gameIdentifier);
        }
        return gameInfo;
    }

    public AutoConfig() {
        super("global_auto_android3.json");
        init();
    }

    @Override
    public void loadConfig() throws IOException, JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1627)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1627);
            return;
        }
        // The base load has to run first, because the parse steps read the mData it fills in.
        super.loadConfig();
        parseGameList(mData);
        parseBannerAdvertise(mData);
        parseAnnouncement(mData);
    }

    /**
     * Reads the colour through the shared instance rather than this object, and prefixes "#", so
     * "ff6600" becomes "#ff6600"; Color.parseColor throws IllegalArgumentException on a malformed
     * string.
     */
    public int getThemeColor(String gameIdentifier) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{gameIdentifier}, new Class[]{String.class}, this, thunder, false, 1628)) {
            return (Integer) ThunderUtil.drop(new Object[]{gameIdentifier}, new Class[]{String.class}, this, thunder, false, 1628);
        }
        String strColor = AutoConfig.get().mGameMap.get(gameIdentifier).color;
        return Color.parseColor("#" + strColor);
    }

    private void parseGameList(JSONObject data) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1629)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1629);
            return;
        }
        mGameList = new ArrayList<>();
        mGameMap = new HashMap<>();
        // A missing "game_list" makes getJSONArray throw JSONException, which ends the whole load.
        JSONArray gameListJson = data.getJSONArray("game_list");
        for (int i = 0, length = gameListJson.length(); i < length; i++) {
            JSONObject gameJson = gameListJson.getJSONObject(i);
            GameInfo gi = new GameInfo();
            gi.name = optStringOrNull(gameJson, "name");
            gi.identifier = optStringOrNull(gameJson, "identifier");
            gi.desc = optStringOrNull(gameJson, "desc");
            gi.type = optStringOrNull(gameJson, "type");
            gi.color = optStringOrNull(gameJson, "color");
            gi.icon = optStringOrNull(gameJson, "avatar");
            try {
                if (gameJson.has("min_support_version")) {
                    String appVersion = AppUtil.getVersionName(CbgApp.getContext());
                    String minVersion = gameJson.optString("min_support_version");
                    // The game is skipped only when both versions have the three-part shape and
                    // the app version is lower; e.g. app "3.1.0" with min "3.2.0" is skipped,
                    // while equal versions or any shape mismatch keep it.
                    if (AutoConfig.isVersionFormat(minVersion) && AutoConfig.isVersionFormat(appVersion) && isVersionNotAbove(appVersion, minVersion)) {
                        continue;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mGameList.add(gi);
            mGameMap.put(gi.identifier, gi);
        }
        // Groups are built after filtering, so skipped games never appear in a category.
        mGameCategory = new HashMap<>();
        mGameCategory.put("手游", getGamesByType("手游"));
        mGameCategory.put("端游", getGamesByType("端游"));
    }

    /**
     * Compares the dot-separated parts as integers from the left, and the first part that differs
     * decides: it returns true when the app part is smaller. Equal versions, different part counts
     * and non-numeric parts all return false. E.g. "3.12.0" against "3.9.0" compares 12 with 9 and
     * returns false.
     */
    private boolean isVersionNotAbove(String appVersion, String minVersion) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{appVersion, minVersion}, new Class[]{String.class, String.class}, this, thunder, false, 1631)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{appVersion, minVersion}, new Class[]{String.class, String.class}, this, thunder, false, 1631)).booleanValue();
        }
        try {
            String[] appVersions = appVersion.split("\\.");
            String[] minVersions = minVersion.split("\\.");
            if (appVersions != null && minVersions != null && appVersions.length == minVersions.length) {
                for (int i = 0, length = appVersions.length; i < length; i++) {
                    int app = Integer.valueOf(appVersions[i].trim());
                    int min = Integer.valueOf(minVersions[i].trim());
                    if (app != min) {
                        // Since the parts differ here, app <= min means the app part is strictly
                        // smaller.
                        return app <= min;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shape check for a three-part version such as "3.12.0". The first part may not start with 0,
     * so "0.9.1" does not match.
     */
    private static boolean isVersionFormat(String version) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{version}, new Class[]{String.class}, null, thunder, true, 1632)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{version}, new Class[]{String.class}, null, thunder, true, 1632)).booleanValue();
        }
        //标准Android版本号规则
        return Pattern.matches("^[1-9][0-9]*.[0-9]+.[0-9]+$", version);
    }

    /**
     * Keeps games whose type equals the given type exactly, in list order.
     */
    private ArrayList<GameInfo> getGamesByType(String type) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{type}, new Class[]{String.class}, this, thunder, false, 1633)) {
            return (ArrayList) ThunderUtil.drop(new Object[]{type}, new Class[]{String.class}, this, thunder, false, 1633);
        }
        ArrayList<GameInfo> list = new ArrayList<>();
        for (int i = 0; i < mGameList.size(); i++) {
            if (mGameList.get(i).type.equals(type)) {
                list.add(mGameList.get(i));
            }
        }
        return list;
    }

    /**
     * Returns null for a missing key or an explicit JSON null; otherwise getString gives the value
     * as text, so a number 5 becomes "5".
     */
    private static String optStringOrNull(JSONObject object, String key) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{object, key}, new Class[]{JSONObject.class, String.class}, null, thunder, true, 1634)) {
            return (String) ThunderUtil.drop(new Object[]{object, key}, new Class[]{JSONObject.class, String.class}, null, thunder, true, 1634);
        }
        return object.isNull(key) ? null : object.getString(key);
    }

    private void parseBannerAdvertise(JSONObject data) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1635)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1635);
            return;
        }
        // The list is reset on each load, so a config without "advertisements" gives an empty list
        // rather than the previous adverts.
        mBannerAdvertise = new ArrayList<>();
        if (!data.isNull("advertisements")) {
            JSONArray array = data.getJSONArray("advertisements");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject pictureAdvertiseObject = array.getJSONObject(i);
                PictureAdvertise pictureAdvertise =
                        PictureAdvertise.parsePictureAdvertise(pictureAdvertiseObject);
                mBannerAdvertise.add(pictureAdvertise);
            }
        }
    }

    private void parseAnnouncement(JSONObject data) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1636)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1636);
            return;
        }
        if (!data.isNull("announcement")) {
            JSONObject announcementData = data.getJSONObject("announcement");
            mAnnouncement = AnnounceAdvertise.parseAnnounceAdvertise(announcementData);
        } else {
            // Cleared explicitly so a reload without an announcement does not keep the old one.
            mAnnouncement = null;
        }
    }

    public static Thunder thunder;

}
