/*
 * Parses an announcement advert, reading the display text and the shared Advertise fields from the
 * same JSON object.
 */
package com.netease.cbg.models;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceAdvertise {
    public static Thunder thunder;
    public Advertise advertise;
    public String displayText;

    public static AnnounceAdvertise parseAnnounceAdvertise(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2081)) {
                return (AnnounceAdvertise) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2081);
            }
        }
        AnnounceAdvertise announceAdvertise = new AnnounceAdvertise();
        // A missing "display_text" throws JSONException, as a missing "type" does inside
        // parseAdvertise, so both keys are required.
        announceAdvertise.displayText = jsonObject.getString("display_text");
        announceAdvertise.advertise = Advertise.parseAdvertise(jsonObject);
        return announceAdvertise;
    }
}
