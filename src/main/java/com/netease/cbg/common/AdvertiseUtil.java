/*
 * Builds the URL that requests the advertise configuration for one app name.
 */
package com.netease.cbg.common;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvertiseUtil {
    public static Thunder thunder;

    /**
     * Puts app_name and device_type into a map, then adds the shared request parameters, so a
     * shared parameter with the same key would replace them. The map is then appended to the
     * ad/app_config URL from the root HTTP config. Being static, the ThunderUtil check passes null
     * as the receiver.
     */
    public static String getAdvertiseUrl(String appName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{appName}, argTypes, (Object) null, thunder, true, 1070)) {
                return (String) ThunderUtil.drop(new Object[]{appName}, argTypes, (Object) null, thunder, true, 1070);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_name", appName);
        params.put("device_type", "android");
        params.putAll(CbgHttpRequest.COMM_URL_PARAMS);
        return StringUtil.appendUrlParams(GlobalConfig.getInstance().mRootHttp.getHttpUrl("ad/app_config"), params);
    }
}
