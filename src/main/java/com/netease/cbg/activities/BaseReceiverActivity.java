package com.netease.cbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that receives the local broadcasts it lists in addActions (in onReceiveBroadcast) and
 * observes the app's events it registers in registerObservers, while it lives.
 */
public class BaseReceiverActivity extends BaseActivity {
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(intent.getAction(), intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> actions = new ArrayList<>();
        addActions(actions);
        BroadcastUtil.registerReceiver(this, mReceiver, actions.toArray(new String[0]));
        registerObservers();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    protected void addActions(List<String> actions) {
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    protected void registerObservers() {
    }

    protected <T> void observeEvent(String key, Observer<T> observer) {
        BikeHelper.INSTANCE.observeValue(key, this, observer);
    }
}
