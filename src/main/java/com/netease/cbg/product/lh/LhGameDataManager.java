/*
 * Loads one game's config into filter data. It registers the "types" array as "role_teji_options"
 * label/value options. It groups dress items from S_clothes under each cloth type, and hunter-soul
 * items from soul_hunter under five fixed factions. Getters hand out copies of the group lists,
 * and the lookup methods search those groups by item value.
 */
package com.netease.cbg.product.lh;

import android.text.TextUtils;

import com.netease.cbg.condition.TwoLevelSelectGroup;
import com.netease.cbg.condition.TwoLevelSelectItem;
import com.netease.cbg.product.BaseGameDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LhGameDataManager extends BaseGameDataManager {

    private List<TwoLevelSelectGroup> dressSelectGroups = new ArrayList<>();
    private List<TwoLevelSelectGroup> hunterSoulSelectGroups = new ArrayList<>();

    @Override
    public void loadConfig(JSONObject config) throws JSONException {
        // Fresh lists replace the old ones, so a config that throws partway leaves partly built or
        // empty groups. Lists returned earlier by the getters keep the old groups.
        dressSelectGroups = new ArrayList<>();
        hunterSoulSelectGroups = new ArrayList<>();
        JSONArray dressArray = config.getJSONArray("types");
        // Registered before the other arrays are read, so it takes effect even if a later
        // getJSONArray throws.
        appendFilterArrays("role_teji_options", dressArray, "name", "number");
        JSONArray clothTypes = config.getJSONArray("cloth_types");
        JSONArray sClothes = config.getJSONArray("S_clothes");
        JSONArray soulHunters = config.getJSONArray("soul_hunter");
        for (int i = 0; i < clothTypes.length(); i++) {
            JSONObject type = clothTypes.getJSONObject(i);
            TwoLevelSelectGroup group = new TwoLevelSelectGroup();
            group.name = type.getString("type_name");
            group.selectItems = new ArrayList<>();
            String typeNumber = type.getString("type_no");
            for (int j = 0; j < sClothes.length(); j++) {
                JSONObject item = sClothes.getJSONObject(j);
                // Matches on the raw string, without trimming, unlike the hunter-soul match below;
                // an item without "type" gives "" and matches no type_no that has a value.
                if (TextUtils.equals(item.optString("type"), typeNumber)) {
                    group.selectItems.add(buildDressItem(item, group.name));
                }
            }
            group.mergeDuplicateItem();
            dressSelectGroups.add(group);
        }

        // buildHunterSoul
        for (int i = 0; i < factionNames.length; i++) {
            String name = factionNames[i];
            TwoLevelSelectGroup group = new TwoLevelSelectGroup();
            group.name = name;
            group.selectItems = new ArrayList<>();
            String type = factionKeys[i];
            for (int j = 0; j < soulHunters.length(); j++) {
                JSONObject item = soulHunters.getJSONObject(j);
                // The type is trimmed, so an item whose type is " dark " lands in the third group,
                // 黑暗系.
                if (TextUtils.equals(item.optString("type").trim(), type)) {
                    group.selectItems.add(buildHunterSoulItem(item, group.name));
                }
            }
            hunterSoulSelectGroups.add(group);
        }
    }

    public ArrayList<TwoLevelSelectGroup> getDressSelectGroups() {
        // Copies only the list; the groups inside are the same objects the manager holds.
        return new ArrayList<>(dressSelectGroups);
    }

    public ArrayList<TwoLevelSelectGroup> getHunterSoulSelectGroups() {
        return new ArrayList<>(hunterSoulSelectGroups);
    }

    private static final String[] factionNames = {
            "圣光系",
            "泰坦系",
            "黑暗系",
            "秘术系",
            "自然系",
    };

    private static final String[] factionKeys = {
            "holy",
            "titan",
            "dark",
            "mystic",
            "nature",
    };

    private TwoLevelSelectItem buildHunterSoulItem(JSONObject item, String groupName) {
        TwoLevelSelectItem selectItem = new TwoLevelSelectItem();
        selectItem.groupName = groupName;
        selectItem.value = item.optString("number");
        selectItem.name = item.optString("chinese_name");
        return selectItem;
    }

    private TwoLevelSelectItem buildDressItem(JSONObject item, String groupName) {
        TwoLevelSelectItem selectItem = new TwoLevelSelectItem();
        selectItem.name = item.optString("name");
        selectItem.value = item.optString("number");
        selectItem.groupName = groupName;
        return selectItem;
    }

    /**
     * Returns the first item whose value matches, searching groups in cloth-type order, or null
     * when none match.
     */
    public TwoLevelSelectItem getDressItemById(String value) {
        for (TwoLevelSelectGroup group : dressSelectGroups) {
            if (group.selectItems != null) {
                for (TwoLevelSelectItem item : group.selectItems) {
                    if (TextUtils.equals(item.value, value)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same first-match search over faction groups; an equal value in two factions resolves to the
     * earlier faction.
     */
    public TwoLevelSelectItem getHunterSoulItemById(String value) {
        for (TwoLevelSelectGroup group : hunterSoulSelectGroups) {
            if (group.selectItems != null) {
                for (TwoLevelSelectItem item : group.selectItems) {
                    if (TextUtils.equals(item.value, value)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
