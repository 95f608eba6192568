package com.netease.cbg.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.netease.cbg.util.BroadcastUtil;

/**
 * Asks whether to log out; logging out clears the login, tells the app and refreshes the pages of
 * a screen that is a Callback.
 */
public class ExitPrompt {
    /** A screen whose pages follow the login. */
    public interface Callback {
        void onProductChanged(String product);

        void onFragmentsRefresh();
    }

    public interface Listener {
        void onExit();
    }

    private final Activity mActivity;

    public ExitPrompt(Activity activity) {
        mActivity = activity;
    }

    public void show(final Listener listener) {
        new AlertDialog.Builder(mActivity).setMessage("确定退出登录吗？").setNegativeButton("取消", null)
                .setPositiveButton("退出登录", (dialog, which) -> {
            LoginInformation.clearLogin();
            UserData.get().reset();
            BroadcastUtil.sendBroadcast(mActivity, new Intent(CbgIntent.ACTION_LOGOUT));
            if (mActivity instanceof Callback) {
                ((Callback) mActivity).onFragmentsRefresh();
            }
            if (listener != null) {
                listener.onExit();
            }
        }).show();
    }
}
