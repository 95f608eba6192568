/*
 * Sends the enter and leave requests for a live room through the TCP helper, and keeps the data of
 * the enter answer. enterRoom first records the room and channel in UserManager, and exitRoom
 * later reads that channel from there. handleEnterRoomResponse stores the room data and updates
 * the client config. showPasswordDialog retries entry with a typed password.
 */
package com.netease.ccdsroomsdk.activity.room;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.netease.cbg.R;
import com.netease.cc.common.config.ClientConfig;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enters and leaves live rooms over the live channel (service 512: command 1 enters, 2 leaves).
 * The enter answer comes back as a SID512Event.
 */
public class RoomService {
    public static final int SID_ROOM = 512;
    public static final int CID_ENTER = 1;
    public static final int CID_EXIT = 2;
    private static final RoomService sInstance = new RoomService();

    public static RoomService getInstance() {
        return sInstance;
    }

    public void enterRoom(int roomId, int channelId) {
        // With a null password the body has no password key, because putOpt skips null values.
        enterRoom(roomId, channelId, null);
    }

    public void enterRoom(int roomId, int channelId, String password) {
        // Recorded before sending, so exitRoom can find the channel even if no answer comes.
        UserManager.getInstance().setRoom(roomId, channelId);
        TcpHelper.getInstance().send("TAG_ENTER_ROOM", SID_ROOM, CID_ENTER, new JsonData(body(roomId, channelId, password)), true, false, null);
    }

    public void exitRoom(int roomId) {
        // The channel comes from the last enterRoom call, not from a parameter.
        TcpHelper.getInstance().send("TAG_EXIT_ROOM", SID_ROOM, CID_EXIT, new JsonData(body(roomId, UserManager.getInstance().getChannelId(), null)), true, false, null);
    }

    /** The room's data from the enter answer. */
    public void handleEnterRoomResponse(JSONObject data) {
        RoomDataManager.setRoomData(data);
        // optJSONObject gives null when client_config is missing or is not an object, and that
        // null is passed to update as is.
        ClientConfig.getInstance().update(data.optJSONObject("client_config"));
    }

    /**
     * Asks for the room's password and enters again with it.
     *
     * @param password        non-zero when the room has a password
     * @param channelNeedPwd  non-zero when the channel has one
     */
    public void showPasswordDialog(Activity activity, int roomId, int channelId, int password, int channelNeedPwd) {
        // Without an activity no dialog can be built, so nothing is shown and no retry is sent.
        if (activity == null) {
            return;
        }
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The dialog cannot be dismissed: exit finishes the activity, and enter sends a new enter
        // request with the text as typed. The title depends only on channelNeedPwd.
        new AlertDialog.Builder(activity)
                .setTitle(channelNeedPwd != 0 ? R.string.ccgroomsdk__channel_password : R.string.ccgroomsdk__room_password)
                .setView(input)
                .setNegativeButton(R.string.btn_exit, (d, which) -> activity.finish())
                .setPositiveButton(R.string.ccgroomsdk__enter, (d, which) -> enterRoom(roomId, channelId, input.getText().toString()))
                .setCancelable(false)
                .show();
    }

    /**
     * Builds the request body from roomid, channelid, uid and the optional password. Any
     * JSONException is rethrown as an unchecked IllegalStateException.
     */
    private static JSONObject body(int roomId, int channelId, String password) {
        try {
            return new JSONObject().put("roomid", roomId).put("channelid", channelId)
                    .put("uid", UserManager.getInstance().getUid()).putOpt("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
