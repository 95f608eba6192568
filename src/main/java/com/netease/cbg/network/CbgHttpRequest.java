/*
 * Builds and sends one JSON HTTP request and reports its outcome to a CbgAsyncHttpResponseHandler.
 * The constructor merges the static COMM_URL_PARAMS, filled once from device and app details, with
 * the caller's params. run formats the url (appending params for GET), calls the handler's
 * onStart, fills its NetRequestAction and gives a JSONHttpRequest to the shared HttpClient. The
 * request's response, exception and cancel callbacks each post to the UI handler, where the
 * handler gets a success or error dispatch or onCancel, followed by onFinish. getUrl and postUrl
 * construct and run a request in one call.
 */
package com.netease.cbg.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.Kylin;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.statis.NetRequestAction;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.request.JSONHttpRequest;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.nis.bugrpt.CrashHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CbgHttpRequest {
    static public Thunder thunder;
    /**
     * Values of the response's status field. Only RESPONSE_OK counts as success; every other value
     * goes through CbgAsyncHttpResponseHandler.onError.
     */
    public static final int RESPONSE_ERROR = 0;
    public static final int RESPONSE_OK = 1;
    public static final int RESPONSE_SESSION_TIME_OUT = 2;
    public static final int RESPONSE_NEED_CAPTCHA = 3;
    public static final int RESPONSE_SHOW_LICENCE_DIALOG = 4;
    public static final int RESPONSE_MIMBAO = 5;//密保

    private String url;
    private HttpClient.Method method;
    /**
     * Each request starts with its own copy of the common params as they are at construction, so
     * later puts into this map do not reach COMM_URL_PARAMS.
     */
    private Map<String, String> requestParams = new HashMap<String, String>(COMM_URL_PARAMS);
    private CbgAsyncHttpResponseHandler responseHandler;
    /**
     * Public and mutable: entries added here reach every request constructed afterwards, but not
     * ones already built.
     */
    public static Map<String, String> COMM_URL_PARAMS = new HashMap<String, String>();

    private static boolean debugEnabled;

    private Context context;

    static {
        /*通用参数*/
        Context context = CbgApp.getContext();
        // Runs once when the class is first used, so CbgApp.getContext() must already return a
        // context by then.
        COMM_URL_PARAMS.put("device_id", CbgAppUtil.getPhoneSerial(context));
        COMM_URL_PARAMS.put("platform", "android");
        COMM_URL_PARAMS.put("app_version", AppUtil.getVersionName(context));
        COMM_URL_PARAMS.put("app_version_code", String.valueOf(AppUtil.getVersionCode(context)));
        COMM_URL_PARAMS.put("device_name", AppUtil.getDeviceType());
        COMM_URL_PARAMS.put("os_name", AppUtil.getProductName());
        COMM_URL_PARAMS.put("os_version", AppUtil.getSystemVersion());
        COMM_URL_PARAMS.put("os_version_code", AppUtil.getSystemVersionCode());
        COMM_URL_PARAMS.put("package_name", context.getPackageName());
        COMM_URL_PARAMS.put("need_check_license", "1");
        debugEnabled = LogHelper.IS_DEBUG;
    }

    public static void getUrl(String url, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url, params, handler}, new Class[]{String.class, Map.class, CbgAsyncHttpResponseHandler.class}, null, thunder, true, 2205)) {
            ThunderUtil.dropVoid(new Object[]{url, params, handler}, new Class[]{String.class, Map.class, CbgAsyncHttpResponseHandler.class}, null, thunder, true, 2205);
            return;
        }
        // The method defaults to GET, so the params go into the query string.
        CbgHttpRequest r = new CbgHttpRequest(url, params, handler);
        r.run();
    }

    public static void postUrl(String url, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url, params, handler}, new Class[]{String.class, Map.class, CbgAsyncHttpResponseHandler.class}, null, thunder, true, 2206)) {
            ThunderUtil.dropVoid(new Object[]{url, params, handler}, new Class[]{String.class, Map.class, CbgAsyncHttpResponseHandler.class}, null, thunder, true, 2206);
            return;
        }
        // With POST, formatUrl leaves the url bare and run sends the params as the body.
        CbgHttpRequest r = new CbgHttpRequest(url, HttpClient.Method.POST, params, handler);
        r.run();
    }


    public CbgHttpRequest(String url, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        this(url, HttpClient.Method.GET, params, handler);
    }

    public CbgHttpRequest(String url, HttpClient.Method method, Map<String, String> params,
                          CbgAsyncHttpResponseHandler handler) {
        this.url = url;
        this.context = CbgApp.getContext();
        this.method = method;
        // patch_version is added only when caller params are given; with null params the request
        // carries just the common params.
        if (params != null) {
            requestParams.putAll(params);
            if (Kylin.get().getPatchVersion() > 0) {
                requestParams.put("patch_version", "" + Kylin.get().getPatchVersion());
            }
        }
        // This also links the handler back to this request, which the handler's runAgain relies
        // on.
        setResponseHandler(handler);
    }

    public void setResponseHandler(CbgAsyncHttpResponseHandler handler) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{handler}, new Class[]{CbgAsyncHttpResponseHandler.class}, this, thunder, false, 2207)) {
            ThunderUtil.dropVoid(new Object[]{handler}, new Class[]{CbgAsyncHttpResponseHandler.class}, this, thunder, false, 2207);
            return;
        }
        responseHandler = handler;
        if (responseHandler != null) {
            responseHandler.setCbgHttpRequest(this);
        }
    }

    public void addParams(Map<String, String> params) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{params}, new Class[]{Map.class}, this, thunder, false, 2208)) {
            ThunderUtil.dropVoid(new Object[]{params}, new Class[]{Map.class}, this, thunder, false, 2208);
            return;
        }
        // Merged entries overwrite same-named ones, common params included. They must be added
        // before run to appear in the url or body.
        if (params != null) {
            requestParams.putAll(params);
        }
    }

    public void run() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2209)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2209);
            return;
        }
        // The url is rebuilt from the current params on every run, so a runAgain picks up params
        // added since the first send.
        final String url = formatUrl(this.url, this.method, this.requestParams);
        if (responseHandler != null) {
            // onStart runs on the calling thread and may create the progress dialog, so run is
            // meant to be called on the UI thread.
            responseHandler.onStart();
            NetRequestAction netRequestAction = responseHandler.getNetRequestAction();
            netRequestAction.setUrl(url);
            netRequestAction.setRequestParams(requestParams);
            responseHandler.getNetRequestAction().onStart();
        }
        if (debugEnabled) {
            Log.d("CbgHttpRequest", "getUrl=" + url);
        }
        try {
            JSONHttpRequest t = createJsonRequest(url);
            // For GET the params are already in the url; only POST passes them to the request as a
            // body.
            if (method == HttpClient.Method.POST) {
                t.post(requestParams);
            }
            // The tag is the handler's activity, or the application context when there is no
            // handler.
            t.tag(this.responseHandler == null ? context : this.responseHandler.getContext());
            HttpClient.getInstance().request(t);
        } catch (final Exception e) {
            CrashHandler.uploadCatchedException(e);
            if (responseHandler != null) {
                responseHandler.dispatchErrorInfo(ErrorInfo.build(2, e));
                responseHandler.onFinish();
            }
        }
    }

    private JSONHttpRequest createJsonRequest(String url) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url}, new Class[]{String.class}, this, thunder, false, 2210)) {
            return (JSONHttpRequest) ThunderUtil.drop(new Object[]{url}, new Class[]{String.class}, this, thunder, false, 2210);
        }
        // Each callback posts its handler work through HandlerUtil.getUIHandler, so handler
        // methods that touch the activity run on the UI thread. Without a handler, a response is
        // at most logged.
        return new JSONHttpRequest(url) {
            static public Thunder thunder;
            @Override
            public void onResponse(final JSONObject response) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 2202)) {
                    ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 2202);
                    return;
                }
                if (debugEnabled) {
                    String responseText = response.toString();
                    Log.d("CbgHttpRequest", "responseSize=" + responseText.length());
                    Log.d("CbgHttpRequest", "response=" + responseText);
                }
                if (responseHandler != null) {
                    // Cleaned on the callback thread before posting, so the UI-thread code
                    // receives the already cleaned object.
                    JsonUtil.clearNull(response);
                    HandlerUtil.getUIHandler().post(new Runnable() {

                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2199)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2199);
                                return;
                            }
                            // A missing or non-numeric status makes optInt return 0, which equals
                            // RESPONSE_ERROR and so ends in onInvalidResult.
                            int status = response.optInt("status");
                            if (status == RESPONSE_OK) {
                                responseHandler.dispatchSuccess(response);
                            } else {
                                responseHandler.dispatchErrorInfo(
                                        ErrorInfo.build(1, status, response));
                            }
                            // onFinish follows either dispatch, so the dialog is closed and
                            // tracking is sent for both outcomes.
                            responseHandler.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onException(final Throwable throwable) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 2203)) {
                    ThunderUtil.dropVoid(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 2203);
                    return;
                }
                // The base handling runs on the callback thread, and only the handler work is
                // posted.
                super.onException(throwable);
                if (responseHandler != null) {
                    HandlerUtil.getUIHandler().post(new Runnable() {

                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2200)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2200);
                                return;
                            }
                            // Tracked here in addition to the message trace that dispatchErrorInfo
                            // makes for code 2.
                            TrackerHelper.get().traceException(throwable);
                            responseHandler.dispatchErrorInfo(ErrorInfo.build(2, throwable));
                            responseHandler.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2204)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2204);
                    return;
                }
                if (responseHandler != null) {
                    HandlerUtil.getUIHandler().post(new Runnable() {

                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2201)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2201);
                                return;
                            }
                            // 请求取消
                            responseHandler.onCancel();
                            // Following onCancel with onFinish closes any progress dialog for a
                            // request cancelled at the client level.
                            responseHandler.onFinish();
                        }
                    });
                }
            }
        };
    }

    /**
     * Only GET changes the url. For example, params {q="a b", page=null} append "q=a+b": the null
     * value is skipped and the remaining entries are joined with & in the map's iteration order.
     */
    public String formatUrl(String url, HttpClient.Method method, Map<String, String> params) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url, method, params}, new Class[]{String.class, HttpClient.Method.class, Map.class}, this, thunder, false, 2211)) {
            return (String) ThunderUtil.drop(new Object[]{url, method, params}, new Class[]{String.class, HttpClient.Method.class, Map.class}, this, thunder, false, 2211);
        }
        // Get 方法携带参数
        if (method == HttpClient.Method.GET) {
            if (params != null) {
                List<String> keyUrlParams = new ArrayList<String>();
                for (String key : params.keySet()) {
                    try {
                        if (TextUtils.isEmpty(params.get(key))) {
                            LogHelper.d("CbgHttpRequest", "emptyKey=" + key);
                            continue;
                        }
                        // Values are URL-encoded as UTF-8, while keys are inserted as they are.
                        keyUrlParams.add(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "UTF-8")));
                    } catch (UnsupportedEncodingException ignored) {
                    }
                }
                // When every value was null or empty, the url comes back unchanged.
                if (keyUrlParams.size() > 0) {
                    String urlParams = StringUtil.join(keyUrlParams, "&");
                    url = StringUtil.appendUrlParams(url, urlParams);
                }
            }
        }
        return url;
    }
}
