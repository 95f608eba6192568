/*
 * Loads search-filter definitions from a JSON static file under a given directory and turns them
 * into condition objects. The constructor registers three extra creators on the current product's
 * ConditionFactory and only then calls init(). loadConfig runs the base load and then gives the
 * factory the parsed conditions_data.json as its value mapping. loadFilterConditions builds
 * conditions for one key's array under "conditions" in mData, while getConditionMap returns the
 * same raw entries indexed by label. Most methods first offer the call to ThunderUtil when the
 * static thunder field is set.
 */
package com.netease.cbg.config;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ButtonCheckCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.ConditionSelectServer;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.lh.LhSelectedCondition;
import com.netease.cbg.product.stzb.StzbCardSelectCondition;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterConfig extends BaseStaticConfig {

    /**
     * Key used by the one-argument loadFilterConditions; it names an array inside the "conditions"
     * object.
     */
    public static final String DEFAULT_SEARCH_KEY = "overall_search_role";
    /**
     * Both JSON paths are formatted from this directory, e.g. "a" gives
     * "a/config/filter_conditions.json" and "a/config/conditions_data.json".
     */
    private String configDir;
    private ConditionFactory conditionFactory;
    /**
     * When non-null, each guarded method asks ThunderUtil.canDrop first and, if it agrees, returns
     * what ThunderUtil.drop gives instead of running its own body.
     */
    public static Thunder thunder;

    public FilterConfig(String configDir) {
        super(String.format("%s/config/filter_conditions.json", configDir));
        this.configDir = configDir;

        // Each creator is registered under its type string, and its createCondition builds the
        // matching condition class from the factory, context and entry config.
        conditionFactory = ProductFactory.getCurrent().getConditionFactory();
        conditionFactory.addCreator(new ConditionFactory.Creator("select_server") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory conditionFactory, Context context,
                                                 JSONObject config) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] { ConditionFactory.class, Context.class, JSONObject.class };
                    if (ThunderUtil.canDrop(new Object[] {conditionFactory, context, config}, argTypes, this, thunder, false, 1646)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[] {conditionFactory, context, config}, argTypes, this,thunder, false, 1646);
                    }
                }
                return new ConditionSelectServer(conditionFactory, context, config);
            }
        });
        conditionFactory.addCreator(new ConditionFactory.Creator("stzb_select_hero") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory conditionFactory, Context context,
                                                 JSONObject config) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] { ConditionFactory.class, Context.class, JSONObject.class };
                    if (ThunderUtil.canDrop(new Object[] {conditionFactory, context, config}, argTypes, this, thunder, false, 1647)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[] {conditionFactory, context, config}, argTypes, this,thunder, false, 1647);
                    }
                }
                return new StzbCardSelectCondition(conditionFactory, context, config);
            }
        });
        // The entry's "wrap_condition" object becomes an inner ButtonCheckCondition (optJSONObject
        // yields null if it is absent), which LhSelectedCondition wraps together with the full
        // entry config.
        conditionFactory.addCreator(new ConditionFactory.Creator("condition_lh_two_level_select") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory conditionFactory, Context context,
                                                 JSONObject config) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] { ConditionFactory.class, Context.class, JSONObject.class };
                    if (ThunderUtil.canDrop(new Object[] {conditionFactory, context, config}, argTypes, this, thunder, false, 1648)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[] {conditionFactory, context, config}, argTypes, this,thunder, false, 1648);
                    }
                }
                ButtonCheckCondition condition = new ButtonCheckCondition(conditionFactory, context,
                        config.optJSONObject("wrap_condition"));
                return new LhSelectedCondition(conditionFactory, context, condition, config);
            }
        });
        // Runs last, so configDir, conditionFactory and the three creators are already in place
        // for anything init() does.
        init();
    }

    @Override
    public void loadConfig() throws IOException, JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[] {}, null, this, thunder, false, 1649)) {
                ThunderUtil.dropVoid(new Object[] {}, null, this,thunder, false, 1649);
                return;
            }
        }
        super.loadConfig();

        String jsonString = FileUtil.readFileString(
                StaticFileManager.getInstance().getStaticFile(String.format("%s/config/conditions_data.json",
                        configDir)));
        // Throws JSONException when the file text is not a JSON object, so a malformed mapping
        // file fails the whole load.
        JSONObject dataConfig = new JSONObject(jsonString);
        conditionFactory.setConditionValueMapping(dataConfig);

        // Only stzb and lh have a game data manager (it adds its option lists to the mapping);
        // AppGameAutoConfig throws for the other games.
        ProductFactory product = ProductFactory.getCurrent();
        if (product.isGameStzb() || product.isGameLh()) {
            product.getAppGameAutoConfig();
        }
    }

    @Deprecated
    public List<FilterCondition> loadFilterConditions(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class };
            if (ThunderUtil.canDrop(new Object[] {context}, argTypes, this, thunder, false, 1650)) {
                return (List<FilterCondition>) ThunderUtil.drop(new Object[] {context}, argTypes, this,thunder, false, 1650);
            }
        }
        return loadFilterConditions(context, DEFAULT_SEARCH_KEY);
    }

    /**
     * Returns null when mData, its "conditions" object or the key's array is missing; otherwise it
     * returns a new list, possibly empty, in array order.
     */
    public List<FilterCondition> loadFilterConditions(Context context, String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class, String.class };
            if (ThunderUtil.canDrop(new Object[] {context, key}, argTypes, this, thunder, false, 1651)) {
                return (List<FilterCondition>) ThunderUtil.drop(new Object[] {context, key}, argTypes, this,thunder, false, 1651);
            }
        }
        List<FilterCondition> filterConditions = null;
        if (mData == null) {
            return null;
        }
        JSONObject conditionsData = mData.optJSONObject("conditions");
        if (conditionsData == null) {
            return null;
        }
        JSONArray rootSearchFilterConditions = conditionsData.optJSONArray(key);
        if (rootSearchFilterConditions == null) {
            return null;
        }

        filterConditions = new ArrayList<>();
        for (int i = 0; i < rootSearchFilterConditions.length(); i++) {
            // An entry that is not a JSON object makes getJSONObject throw; the exception is
            // printed and only that entry is skipped, so an array of 3 with a string second gives
            // at most 2 conditions.
            try {
                JSONObject config = rootSearchFilterConditions.getJSONObject(i);
                final FilterCondition condition = conditionFactory.createFilterCondition(context, config);
                // The factory may return null for an entry, so the list can be shorter than the
                // array.
                if (condition != null) {
                    filterConditions.add(condition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return filterConditions;
    }

    /** The conditions of one search kind by their labels; null when the kind has none. */
    public ArrayMap<String, JSONObject> getConditionMap(String key) {
        JSONArray conditions = mData == null || mData.optJSONObject("conditions") == null ? null
                : mData.optJSONObject("conditions").optJSONArray(key);
        if (conditions == null) {
            return null;
        }
        ArrayMap<String, JSONObject> map = new ArrayMap<>();
        for (int i = 0; i < conditions.length(); i++) {
            JSONObject condition = conditions.optJSONObject(i);
            if (condition != null) {
                // Entries without a label all share the key optString returns for a missing value,
                // and a repeated label keeps only the later entry, e.g. two "price" entries map to
                // the second.
                map.put(condition.optString("label"), condition);
            }
        }
        return map;
    }
}
