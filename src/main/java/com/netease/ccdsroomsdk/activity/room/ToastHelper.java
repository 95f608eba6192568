/*
 * Shows the room's toasts through ToastUtils, and does nothing when the context is null.
 */
package com.netease.ccdsroomsdk.activity.room;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.ToastUtils;

/**
 * The room's toasts.
 */
public class ToastHelper {
    public static void showToast(Context context, String text) {
        if (context != null) {
            ToastUtils.show(context, text);
        }
    }

    /** The enter-room error with its result code. */
    public static void showEnterRoomError(Context context, int result) {
        if (context != null) {
            // The result code fills the format argument of the enter-failed string. For example,
            // result 3 shows that message with 3 in it.
            showToast(context, context.getString(R.string.ccgroomsdk__tip_enter_room_failed, result));
        }
    }
}
