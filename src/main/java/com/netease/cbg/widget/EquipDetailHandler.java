package com.netease.cbg.widget;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.activities.EquipDescItemActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The calls of an item's description page that need the item: "show_desc_item" opens another page
 * of its description (the call's title, file and index) for the same item.
 */
public class EquipDetailHandler {
    private final Activity mActivity;
    private final String mProductName;
    private final Map<String, String> mEquipData;

    public EquipDetailHandler(Activity activity, String productName, Map<String, String> equipData) {
        mActivity = activity;
        mProductName = productName;
        mEquipData = equipData;
    }

    /** True when the call was handled. */
    public boolean dispatch(String func, JSONObject params) {
        if (!"show_desc_item".equals(func)) {
            return false;
        }
        HashMap<String, String> data = new HashMap<>(mEquipData);
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, params.optString(key));
        }
        mActivity.startActivity(new Intent(mActivity, EquipDescItemActivity.class).putExtra("data", data)
                .putExtra("product", mProductName).putExtra("currentIdx", params.optInt("index")));
        return true;
    }
}
