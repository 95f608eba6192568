/*
 * Asks the server for the account's phone binding state, then opens one of three screens from the
 * host activity: binding a new number, the lost-phone flow, or the mobile service screen.
 * checkBindStatus starts an async GET on mobile/info. Its response handler reads bind_status and
 * calls the private open methods, which build intents against the activity held since
 * construction. That activity must still be able to start activities when the response arrives.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.CbgApp;
import com.netease.cbg.activities.BindNewMobile;
import com.netease.cbg.activities.LostMobile;
import com.netease.cbg.activities.MobileServiceActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileServiceHelper {
    public static Thunder thunder;
    /**
     * Used both as the HTTP handler's context and to launch every screen.
     */
    private Activity activity;

    public MobileServiceHelper(Activity activity) {
        this.activity = activity;
    }

    public void checkBindStatus() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2442)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2442);
            return;
        }
        String url = "mobile/info";
        GlobalConfig.getInstance().mRootHttp.get(url, null, new CbgAsyncHttpResponseHandler(activity, "") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 2440)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 2440);
                        return;
                    }
                }
                int bindStatus;
                try {
                    // A missing or non-integer bind_status shows an error toast and opens nothing.
                    bindStatus = result.getInt("bind_status");
                } catch (JSONException e) {
                    ToastUtils.show(CbgApp.getContext(), "获取手机绑定状态错误");
                    return;
                }
                // 0 opens binding. 1 opens the lost-phone screen when a loss report has finished,
                // and mobile service otherwise. 2 opens the lost-phone screen with the reported
                // new number and end time. Any other value does nothing.
                if (bindStatus == 0) {
                    openBindNewMobile();
                } else if (bindStatus == 1) {
                    boolean isReportLostFinished = result.optBoolean("report_lost_finished");
                    String mobile = result.optString("mobile");
                    if (isReportLostFinished) {
                        // The end time is passed as 0 in this branch; only the finished flag
                        // differs from status 2.
                        openLostMobile(mobile, 0, isReportLostFinished);
                    } else {
                        openMobileService(mobile);
                    }
                } else if (bindStatus == 2) {
                    String newMobile = result.optString("report_new_mobile");
                    long endTime = result.optLong("report_lost_finished_time");
                    openLostMobile(newMobile, endTime, false);
                }
            }

            @Override
            public void onInvalidResult(JSONObject result) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 2441)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 2441);
                        return;
                    }
                }
                // Shows the server's msg text, or an empty string when msg is absent.
                ToastUtils.show(getContext(), result.optString("msg"));
            }
        });
    }

    private void openLostMobile(String newMobile, long endTime, boolean isReportLostFinished) {
        if (thunder != null) {
            Class[] cs = {String.class, long.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{newMobile, new Long(endTime), new Boolean(isReportLostFinished)}, cs, this, thunder, false, 2443)) {
                ThunderUtil.dropVoid(new Object[]{newMobile, new Long(endTime), new Boolean(isReportLostFinished)}, cs, this, thunder, false, 2443);
                return;
            }
        }
        Intent intent = new Intent(activity, LostMobile.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_new_mobile", newMobile);
        // key_status is 2 for a finished report and 1 otherwise. Both other extras are always set,
        // even when the end time is 0.
        bundle.putInt("key_status", isReportLostFinished ? 2 : 1);
        bundle.putLong("key_report_end_time", endTime);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void openMobileService(String mobile) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{mobile}, cs, this, thunder, false, 2444)) {
                ThunderUtil.dropVoid(new Object[]{mobile}, cs, this, thunder, false, 2444);
                return;
            }
        }
        Intent intent = new Intent(activity, MobileServiceActivity.class);
        // Passes the bound number from the response, or an empty string when absent.
        intent.putExtra("key_mobile", mobile);
        activity.startActivity(intent);
    }

    private void openBindNewMobile() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2445)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2445);
            return;
        }
        // No extras are sent; the bind screen gets only the launch intent.
        Intent intent = new Intent(activity, BindNewMobile.class);
        activity.startActivity(intent);
    }
}
