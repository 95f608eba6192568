/*
 * Registers a connectivity broadcast receiver that turns each change into a NetworkChangeState for
 * a callback, and checks such a state for a live network.
 */
package com.netease.cc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.cc.utils.network.NetworkChangeState;

/**
 * Tells the room about network changes.
 */
public class NetworkHelper {
    @SuppressWarnings("deprecation")
    public static BroadcastReceiver registerNetworkReceiver(Context context, ResultCallback<NetworkChangeState> callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // Type is -1 when there is no active network or it isn't connected, which
                // isConnected reads as offline.
                callback.call(new NetworkChangeState(info != null && info.isConnected() ? info.getType() : -1));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The caller keeps this receiver to unregister it later.
        return receiver;
    }

    public static boolean isConnected(NetworkChangeState state) {
        // A null state counts as offline.
        return state != null && state.type >= 0;
    }
}
