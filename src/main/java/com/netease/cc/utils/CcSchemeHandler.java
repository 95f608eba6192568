package com.netease.cc.utils;

import android.app.Activity;
import android.net.Uri;

import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

/**
 * The live service's own links, cc://…: a link that names a room (roomid, channelid) opens it.
 */
public class CcSchemeHandler {
    public static void handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        int roomId = StringUtil.toInt(uri.getQueryParameter("roomid"));
        if (activity != null && roomId > 0) {
            CCGRoomActivity.start(activity, roomId, StringUtil.toInt(uri.getQueryParameter("channelid")), 0, 0);
        }
    }
}
