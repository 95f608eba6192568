package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.tcp.JsonData;

/**
 * Gets the answer to one request of the live channel, or its time-out.
 */
public abstract class TcpResponseHandler {
    public abstract void onResponse(String callerTag, int sid, int cid, JsonData data);

    public void onTimeout(String callerTag, int sid, int cid) {
    }
}
