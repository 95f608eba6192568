package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

import org.json.JSONObject;

/**
 * A message of the live channel: service id, command id, result (0 is success) and body. Each sid
 * has its own subclass, SID + sid + Event, posted on the EventBus.
 */
public class TcpEvent {
    public int sid;
    public int cid;
    public int result;
    public JsonData mData;

    public boolean isSuccessful() {
        return result == 0;
    }

    /** The body's "data" object, or null. */
    public JSONObject optData() {
        return mData == null ? null : mData.mJsonData.optJSONObject("data");
    }
}
