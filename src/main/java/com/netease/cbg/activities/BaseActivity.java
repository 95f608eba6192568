package com.netease.cbg.activities;

import android.app.Activity;
import android.os.SystemClock;

import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.tracker.action.Action;

import com.netease.cbg.common.CartEntranceHelper;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: CbgBaseActivity (toolbar, product, results for callbacks) plus what
 * the screens call on themselves.
 */
public class BaseActivity extends CbgBaseActivity {

    @Override
    protected void onStop() {
        super.onStop();
        CartEntranceHelper.getInstance().onStop(this);
    }
    private static final Action DURATION = new Action("duration", "停留时长", false);
    private long mResumeTime;

    /**
     * The toolbar's entrance to the app's messages; the app has no message list screen here, so
     * the screens show none.
     */
    protected void showAppMsgEntrance() {
    }

    /** The params of the screen's stay-time record, traced as it leaves; null for none. */
    public Map<String, String> getDurationStatisParams() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CartEntranceHelper.getInstance().onResume(this);
        mResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> params = getDurationStatisParams();
        if (params != null) {
            Map<String, String> record = new HashMap<>(params);
            record.put("duration", String.valueOf(SystemClock.elapsedRealtime() - mResumeTime));
            TrackerHelper.get().trace(DURATION, record);
        }
    }

    public boolean isTopActivity() {
        return ActivityStack.getInstance().getTopActivity() == this;
    }

    /** Offers a logged-out user the sign-in; the screen hears of it through the login broadcast. */
    public void login(Activity activity) {
        LoginManager.checkLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
            }
        });
    }

    /** Whether the screen asks the user to sign in through the channel first. */
    protected boolean shouldCheckChannelLogin() {
        return true;
    }
}
