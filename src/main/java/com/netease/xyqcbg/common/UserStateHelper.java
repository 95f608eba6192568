package com.netease.xyqcbg.common;

import android.content.Context;

import com.netease.cbg.common.UserData;

/**
 * Forgets the state of the user who was signed in: the user data starts empty again.
 */
public class UserStateHelper {
    public static void clear(Context context) {
        UserData.get().reset();
    }
}
