package com.netease.cc.utils.network;

/**
 * The network after a change: its type (ConnectivityManager.TYPE_*), or -1 with none.
 */
public class NetworkChangeState {
    public final int type;

    public NetworkChangeState(int type) {
        this.type = type;
    }
}
