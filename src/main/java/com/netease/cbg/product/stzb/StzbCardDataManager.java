/*
 * Indexes hero card configs by country and by hero_id, and turns them into sorted groups for a
 * two-level picker. loadConfig must run first: it rebuilds both maps from the config's hero array,
 * and every lookup and getSelectGroups reads them. getSelectGroups walks a fixed country order and
 * sorts each country's card list in place by a computed key that is cached on each card. It then
 * converts each card to a TwoLevelSelectItem whose value is the hero_id. The static season and
 * hero-type tables feed only that sort key.
 */
package com.netease.cbg.product.stzb;

import android.text.TextUtils;

import com.netease.cbg.condition.TwoLevelSelectGroup;
import com.netease.cbg.condition.TwoLevelSelectItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;
import com.netease.cbg.util.CbgFormatUtil;
import com.netease.cbgbase.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StzbCardDataManager extends BaseGameDataManager {

    /**
     * Field name under which getSortKey caches the computed key inside the card JSON itself.
     */
    public static final String LOCA_SORT_KEY = "local_sort_key";
    public static Thunder thunder;
    /**
     * Maps a season to its digit in the sort key; unmapped seasons use 9 and sort after mapped
     * ones.
     */
    private static Map<String, String> seasonCodes = new HashMap<>();
    /**
     * Maps hero_type to its sort digit; type 2 maps to "3", so it sorts after type 3.
     */
    private static Map<Integer, String> heroTypeCodes = new HashMap<>();
    /**
     * Holds the same JSONObject instances as heroesById, so a sort key cached on a card is visible
     * through both maps.
     */
    private Map<Integer, List<JSONObject>> countryCards = new HashMap<>();
    private Map<Integer, JSONObject> heroesById = new HashMap<>();

    /**
     * The order in which getSelectGroups emits the country groups.
     */
    private int[] countries = {5, 2, 3, 4, 1};

    static {
        seasonCodes.put("S2", "1");
        seasonCodes.put("S3", "2");
        seasonCodes.put("XP", "3");
        seasonCodes.put("SP", "4");

        heroTypeCodes.put(1, "1");
        heroTypeCodes.put(2, "3");
        heroTypeCodes.put(3, "2");
    }

    @Override
    public void loadConfig(JSONObject cfg) throws JSONException {
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{cfg}, parameterTypes, this, thunder, false, 2311)) {
                ThunderUtil.dropVoid(new Object[]{cfg}, parameterTypes, this, thunder, false, 2311);
                return;
            }
        }
        // Both maps are cleared first, so a reload replaces the earlier data instead of merging
        // with it.
        heroesById.clear();
        countryCards.clear();
        // getJSONArray and getInt throw if hero or a card's country is missing, which ends the
        // load with the maps only partly filled.
        JSONArray heroes = cfg.getJSONArray("hero");
        for (int i = 0; i < heroes.length(); i++) {
            JSONObject card = heroes.getJSONObject(i);
            int country = card.getInt("country");
            List<JSONObject> cards = countryCards.get(country);
            if (cards == null) {
                cards = new ArrayList<>();
                countryCards.put(country, cards);
            }
            cards.add(card);
            // optInt gives 0 for a missing hero_id. A later card with the same id replaces the
            // earlier one here, while both stay in their country list.
            heroesById.put(card.optInt("hero_id"), card);
        }
    }

    public static String getCardName(JSONObject card) {
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{card}, parameterTypes, null, thunder, true, 2312)) {
                return (String) ThunderUtil.drop(new Object[]{card}, parameterTypes, null, thunder, true, 2312);
            }
        }
        // Builds country.name, adding .SP only for SP-season cards and .type only when the type
        // name is non-empty. A non-SP card without a type name gives just country.name.
        StringBuilder sb = new StringBuilder();
        int coutry = card.optInt("country");
        sb.append(CbgFormatUtil.getStzbCoutryName(coutry));
        sb.append(".");
        sb.append(card.optString("name"));

        String season = card.optString("season");
        String seasonName = season;
        if ("SP".equals(season)) {
            sb.append(".");
            sb.append(seasonName);
        }

        String heroType = CbgFormatUtil.getStzbHeroTypeName(card.optInt("hero_type"));
        if (!TextUtils.isEmpty(heroType)) {
            sb.append(".");
            sb.append(heroType);
        }
        return sb.toString();
    }

    private String getSortKey(JSONObject card) {
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{card}, parameterTypes, this, thunder, false, 2313)) {
                return (String) ThunderUtil.drop(new Object[]{card}, parameterTypes, this, thunder, false, 2313);
            }
        }
        // Reuses a key cached on the card by an earlier call.
        String key = card.optString(LOCA_SORT_KEY);
        if (TextUtils.isEmpty(key)) {
            // The key is pinyin, then 5 minus quality, then the type digit, then the season digit,
            // compared as a string. Example: pinyin "abc", quality 5, hero_type 2 and season S3
            // give "abc" + "0" + "3" + "2" = "abc032". With equal pinyin, higher quality therefore
            // sorts first.
            key += card.optString("pinyin");
            key += (5 - card.optInt("quality"));

            String type = heroTypeCodes.get(card.optInt("hero_type"));
            key += TextUtils.isEmpty(type) ? "9" : type;

            String season = seasonCodes.get(card.optString("season"));
            key += TextUtils.isEmpty(season) ? "9" : season;

            try {
                // The key is stored on the card so later comparisons skip rebuilding it. If put
                // fails, the key is still returned but not cached.
                card.put(LOCA_SORT_KEY, key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    public JSONObject getHeroById(int id) {
        if (thunder != null) {
            Class[] parameterTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{id}, parameterTypes, this, thunder, false, 2314)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{id}, parameterTypes, this, thunder, false, 2314);
            }
        }
        // Returns null for an unknown id, or for any id before loadConfig has run.
        return heroesById.get(id);
    }

    public List<JSONObject> getCountryCards(int country) {
        if (thunder != null) {
            Class[] parameterTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{country}, parameterTypes, this, thunder, false, 2315)) {
                return (List<JSONObject>) ThunderUtil.drop(new Object[]{country}, parameterTypes, this, thunder, false, 2315);
            }
        }
        // Returns the list stored in countryCards itself, or null for a country with no cards.
        return countryCards.get(country);
    }

    public List<TwoLevelSelectItem> getSelectedItems(int country) {
        if (thunder != null) {
            Class[] parameterTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{country}, parameterTypes, this, thunder, false, 2316)) {
                return (List<TwoLevelSelectItem>) ThunderUtil.drop(new Object[]{country}, parameterTypes, this, thunder, false, 2316);
            }
        }
        // Sorting happens on the stored list, so the new order is also what later getCountryCards
        // callers see.
        List<JSONObject> cards = getCountryCards(country);
        if (cards != null) {
            Collections.sort(cards, new Comparator<JSONObject>() {
                public static Thunder thunder;

                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    if (thunder != null) {
                        Class[] parameterTypes = {JSONObject.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{o1, o2}, parameterTypes, this, thunder, false, 2309)) {
                            return (int) ThunderUtil.drop(new Object[]{o1, o2}, parameterTypes, this, thunder, false, 2309);
                        }
                    }
                    // Compares the cached or freshly built sort keys as strings.
                    return getSortKey(o1).compareTo(getSortKey(o2));
                }
            });
        }
        // Items come out in the sorted card order.
        List<TwoLevelSelectItem> items = CollectionUtil.transfer(cards, new CollectionUtil.ItemTransfer<JSONObject, TwoLevelSelectItem>() {
            public static Thunder thunder;

            @Override
            public TwoLevelSelectItem transfer(JSONObject element) {
                if (thunder != null) {
                    Class[] parameterTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{element}, parameterTypes, this, thunder, false, 2310)) {
                        return (TwoLevelSelectItem) ThunderUtil.drop(new Object[]{element}, parameterTypes, this, thunder, false, 2310);
                    }
                }
                return cardToSelectItem(element);
            }
        });
        return items;
    }

    public static TwoLevelSelectItem cardToSelectItem(JSONObject card) {
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{card}, parameterTypes, null, thunder, true, 2317)) {
                return (TwoLevelSelectItem) ThunderUtil.drop(new Object[]{card}, parameterTypes, null, thunder, true, 2317);
            }
        }
        // value holds hero_id as text, which is what selections store. groupName is the country
        // name, the same name getSelectGroups gives the group.
        TwoLevelSelectItem item = new TwoLevelSelectItem();
        item.pinyin = card.optString("pinyin");
        item.name = getCardName(card);
        item.value = card.optString("hero_id");
        item.star = card.optInt("quality");
        item.groupName = CbgFormatUtil.getStzbCoutryName(card.optInt("country"));
        return item;
    }

    public ArrayList<TwoLevelSelectGroup> getSelectGroups() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2318)) {
                return (ArrayList<TwoLevelSelectGroup>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2318);
            }
        }
        // Builds one group per entry in countries, named after the country and filled with that
        // country's sorted items.
        ArrayList<TwoLevelSelectGroup> groups = new ArrayList<>();
        for (int i = 0; i < countries.length; i++) {
            TwoLevelSelectGroup group = new TwoLevelSelectGroup();
            group.name = CbgFormatUtil.getStzbCoutryName(countries[i]);
            group.selectItems = getSelectedItems(countries[i]);
            groups.add(group);
        }
        return groups;
    }

}
