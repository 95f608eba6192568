/*
 * Base for per-game config loaders. checkUpdateData serializes the auto-config data and calls the
 * subclass's loadConfig only when that text differs from the last text loaded successfully.
 * Subclasses use appendFilterArrays to turn JSON arrays into label/value options registered with
 * the current product's condition factory.
 */
package com.netease.cbg.product;

import android.text.TextUtils;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.AppGameAutoConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGameDataManager {

    /**
     * Serialized form of the last config that loadConfig accepted; null before the first load, so
     * the first check always loads.
     */
    private String lastConfigJson;

    public abstract void loadConfig(JSONObject config) throws JSONException;

    /**
     * Synchronized, so two updates on one manager never run loadConfig at the same time.
     */
    public final synchronized void checkUpdateData(AppGameAutoConfig config) {
        try {
            JSONObject data = config.getData();
            String currentConfigJson = data.toString();
            if (!TextUtils.equals(lastConfigJson, currentConfigJson)) {
                loadConfig(data);
                // Set only after loadConfig returns, so a config that throws is retried on the
                // next check instead of being marked as loaded.
                lastConfigJson = currentConfigJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, key "k" with array [{"name":"A","number":"1"}], label "name" and value "number"
     * registers {"k":[{"label":"A","value":"1"}]}.
     */
    protected void appendFilterArrays(String key, JSONArray array, String label, String value) {
        JSONArray arr = new JSONArray();
        JSONObject json = new JSONObject();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.getJSONObject(i);
                    JSONObject option = new JSONObject();
                    option.put("label", temp.getString(label));
                    option.put("value", temp.getString(value));
                    arr.put(option);
                }
                // Put only after the whole loop, so a missing field in any element leaves json
                // without the key rather than with a partial list.
                json.put(key, arr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even when array is null or parsing failed, in which case an empty object is
        // appended.
        ProductFactory.getCurrent().getConditionFactory().appendConditionValueMapping(json);
    }
}
