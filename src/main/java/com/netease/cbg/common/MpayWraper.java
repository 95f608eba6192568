/*
 * Connects an MpayApi instance to the app server's login and logout endpoints. The constructor
 * builds the MpayApi from GlobalConfig's login ways and registers AuthCallback. login and
 * tokenLogin store an OnMpayLoginListener in a shared field, and both SDK authentication and token
 * exchange end in handleLogin. handleLogin posts the User's uid, token and device ids to the
 * server and saves the returned urs through LoginInformation. Logout ends the SDK session, then
 * calls the server logout, which clears the stored login whatever the outcome.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.config.ServerConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbgbase.net.AsyncHttp;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.mpay.app.AuthenticationCallback;
import com.netease.mpay.app.ExchangeTokenCallback;
import com.netease.mpay.app.LoginErrorCallback;
import com.netease.mpay.app.MpayApi;
import com.netease.mpay.app.MpayConfig;
import com.netease.mpay.app.ThemeConfig;
import com.netease.mpay.app.User;
import com.netease.mpay.app.UserTicketCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MpayWraper {

    /**
     * Built once in initMpayApi, called from the constructor, and used by every public method, so
     * it is always set once construction returns.
     */
    private MpayApi mpayApi;
    /**
     * Set by login and tokenLogin and read in handleLogin's success handler. A second login call
     * before the first finishes replaces it, so only the latest listener is told.
     */
    private OnMpayLoginListener loginListener;
    /**
     * Used as the Context for the SDK, resources, the phone serial, the push token and every HTTP
     * response handler.
     */
    private Activity activity;

    public static final String URS_COOKIE_NAME = "NTES_SESS";
    public static final String URS_COOKIE_DOMAIN = "163.com";

    /**
     * Maps login way names to single-bit flags that initMpayApi ORs into the SDK login options;
     * the three values are distinct bits, so combining them never loses one.
     */
    public static final HashMap<String, Integer> LOGIN_WAYS_MAP = new HashMap<>();

    static {
        LOGIN_WAYS_MAP.put("urs", 1);
        LOGIN_WAYS_MAP.put("mobile", 16);
        LOGIN_WAYS_MAP.put("weibo", 256);

        // Runs once when the class is loaded. It is posted to the UI handler, so the callback is
        // registered on the main thread later, not during class initialization.
        registerLoginErrorCallback();
    }

    public MpayWraper(Activity activity) {
        this.activity = activity;
        initMpayApi();
    }

    private class AuthCallback implements AuthenticationCallback {

        @Override
        public void onGuestBindSuccess(User user) {

        }

        @Override
        public void onDialogFinish() {

        }

        @Override
        public void onLoginSuccess(User user) {
            handleLogin(user);
        }

        @Override
        public void onLogout(String message) {
            // A logout coming from the SDK triggers the server logout with no listener.
            requestLogout(null, "退出登录");
        }
    }

    /**
     * The theme is set before authenticateUser so the SDK screens use the caller's colour.
     * loginWay goes to the SDK unchanged, and the result arrives later through
     * AuthCallback.onLoginSuccess, which calls handleLogin.
     */
    public void login(final int loginWay, final OnMpayLoginListener loginListener, int color) {
        this.loginListener = loginListener;
        ThemeConfig theme = mpayApi.createDefaultTheme();
        theme.mActionBarColor = color;
        theme.mStatusBarColor = darkenColor(color);
        theme.mActionBarTextColor = Color.WHITE;
        theme.mActionBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        theme.mActionBarBackIcon = R.drawable.icon_back;
        theme.mActionBarBackIconSize = ViewGroup.LayoutParams.WRAP_CONTENT;

        mpayApi.setTheme(theme);

        mpayApi.authenticateUser(loginWay);
    }

    /**
     * Scales each channel by 0.8, rounding down, and returns an opaque colour. For example,
     * 0x3366CC becomes red 51→40, green 102→81 and blue 204→163.
     */
    private int darkenColor(int color) {
        float factor = 0.8f;
        // The shifts pull out the red, green and blue bytes; the input's alpha byte is dropped.
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;

        red = (int) Math.floor(red * factor);
        green = (int) Math.floor(green * factor);
        blue = (int) Math.floor(blue * factor);

        return Color.rgb(red, green, blue);
    }

    /**
     * Logs in without SDK screens by exchanging a uid and token for an SDK User. Success flows
     * into handleLogin like an interactive login, while failure goes only to failListener, never
     * to loginListener.
     */
    public void tokenLogin(String token, String uid, String deviceId, String ip,
                           final OnMpayLoginListener loginListener, final OnMpayLoginFailListener failListener) {
        this.loginListener = loginListener;
        mpayApi.exchangeToken(uid, token, deviceId, ip, new ExchangeTokenCallback() {
            @Override
            public void onSuccessed(User user) {
                handleLogin(user);
            }

            @Override
            public void onFailed(String message) {
                // failListener must be non-null when the exchange fails.
                failListener.onLoginFail("登录验证失败:" + message);
            }
        });
    }

    /**
     * listener is called only when the server logout succeeds; the SDK logout happens whatever the
     * server answers.
     */
    public void logout(final OnMpayLogoutListener listener) {
        // The SDK session ends before the server logout request is sent.
        mpayApi.logoutAuthenticatedUser();
        requestLogout(listener, "退出登录...");
    }

    /**
     * Two steps: the SDK ticket is fetched first, then exchanged with the server for a cookie in
     * fetchUrsCookie.
     */
    public void getUrsCookie(final OnGetUrsCookieListener listener) {
        mpayApi.getUserTicket(new UserTicketCallback() {
            @Override
            public void onFailure(int i, String s) {
                // The SDK error code and message are not passed on here, unlike in getUserTicket.
                listener.onFailure("获取ticket失败");
            }

            @Override
            public void onSuccess(String s) {
                fetchUrsCookie(s, listener);
            }
        });
    }

    /**
     * Unlike getUrsCookie, passes the raw ticket and the SDK's failure message straight through to
     * the listener.
     */
    public void getUserTicket(final OnGetUserTicketListener listener) {
        mpayApi.getUserTicket(new UserTicketCallback() {
            @Override
            public void onFailure(int i, String s) {
                listener.onFailure("获取ticket失败:" + s);
            }

            @Override
            public void onSuccess(String s) {
                listener.onSuccess(s);
            }
        });
    }

    /**
     * Reads only the SDK's session; the server-side login state is kept separately in
     * LoginInformation.
     */
    public User getMpayUser() {
        return mpayApi.getAuthenticatedUser();
    }

    public interface OnGetUserTicketListener {
        void onSuccess(String ticket);

        void onFailure(String message);
    }

    /**
     * The response body is not read. The cookie the server set is read back from the shared
     * AsyncHttp cookie store. Failures of this request go to CbgAsyncHttpResponseHandler's default
     * handling; listener.onFailure is not called here.
     */
    private void fetchUrsCookie(String ticket, final OnGetUrsCookieListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("tickets", ticket);
        GlobalConfig.getInstance().mRootHttp.get("refresh_urs_cookie", params, new CbgAsyncHttpResponseHandler(activity) {
            @Override
            public void onSuccess(JSONObject data) {
                String cookie = AsyncHttp.getInstance(getContext()).getCookie("http://" + URS_COOKIE_DOMAIN, URS_COOKIE_NAME);
                listener.onSuccess(cookie);
            }
        });
    }

    public interface OnGetUrsCookieListener {
        void onSuccess(String cookie);

        void onFailure(String message);
    }

    public interface OnMpayLoginFailListener {
        void onLoginFail(String message);
    }

    /**
     * onLoginSuccess receives the urs value returned by the server login. It fires at most once
     * per stored listener, because handleLogin clears the field after calling it.
     */
    public interface OnMpayLoginListener {
        void onLoginSuccess(String ursUserName);
    }

    public interface OnMpayLogoutListener {
        void onLogoutSuccess();
    }

    private void initMpayApi() {
        MpayConfig mpayConfig = new MpayConfig();
        // Example: login ways ["urs", "weibo"] give 1 | 256 = 257, while ["qq"] matches nothing
        // and leaves 0.
        int whiteList = 0;
        // GlobalConfig must be initialized before this object is constructed.
        ArrayList<String> loginWays = GlobalConfig.getInstance().getLoginWays();
        if (loginWays != null) {
            for (int i = 0; i < loginWays.size(); i++) {
                String way = loginWays.get(i);
                // Unknown login way names are ignored.
                if (LOGIN_WAYS_MAP.containsKey(way)) {
                    whiteList |= LOGIN_WAYS_MAP.get(way);
                }
            }
        }
        // If nothing matches, no login options are set and the SDK's own defaults apply.
        if (whiteList > 0) {
            mpayConfig.setLoginOptions(whiteList);
        }

        // The flag only picks the sandbox or product environment name passed to the SDK; the same
        // config with its login options is used in both cases.
        if (ServerConfig.MPAY_IS_TEST_ENVIRONMENT) {
            mpayApi = new MpayApi(activity, "YOUR_MPAY_APP_ID", "Mpay_Sandbox_Environment", mpayConfig);
        } else {
            mpayApi = new MpayApi(activity, "YOUR_MPAY_APP_ID", "Mpay_Product_Environment", mpayConfig);
        }
        // Routes SDK login success into handleLogin and SDK-initiated logout into requestLogout on
        // this instance.
        mpayApi.setAuthenticationCallback(new AuthCallback());
    }

    private void handleLogin(final User user) {
        // If a login already exists, log out on the server first and call handleLogin again from
        // the logout listener. That logout's onSuccess clears the stored login before calling the
        // listener.
        if (LoginInformation.checkIsLogin()) {
            // If this logout errors or is cancelled, the listener is not called, so the retried
            // login never happens, though the stored login is still cleared.
            requestLogout(new OnMpayLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    handleLogin(user);
                }
            }, "登录中，请稍后...");
        } else {
            // Request fields come from the SDK User (devId, uid, token), this phone's serial and
            // the app type name, and are sent as an HTTPS POST.
            Map<String, String> data = new HashMap<>();
            data.put("device_id", CbgAppUtil.getPhoneSerial(activity));
            data.put("sdk_device_id", user.devId);
            data.put("uid", user.uid);
            data.put("token", user.token);
            data.put("type", "3");
            data.put("app_type", AppType.getInstance().getName());

            String deviceToken = NgpushHelper.getDeviceToken(activity);
            // device_token is sent only when it is non-empty, both here and on logout.
            if (!StringUtil.checkEmpty(deviceToken)) {
                data.put("device_token", deviceToken);
            }

            GlobalConfig.getInstance().mRootHttp.httpsPost("login", data, new CbgAsyncHttpResponseHandler(activity, "登录中，请稍后...") {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // A missing urs key throws JSONException, which shows an alert and traces
                        // the raw response instead of saving a login or calling the listener.
                        String urs = data.getString("urs");
                        LoginInformation.saveLogin(urs);
                        if (loginListener != null) {
                            loginListener.onLoginSuccess(urs);
                            // The listener is cleared after it fires, so a later SDK login success
                            // cannot notify it a second time.
                            loginListener = null;
                        }
                    } catch (JSONException e) {
                        new CbgAlertDialog(mActivity, "提示", "登录失败，数据格式错误", "确定").show();
                        TrackerHelper.get().traceAppError("cbg_login_error", "数据格式错误:" + data);
                    }
                }

                @Override
                public void onInvalidResult(JSONObject data) {
                    // super runs first so the base handler's own error handling still happens
                    // before the error is traced; onException keeps the same order.
                    super.onInvalidResult(data);
                    TrackerHelper.get().traceAppError("cbg_login_error", "onError:" + data);
                }

                @Override
                public void onException(Throwable error) {
                    super.onException(error);
                    TrackerHelper.get().traceAppError("cbg_login_error", "onErrorResponse:" + error);
                }
            });
        }
    }

    /**
     * listener may be null, as when AuthCallback.onLogout calls this. message is passed to the
     * response handler's constructor, so each caller supplies its own text.
     */
    private void requestLogout(final OnMpayLogoutListener listener, String message) {
        Map<String, String> data = new HashMap<>();
        // When there is no push token, the request is sent with an empty parameter map.
        String deviceToken = NgpushHelper.getDeviceToken(activity);
        if (!StringUtil.checkEmpty(deviceToken)) {
            data.put("device_token", deviceToken);
        }
        GlobalConfig.getInstance().mRootHttp.get("logout", data, new CbgAsyncHttpResponseHandler(activity, message) {
            @Override
            public void onSuccess(JSONObject data) {
                LoginInformation.clearLogin();
                if (listener != null) {
                    listener.onLogoutSuccess();
                }
            }

            // The stored login is cleared on every outcome: success, error and cancel. On success
            // it is cleared before the listener runs, so the listener already sees it cleared.
            @Override
            public void onError(ErrorInfo error) {
                super.onError(error);
                LoginInformation.clearLogin();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LoginInformation.clearLogin();
            }
        });
    }

    /**
     * 记录网易通行证登录错误信息。
     */
    private static void registerLoginErrorCallback() {
        // The callback is set through a static MpayApi method, so it applies to the SDK as a whole
        // rather than to one instance. It traces the integer code as its decimal text.
        HandlerUtil.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                MpayApi.setLoginErrorCallback(new LoginErrorCallback() {
                    @Override
                    public void onLoginError(int i) {
                        TrackerHelper.get().traceAppError("mpay_login_error", "" + i);
                    }
                });
            }
        });
    }
}
