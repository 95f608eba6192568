package com.netease.xyqcbg.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the items of a list answer and opens an item's detail.
 */
public class EquipDetailLauncher {
    /** The answer's equip_list; withListItems false drops the rows that are not items on sale. */
    public static List<Equip> parseEquipList(JSONObject json, boolean withListItems) throws JSONException {
        List<Equip> equips = JsonUtil.parseList(json.getJSONArray("equip_list").toString(), Equip[].class);
        if (!withListItems) {
            for (int i = equips.size() - 1; i >= 0; i--) {
                if (!equips.get(i).isRealEquip()) {
                    equips.remove(i);
                }
            }
        }
        return equips;
    }

    public static void showDetail(Context context, Equip equip, ScanAction scanAction) {
        showEquipDetail(context, equip, scanAction, new Bundle());
    }

    /** Opens the item's detail with the caller's extras (where it was opened from, what it shows). */
    public static void showEquipDetail(Context context, Equip equip, ScanAction scanAction, Bundle extras) {
        context.startActivity(new Intent(context, EquipInfoActivity.class).putExtras(extras)
                .putExtra(EquipInfoActivity.KEY_EQUIP_INFO, equip).putExtra(EquipInfoActivity.KEY_SCAN_ACTION, scanAction));
    }
}
