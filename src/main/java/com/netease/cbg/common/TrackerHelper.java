/*
 * Collects device, app and user fields and attaches them to tracking actions before handing them
 * to the Tracker singleton. The first get() reads the serial and version into fields once and
 * initializes Tracker with a config that takes its trace URL from GlobalConfig. Every later trace
 * call builds a fresh common-parameter map from those fields plus values read at call time. The
 * trace overloads funnel into trace(Action), which adds common params and login info, while
 * traceRawAction adds only common params. The error helpers trace and then sendAll, so the event
 * goes out at once.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.netease.cbg.CbgApp;
import com.netease.cbg.autotracker.config.TraceConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.tracker.Tracker;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.tracker.action.AppErrorAction;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.Singleton;
import com.netease.nis.bugrpt.CrashHandler;

import java.util.HashMap;
import java.util.Map;

public class TrackerHelper {
    /**
     * The Singleton wrapper builds the one instance through init(), which is the only caller of
     * the private constructor.
     */
    private static Singleton<TrackerHelper> instance = new Singleton<TrackerHelper>() {

        @Override
        protected TrackerHelper init() {
            return new TrackerHelper();
        }
    };
    private Context context;
    private String versionName;
    private String versionCode;
    private String phoneSerial;

    public static TrackerHelper get() {
        return instance.get();
    }

    /**
     * Failures in initTracker are printed and uploaded rather than thrown, so get() still returns
     * an instance; any field not yet assigned stays null and is then sent as a null value by
     * getCommonParams.
     */
    private TrackerHelper() {
        context = CbgApp.getContext();
        try {
            initTracker();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.uploadCatchedException(e);
        }
    }

    private void initTracker() {
        phoneSerial = CbgAppUtil.getPhoneSerial(context);
        versionName = String.valueOf(AppUtil.getVersionName(context));
        versionCode = String.valueOf(AppUtil.getVersionCode(context));
        getUserInfo();
        Tracker.get().init(context, new TraceConfig(context) {
            @Override
            public String getTraceUrl() {
                // The URL is read on every call rather than cached, and any exception while
                // reading the config falls back to the fixed URL below.
                try {
                    return GlobalConfig.getInstance().mString_TraceUrl.value();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "http://stats.example/1.gif";
                }
            }
        });
        // Posting is switched on only after Tracker.init, because setPost reaches the config
        // through Tracker.get().getTraceConfig().
        setPost(true);
    }

    public Map<String, String> getUserInfo() {
        Map<String, String> map = new HashMap<>();
        String urs = LoginInformation.getInstance().getUrs();
        String isLogin = LoginInformation.checkIsLogin() ? "true" : "false";
        map.put("urs", urs);
        map.put("is_user_login", isLogin);
        return map;
    }

    /**
     * Params are added to a clone, not to the passed action, so the same action object can be
     * reused across calls.
     */
    public void trace(Action action, Map<String, String> extraParams) {
        trace(action.clone().addAllParams(extraParams));
    }

    public void trace(Action action, String text) {
        trace(action.clone().setText(text));
    }

    /** A tap on view: traced with the view's class and id (CrashReporter.traceClick). */
    public void trace(View view, Action action) {
        CrashReporter.getInstance().traceClick(view, action);
    }

    public void traceRawAction(Action action) { // 只添加 commonParams，不添加用户信息
        LogHelper.d("trace", "" + action.getParams());
        Tracker.get().trace(action.clone().addAllParams(getCommonParams()));
    }

    public void trace(Action action) {
        LogHelper.d("trace", "" + action.getParams());
        Tracker.get().trace(action.clone().addAllParams(getCommonParams()).addAllParams(
                getUserInfo()));
    }

    public Map<String, String> getCommonParams() {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("version", versionName);
        commonParams.put("version_code", versionCode);
        // The time is taken at each call, so each traced action carries its own timestamp; product
        // falls back to an empty string when no current product is set.
        commonParams.put("time", Tracker.get().getCurTimeString());
        commonParams.put("fingerprint", phoneSerial);
        commonParams.put("client_type", "android");
        commonParams.put("app_type", AppType.getInstance().getName());
        commonParams.put("product", ProductFactory.getCurrent() != null
                ? ProductFactory.getCurrent().getIdentifier() : "");
        commonParams.put("os_version", String.valueOf(AppUtil.getSystemVersion()));
        commonParams.put("model", AppUtil.getDeviceType());
        commonParams.put("channel", "official");
        commonParams.put("origin_channel", DefaultSetting.getInstance().mString_OriginChannel.value());
        return commonParams;
    }

    public void traceException(Throwable throwable) {
        traceAppError("app_exception", Log.getStackTraceString(throwable));
    }

    public void traceAppError(String uploadTitle, String logStr) {
        trace(new AppErrorAction(uploadTitle, logStr));
        // sendAll follows the trace so the error is flushed right away instead of waiting for a
        // later send.
        sendAll();
    }

    public void sendAll() {
        Tracker.get().sendAll();
    }

    public void setPost(boolean post) {
        Tracker.get().getTraceConfig().setPost(post);
    }
}
