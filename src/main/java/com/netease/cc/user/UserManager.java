package com.netease.cc.user;

import com.netease.cc.roomdata.micqueue.MicQueue;
import com.netease.cc.common.config.ClientConfig;
import com.netease.cbg.common.LoginInformation;

/**
 * The live account of the app's user, and the room it is in.
 */
public class UserManager {
    /** Guest until the app's user signs in. */
    public static final int STATE_GUEST = 0;
    public static final int STATE_LOGGED_IN = 1;

    private static final UserManager sInstance = new UserManager();
    private int roomId;
    private int channelId;
    private boolean quickExit;

    public static UserManager getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return LoginInformation.checkIsLogin();
    }

    /** The live account's id: the app user's account, empty for a guest. */
    public String getUid() {
        return isLogin() ? LoginInformation.getLoginUrs() : "";
    }

    public UserInfo getUserInfo() {
        return new UserInfo(getUid());
    }

    public int getUserState() {
        return isLogin() ? STATE_LOGGED_IN : STATE_GUEST;
    }

    public void setRoom(int roomId, int channelId) {
        this.roomId = roomId;
        this.channelId = channelId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getChannelId() {
        return channelId;
    }

    /** Leave the room at once, without a second confirm. */
    public boolean isQuickExit() {
        return quickExit;
    }

    public void setQuickExit(boolean quickExit) {
        this.quickExit = quickExit;
    }

    /** Out of the room. */
    public void clear() {
        roomId = 0;
        channelId = 0;
        quickExit = false;
    }

    /** The room's mic queue: this build's rooms have no one on the mic. */
    public MicQueue getMicQueue() {
        return new MicQueue();
    }

    /** The live account's type: the app's user. */
    public int getType() {
        return getUserState();
    }

    public int getClientType() {
        return ClientConfig.getInstance().getClientType();
    }
}
