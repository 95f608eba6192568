package com.netease.cbg.util;

import android.view.View;

import com.netease.cbg.models.Advertise;
import com.netease.cbg.models.Equip;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.tracker.widget.ExposureView;

/**
 * The tracked exposures: an advert seen, an item seen in a list.
 */
public class AdTracker {
    public static Action createExposureAction(Advertise advertise) {
        return new Action("ad_exposure", advertise.title, true).addParam("ad_id", advertise.id);
    }

    public static Action createExposureData(Equip equip, int position, String viewLoc) {
        return new Action("equip_exposure", equip.equip_name, true).addParam("game_ordersn", equip.game_ordersn)
                .addParam("serverid", String.valueOf(equip.serverid)).addParam("position", String.valueOf(position))
                .addParam("view_loc", viewLoc);
    }

    /** The row inside a view that traces it when seen (with what it shows first, if given). */
    public static View wrapExposureView(View row, Action exposureData) {
        ExposureView wrapper = new ExposureView(row.getContext());
        wrapper.setLayoutParams(row.getLayoutParams());
        wrapper.addView(row);
        if (exposureData != null) {
            wrapper.bindExposureData(exposureData);
        }
        return wrapper;
    }
}
