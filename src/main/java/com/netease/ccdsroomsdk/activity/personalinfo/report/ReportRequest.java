package com.netease.ccdsroomsdk.activity.personalinfo.report;

import android.content.Context;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report's requests on the live channel: a report (sid 40, cid 10; its answer comes as a
 * SID40Event, or a TCPTimeoutEvent) and a user's card (sid 6166, cid 6; as a SID6166Event).
 */
public class ReportRequest {
    private static ReportRequest sInstance;

    public static synchronized ReportRequest getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReportRequest();
        }
        return sInstance;
    }

    /**
     * @param videoUrls the uploaded videos' addresses, comma separated
     */
    public void sendReport(int ccid, String source, String reason, String description, String videoUrls,
                           String audioUrl, String chatMsg, String contentType) {
        send(40, 10, "ccid", ccid, "source", source, "reason", reason, "content", description,
                "video", videoUrls, "audio", audioUrl, "chat_msg", chatMsg, "content_type", contentType);
    }

    public void requestUserCard(int uid, int ccid, String from, int clientType, int type) {
        send(6166, 6, "uid", uid, "anchor_ccid", ccid, "from", from, "client_type", clientType, "type", type);
    }

    private void send(int sid, int cid, Object... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        TcpHelper.getInstance().send("ReportRequest", sid, cid, new JsonData(body), true, false, null);
    }
}
