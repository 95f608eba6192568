package com.netease.cc.common.tcp;

import com.netease.cc.stub.LiveServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the live SDK's TCP connection to the live service: hands each request to the live
 * service's stand-in (LiveServer) and frames its answer as {result, data}.
 */
public class TCPClient {
    public static JSONObject request(String uid, int sid, int cid, JSONObject body) {
        LiveServer.Reply reply = LiveServer.get().request(uid, sid, cid, body);
        try {
            return new JSONObject().put("result", reply.result).put("data", reply.data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
