package com.netease.cc.common.tcp.event;

import com.netease.cc.common.tcp.JsonData;

/**
 * A request of the live channel that got no answer; jsonData is what was sent.
 */
public class TCPTimeoutEvent {
    public int sid;
    public int cid;
    public JsonData jsonData;

    public TCPTimeoutEvent(int sid, int cid, JsonData jsonData) {
        this.sid = sid;
        this.cid = cid;
        this.jsonData = jsonData;
    }
}
