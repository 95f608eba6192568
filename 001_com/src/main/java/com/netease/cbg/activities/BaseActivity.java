package com.netease.cbg.activities;

import android.app.Activity;

import com.netease.cbg.common.CartEntranceHelper;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.utils.ToastUtils;

/**
 * Base of the app's screens that the first commit's activities extend: CbgBaseActivity (toolbar,
 * product, results for callbacks) plus what they call on themselves.
 */
public class BaseActivity extends CbgBaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        CartEntranceHelper.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CartEntranceHelper.getInstance().onStop(this);
    }

    /**
     * The toolbar's entrance to the app's messages; the app has no message list screen here, so
     * the screens show none.
     */
    protected void showAppMsgEntrance() {
    }

    public boolean isTopActivity() {
        return ActivityStack.getInstance().getTopActivity() == this;
    }

    /** Asks a logged-out user to log in (the sign-in SDK is not on this machine yet). */
    public void login(Activity activity) {
        ToastUtils.show(activity, "请先登录");
    }

    /** Whether the screen asks the user to sign in through the channel first. */
    protected boolean shouldCheckChannelLogin() {
        return true;
    }
}
