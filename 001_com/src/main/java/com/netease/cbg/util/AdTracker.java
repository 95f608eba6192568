package com.netease.cbg.util;

import com.netease.cbg.models.Advertise;
import com.netease.cbg.tracker.action.Action;

/**
 * The tracked exposures: an advert seen.
 */
public class AdTracker {
    public static Action createExposureAction(Advertise advertise) {
        return new Action("ad_exposure", advertise.title, true).addParam("ad_id", advertise.id);
    }
}
