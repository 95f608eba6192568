package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.log.AppLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.TCPClient;
import com.netease.cc.common.tcp.event.LoginStateChangeEvent;
import com.netease.cc.common.tcp.event.TCPTimeoutEvent;
import com.netease.cc.common.tcp.event.login.LoginSuccessEvent;
import com.netease.cc.common.tcp.event.TcpEvent;
import com.netease.cc.login.LoginEvent;
import com.netease.cc.user.UserManager;
import com.netease.cc.utils.UiThread;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The room's live channel, signed in as the live account: sends requests by service and command id, and posts each answer or
 * pushed message to its handler or on the EventBus as SID + sid + Event (the login service, sid 3,
 * as a LoginEvent). A request that gets no answer times out. Requests sent under a tag that is
 * cancelled before the answer arrives are dropped.
 */
public class TcpHelper {
    public static final int SID_LOGIN = 3;
    private static final TcpHelper sInstance = new TcpHelper();
    private final ExecutorService channel = Executors.newSingleThreadExecutor();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    public static TcpHelper getInstance() {
        return sInstance;
    }

    /**
     * Sends data; the answer goes to the handler on the main thread, as {result, data}, or, with no
     * handler, on the EventBus.
     */
    public void send(String tag, int sid, int cid, JsonData data, boolean needResponse, boolean retry,
                     TcpResponseHandler handler) {
        cancelled.remove(tag);
        channel.execute(() -> {
            JSONObject reply = TCPClient.request(UserManager.getInstance().getUid(), sid, cid, data.mJsonData);
            if (cancelled.contains(tag)) {
                return;
            }
            if (handler != null) {
                UiThread.post(() -> {
                    if (reply == null) {
                        handler.onTimeout(tag, sid, cid);
                    } else {
                        handler.onResponse(tag, sid, cid, new JsonData(reply));
                    }
                });
            } else if (reply == null) {
                EventBus.getDefault().post(new TCPTimeoutEvent(sid, cid, data));
            } else {
                receive(sid, cid, reply.optInt("result"), reply.optJSONObject("data"));
            }
        });
    }

    public void cancel(String tag) {
        cancelled.add(tag);
    }

    /** A message from the live service: an answer or a push. */
    public void receive(int sid, int cid, int result, JSONObject data) {
        JsonData json = new JsonData(data);
        if (sid == SID_LOGIN) {
            EventBus.getDefault().post(new LoginStateChangeEvent(result == 0));
            if (result == 0) {
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
            EventBus.getDefault().post(new LoginEvent(result == 0 ? LoginEvent.Type.LOGIN_SUCCESS
                    : LoginEvent.Type.LOGIN_FAILURE, json.mJsonData.optInt("code", result)));
            return;
        }
        try {
            TcpEvent event = (TcpEvent) Class.forName(TcpEvent.class.getPackage().getName() + ".SID" + sid + "Event")
                    .getDeclaredConstructor().newInstance();
            event.sid = sid;
            event.cid = cid;
            event.result = result;
            event.mData = json;
            EventBus.getDefault().post(event);
        } catch (ReflectiveOperationException e) {
            AppLog.warn("TcpHelper", "no event for sid " + sid);
        }
    }
}
