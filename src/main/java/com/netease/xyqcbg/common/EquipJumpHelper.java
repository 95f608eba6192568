/*
 * Builds a bare Equip from the fields a list row has: either its server and order number, or its
 * server and eid. It then passes that Equip to EquipInfoActivity.showEquip, with the scan action
 * added to the caller's extras.
 */
package com.netease.xyqcbg.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;

/** Opens an item's detail from what a list row knows of it: its server and order number or eid. */
public class EquipJumpHelper {

    public static void openByOrderSn(Context context, int serverid, String gameOrdersn, ScanAction scanAction, Bundle extras) {
        Equip equip = new Equip();
        equip.serverid = serverid;
        equip.game_ordersn = gameOrdersn;
        open(context, equip, scanAction, extras);
    }

    public static void openByEid(Context context, int serverid, String eid, ScanAction scanAction, Bundle extras) {
        Equip equip = new Equip();
        equip.serverid = serverid;
        equip.eid = eid;
        open(context, equip, scanAction, extras);
    }

    private static void open(Context context, Equip equip, ScanAction scanAction, Bundle extras) {
        // The caller's Bundle is changed in place, so afterwards it holds the scan action too.
        extras.putParcelable(EquipInfoActivity.KEY_SCAN_ACTION, scanAction);
        // The context must be an Activity, or the cast throws ClassCastException.
        EquipInfoActivity.showEquip((Activity) context, equip, extras);
    }
}
