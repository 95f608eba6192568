package com.netease.cc.stub;

import com.netease.cc.common.tcp.helper.TcpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the live-streaming service behind the live room (its server side, reached through
 * the live SDK's TCPClient and FileUploader).
 * It holds the open rooms in memory (from the start, room 1 鉴宝直播, open to all; the backend's
 * live listing lists them) and answers the room's requests by service and command id:
 * 512/1 enters a room (770 asks for its password, 771 refuses a wrong one, 404 for no such room),
 * 512/2 leaves it. Entering or leaving pushes the room's user count (6144/10). Voice-room skins:
 * 42239/2001 (41120/1 for a guest) lists the account's skins, 42239/2002 (41120/2) puts an owned
 * one in use and pushes 41120/3 so that open lists reload. Reports (40/10) are kept, with the
 * files uploaded for them (upload). The service can
 * also sign an account out from elsewhere (the login service, 3, code 2).
 */
public class LiveServer {
    public static final int RESULT_NEED_PASSWORD = 770;
    public static final int RESULT_WRONG_PASSWORD = 771;
    public static final int RESULT_NO_ROOM = 404;

    public static class Reply {
        public final int result;
        public final JSONObject data;

        Reply(int result, JSONObject data) {
            this.result = result;
            this.data = data;
        }
    }

    static class Room {
        final int roomId;
        final int channelId;
        final String title;
        final String password;
        final Set<String> users = new HashSet<>();

        Room(int roomId, int channelId, String title, String password) {
            this.roomId = roomId;
            this.channelId = channelId;
            this.title = title;
            this.password = password;
        }
    }

    private static final LiveServer sInstance = new LiveServer();
    private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, String>> ownedSkins = new ConcurrentHashMap<>();
    private final Map<String, Integer> skinInUse = new ConcurrentHashMap<>();
    private final java.util.List<JSONObject> reports = new java.util.ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The service starts with one room open to all: 鉴宝直播. */
    private LiveServer() {
        openRoom(1, 1, "鉴宝直播", null);
    }

    public static LiveServer get() {
        return sInstance;
    }

    /** The open rooms by room id, each {roomId, channelid, title}. */
    public java.util.List<JSONObject> getRooms() {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (Room room : new java.util.TreeMap<>(rooms).values()) {
            list.add(json("roomId", room.roomId, "channelid", room.channelId, "title", room.title));
        }
        return list;
    }

    /** An anchor opens a room; a null password leaves it open to all. */
    public void openRoom(int roomId, int channelId, String title, String password) {
        rooms.put(roomId, new Room(roomId, channelId, title, password));
    }

    /** Signs the account out: it was signed in from elsewhere. */
    public void kickOut() {
        TcpHelper.getInstance().receive(TcpHelper.SID_LOGIN, 2, 1, json("code", 2));
    }

    /** The answer to one request. */
    public synchronized Reply request(String uid, int sid, int cid, JSONObject body) {
        if (sid == 40 && cid == 10) {
            reports.add(json("from", uid, "report", body));
            return new Reply(0, new JSONObject());
        }
        if (sid == 42239 || sid == 41120) {
            return skins(uid, cid % 1000, body);
        }
        if (sid == 512) {
            Room room = rooms.get(body.optInt("roomid"));
            if (room == null) {
                return new Reply(RESULT_NO_ROOM, new JSONObject());
            }
            if (cid == 1) {
                return enter(room, body);
            }
            if (cid == 2) {
                room.users.remove(body.optString("uid"));
                pushUserCount(room);
                return new Reply(0, new JSONObject());
            }
        }
        return new Reply(RESULT_NO_ROOM, new JSONObject());
    }

    /** The reports received, each {from, report}. */
    public synchronized java.util.List<JSONObject> getReports() {
        return new java.util.ArrayList<>(reports);
    }

    /** Keeps an uploaded file; its address in the service's store. */
    public synchronized String upload(String type, byte[] data) {
        String url = "live-store://" + type + "/" + files.size();
        files.put(url, data);
        return url;
    }

    /** An account gets a skin (a gift or a purchase). */
    public synchronized void grantSkin(String uid, int bgId, String name) {
        skinsOf(uid).put(bgId, name);
    }

    public synchronized int getSkinInUse(String uid) {
        Integer inUse = skinInUse.get(uid);
        return inUse == null ? 0 : inUse;
    }

    private Map<Integer, String> skinsOf(String uid) {
        return ownedSkins.computeIfAbsent(uid, k -> new java.util.TreeMap<>());
    }

    /** cid 1 lists, cid 2 changes. */
    private Reply skins(String uid, int cid, JSONObject body) {
        Map<Integer, String> owned = skinsOf(uid);
        if (cid == 1) {
            org.json.JSONArray bgs = new org.json.JSONArray();
            for (Map.Entry<Integer, String> skin : owned.entrySet()) {
                bgs.put(json("bg_id", skin.getKey(), "name", skin.getValue(), "got", 1,
                        "in_use", skin.getKey() == getSkinInUse(uid) ? 1 : 0));
            }
            return new Reply(0, json("bgs", bgs, "svr_cur_ts", System.currentTimeMillis() / 1000));
        }
        int bgId = body.optInt("bg_id", body.optInt("bgid"));
        if (!owned.containsKey(bgId)) {
            return new Reply(0, json("code", 1));
        }
        skinInUse.put(uid, bgId);
        TcpHelper.getInstance().receive(41120, 3, 0, json("data", json("bg_id", bgId)));
        return new Reply(0, json("code", 0));
    }

    private Reply enter(Room room, JSONObject body) {
        if (room.password != null) {
            String given = body.optString("password", null);
            if (given == null) {
                return new Reply(RESULT_NEED_PASSWORD, json("pass_word", 1, "join_channel_need_pwd", 0));
            }
            if (!room.password.equals(given)) {
                return new Reply(RESULT_WRONG_PASSWORD, new JSONObject());
            }
        }
        room.users.add(body.optString("uid"));
        pushUserCount(room);
        return new Reply(0, json("roomid", room.roomId, "channelid", room.channelId,
                "title", room.title, "usercount", room.users.size()));
    }

    private void pushUserCount(Room room) {
        TcpHelper.getInstance().receive(6144, 10, 0, json("usercount", String.valueOf(room.users.size())));
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
