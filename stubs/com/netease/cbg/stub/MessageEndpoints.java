package com.netease.cbg.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's inbox (the marketplace's server can't be had): the messages posted
 * to each account as things happen to it (e.g. a counter-offer sent, with the item it was for), by category
 * ({@code message.py?act=msg_category}, with unread counts) and listed
 * ({@code message.py?act=msg_list}, one category by {@code type} or all), which reads them.
 */
public class MessageEndpoints {
    private static final String[][] CATEGORIES = {{"system", "系统消息"}, {"trade", "交易消息"}, {"bargain", "还价消息"}};
    private static final Map<BackendServer, MessageEndpoints> INBOXES = new WeakHashMap<>();
    /** The messages of each account (by urs), newest last. */
    private final Map<String, List<JSONObject>> mMessages = new HashMap<>();
    private int mLastMsgId;

    static void register(BackendServer server) {
        MessageEndpoints endpoints = new MessageEndpoints();
        synchronized (INBOXES) {
            INBOXES.put(server, endpoints);
        }
        server.addEndpoint("message.py?act=msg_category", endpoints::categories);
        server.addEndpoint("message.py?act=msg_list", endpoints::list);
    }

    /** Posts a message of a category to the account, unread, with the parts it carries (e.g. the item it is about). */
    public static void post(BackendServer server, BackendServer.User user, String type, String product, String subject,
                            String text, JSONObject... components) throws JSONException {
        MessageEndpoints endpoints;
        synchronized (INBOXES) {
            endpoints = INBOXES.get(server);
        }
        synchronized (endpoints) {
            endpoints.mMessages.computeIfAbsent(user.urs, urs -> new ArrayList<>()).add(new JSONObject()
                    .put("msgid", String.valueOf(++endpoints.mLastMsgId)).put("type", type).put("product", product)
                    .put("subject", subject).put("message", text).put("status", 0).put("components", new JSONArray(Arrays.asList(components)))
                    .put("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
            user.newMsgCount++;
        }
    }

    private synchronized JSONObject categories(BackendServer.User user, Map<String, String> params) throws JSONException {
        JSONArray categories = new JSONArray();
        for (String[] category : CATEGORIES) {
            JSONObject item = new JSONObject().put("type", category[0]).put("name", category[1]);
            int unread = 0;
            for (JSONObject message : mMessages.getOrDefault(user.urs, List.of())) {
                if (message.getString("type").equals(category[0])) {
                    unread += message.getInt("status") == 0 ? 1 : 0;
                    item.put("last_subject", message.getString("subject"));
                }
            }
            categories.put(item.put("unread_count", unread));
        }
        return new JSONObject().put("status", 1).put("categories", categories);
    }

    private synchronized JSONObject list(BackendServer.User user, Map<String, String> params) throws JSONException {
        JSONArray msgs = new JSONArray();
        List<JSONObject> messages = mMessages.getOrDefault(user.urs, List.of());
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject message = messages.get(i);
            if (params.get("type") == null || params.get("type").equals(message.getString("type"))) {
                if (message.getInt("status") == 0) {
                    message.put("status", 1);
                    user.newMsgCount = Math.max(0, user.newMsgCount - 1);
                }
                msgs.put(message);
            }
        }
        return new JSONObject().put("status", 1).put("msgs", msgs);
    }
}
