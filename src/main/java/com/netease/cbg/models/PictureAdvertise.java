/*
 * Parses a picture advert, reading its required icon and the shared Advertise fields from the same
 * JSON object.
 */
package com.netease.cbg.models;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureAdvertise {
    public static Thunder thunder;
    public Advertise advertise;
    public String icon;

    public static PictureAdvertise parsePictureAdvertise(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2158)) {
                return (PictureAdvertise) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2158);
            }
        }
        PictureAdvertise p = new PictureAdvertise();
        // getString throws when "icon" is absent. The value is also kept in advertise.icon, which
        // parseAdvertise reads from the same key.
        p.icon = jsonObject.getString("icon");
        p.advertise = Advertise.parseAdvertise(jsonObject);
        return p;
    }
}
