/*
 * Parses a startup advert, reading its show interval, from and to times and the shared Advertise
 * fields from one JSON object.
 */
package com.netease.cbg.models;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupAdvertise {
    public static final String IMG_PATH_IN_UPDATABLE_DIR = "startup_images/startup.png";
    public static Thunder thunder;
    public Advertise advertise;
    public long fromTime;
    public int showInterval;
    public long toTime;

    public static StartupAdvertise parseStartupAdvertise(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2180)) {
                return (StartupAdvertise) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2180);
            }
        }
        StartupAdvertise s = new StartupAdvertise();
        // show_interval, from_time and to_time are all required: getInt and getLong throw
        // JSONException when a key is absent or not numeric. A numeric string such as "30" is
        // accepted.
        s.showInterval = jsonObject.getInt("show_interval");
        s.fromTime = jsonObject.getLong("from_time");
        s.toTime = jsonObject.getLong("to_time");
        s.advertise = Advertise.parseAdvertise(jsonObject);
        return s;
    }
}
