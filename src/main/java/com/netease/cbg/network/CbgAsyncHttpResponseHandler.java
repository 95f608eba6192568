/*
 * Receives the outcome of one HTTP request and turns it into UI feedback and tracking records. A
 * CbgHttpRequest registers itself through setCbgHttpRequest, calls onStart before sending, then
 * dispatchSuccess or dispatchErrorInfo, then onFinish; subclasses supply onSuccess and may
 * override the error hooks. dispatchErrorInfo passes to onError, which sends code 2 (a thrown
 * exception) to onException and code 1 (a server status) through a switch to the captcha,
 * session-timeout, licence or verification handling. An optional progress dialog, configured by
 * setDialog before onStart, is shown in onStart and dismissed in onFinish, and cancelling it sets
 * mCancelByUser so later exception toasts are suppressed.
 */
package com.netease.cbg.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.LicenseDialogMgr;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.statis.NetRequestAction;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.widget.CbgProgressDialog;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement onSuccess. The lifecycle and error methods first check the static
 * thunder field, and when ThunderUtil.canDrop accepts the call they hand it to
 * ThunderUtil.dropVoid or drop and skip their own body.
 */
public abstract class CbgAsyncHttpResponseHandler {
    /**
     * Shared by all instances; while it is null, the guard at the top of each method is skipped
     * and the method body runs normally.
     */
    static public Thunder thunder;
    /**
     * Set by the progress dialog's cancel listener; once it is true, onException stops showing
     * toasts for this handler.
     */
    protected boolean mCancelByUser = false;
    private boolean dialogEnabled = false;
    private String dialogMessage;
    /**
     * Stays 0 until setDialogDim is called, and is read only when onStart creates the dialog, so a
     * change made after that does not affect a dialog already shown.
     */
    private float dialogDim;
    private CbgProgressDialog progressDialog = null;
    private boolean dialogCancelable = false;
    private CbgHttpRequest httpRequest;
    protected Activity mActivity;
    /**
     * Created per handler in the constructor and filled by CbgHttpRequest.run with the url and
     * params. A replacement set through setNetRequestAction must be in place before run, or the
     * request details land on the old object.
     */
    private NetRequestAction netRequestAction;

    abstract public void onSuccess(JSONObject response);

    public CbgAsyncHttpResponseHandler(Activity activity) {
        mActivity = activity;
        netRequestAction = new NetRequestAction();
    }

    /**
     * Convenience form that turns on a non-cancelable progress dialog with the given message.
     */
    public CbgAsyncHttpResponseHandler(Activity activity, String message) {
        this(activity);
        setDialog(message, false);
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Only records the settings; nothing appears until onStart, so this must be called before the
     * request runs.
     */
    public void setDialog(String message, boolean dialogCancelable) {
        dialogEnabled = true;
        dialogMessage = message;
        this.dialogCancelable = dialogCancelable;
    }

    public void setDialogDim(float dim) {
        dialogDim = dim;
    }

    public void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2187)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2187);
            return;
        }
        // A fresh dialog is built on each start, so runAgain shows a new one.
        if (dialogEnabled) {
            progressDialog = new CbgProgressDialog(mActivity, dialogMessage, dialogCancelable);
            progressDialog.setDim(dialogDim);
            progressDialog.setCancelListener(new CbgProgressDialog.CbgProgressDialogCanceledByUserListener() {

                public static Thunder thunder;

                @Override
                public void canceledByUser() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2186)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2186);
                        return;
                    }
                    // The flag is set before onCancel so that an exception delivered for this
                    // request after the cancel is not toasted by onException.
                    mCancelByUser = true;
                    CbgAsyncHttpResponseHandler.this.onCancel();
                }
            });
            progressDialog.show();
        }
    }

    public void onFinish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2188)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2188);
            return;
        }
        // Tracking comes before the activity check, so a request that finishes after its screen
        // has closed is still recorded.
        TrackerHelper.get().trace(getNetRequestAction());
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (dialogEnabled) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    public final void dispatchErrorInfo(ErrorInfo info) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{info}, new Class[]{ErrorInfo.class}, this, thunder, false, 2189)) {
            ThunderUtil.dropVoid(new Object[]{info}, new Class[]{ErrorInfo.class}, this, thunder, false, 2189);
            return;
        }
        // Code 2 marks a thrown exception, as built by ErrorInfo.build(2, e) in CbgHttpRequest.
        // Its message is recorded here because onError's code 2 branch records nothing itself.
        if (info.code == 2) {
            getNetRequestAction().traceNet(1, -1, getErrorMessage(info.exception));
        }
        onError(info);
    }

    public final void dispatchSuccess(JSONObject response) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 2190)) {
            ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 2190);
            return;
        }
        // The status 1 (RESPONSE_OK) result is recorded before the subclass sees the data.
        netRequestAction.traceNet(-1, 1, "None error.");
        onSuccess(response);
    }

    public void onError(ErrorInfo info) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{info}, new Class[]{ErrorInfo.class}, this, thunder, false, 2191)) {
            ThunderUtil.dropVoid(new Object[]{info}, new Class[]{ErrorInfo.class}, this, thunder, false, 2191);
            return;
        }
        if (info.code == 2) {
            onException(info.exception);
        } else if (info.code == 1) {
            int errorCode = info.json_code;
            JSONObject result = info.result;
            // Tracing before the switch means every non-OK status is recorded, including ones that
            // fall through to the default alert.
            netRequestAction.traceNet(-1, errorCode, result.optString("msg"));
            switch (errorCode) {
                case CbgHttpRequest.RESPONSE_ERROR: {
                    onInvalidResult(result);
                }
                break;
                case CbgHttpRequest.RESPONSE_SESSION_TIME_OUT: {
                    //session 过期
                    onSessionTimeout(result);
                }
                break;
                case CbgHttpRequest.RESPONSE_NEED_CAPTCHA: {
                    onNeedCaptcha(result);
                    break;
                }
                case CbgHttpRequest.RESPONSE_SHOW_LICENCE_DIALOG: {
                    LicenseDialogMgr.showLicenseDialog(mActivity);
                }
                break;
                case CbgHttpRequest.RESPONSE_MIMBAO: {
                    // An activity implementing OnRequestCheckListener takes over the check and
                    // receives this handler; any other activity only gets a toast.
                    if (mActivity instanceof OnRequestCheckListener) {
                        ((OnRequestCheckListener) mActivity).onNeedCheckOtp(this, result);
                    } else {
                        ToastUtils.show(mActivity, "需要验证密保");
                    }
                    break;
                }
                // Any status not listed above shows the server's msg, or a fixed fallback text
                // when msg is absent, in an alert.
                default:
                    final String msg = result.optString("msg", "服务器错误，请稍候重试");
                    DialogUtil.alert(mActivity, msg);
            }
        }
    }

    public void onException(Throwable throwable) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 2192)) {
            ThunderUtil.dropVoid(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 2192);
            return;
        }
        // Exceptions that arrive after the user closed the progress dialog show nothing.
        if (mCancelByUser) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Toast.makeText(mActivity, getErrorMessage(throwable), Toast.LENGTH_LONG).show();
    }

    /**
     * Picks a user-facing text by exception type. SocketTimeoutException, for example, is an
     * IOException and gets the connection text, a body that did not parse gets the JSONException
     * text, and anything else gets a text naming the exception's simple class.
     */
    private String getErrorMessage(Throwable throwable) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 2193)) {
            return (String) ThunderUtil.drop(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 2193);
        }
        if (throwable instanceof IOException) {
            return "网络连接异常，请检查后重试";
        } else if (throwable instanceof JSONException) {
            // 服务器返回的不是 JSON
            return "网络请求错误p，请检查后重试";
        } else {
            return String.format("异常%s", throwable.getClass().getSimpleName());
        }
    }

    /**
     * Reached for status 0 (RESPONSE_ERROR). A missing msg makes getString throw, which leads to
     * the fixed fallback alert.
     */
    public void onInvalidResult(JSONObject jsonObject) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 2194)) {
            ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 2194);
            return;
        }
        try {
            String msg = jsonObject.getString("msg");
            DialogUtil.alert(mActivity, msg);
        } catch (JSONException e) {
            DialogUtil.alert(mActivity, "解析错误信息失败");
        }
    }

    public void onSessionTimeout(JSONObject jsonObject) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 2195)) {
            ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 2195);
            return;
        }
        // The activity may handle the timeout itself; otherwise the stored login is cleared and
        // ACTION_LOGIN_STATUS_INVALID is broadcast.
        if (mActivity instanceof OnRequestCheckListener) {
            ((OnRequestCheckListener) mActivity).onSessionTimeout(this, jsonObject);
        } else {
            DialogUtil.alert(mActivity, "登录超时，请重新登录");
            LoginInformation.getInstance().clearLogin();
            BroadcastUtil.sendBroadcast(mActivity, new Intent(CbgIntent.ACTION_LOGIN_STATUS_INVALID));
        }
    }

    public void onCancel() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2196)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2196);
            return;
        }
        // Reached both from the dialog's cancel listener and from CbgHttpRequest's onCancel
        // callback, and records the cancellation on this handler's NetRequestAction.
        getNetRequestAction().traceNet(4, -1, "user cancel");
    }

    public void runAgain() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2197)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2197);
            return;
        }
        // Re-sends the linked request with this same handler; without a prior setCbgHttpRequest it
        // does nothing.
        if (httpRequest != null) {
            httpRequest.run();
        }
    }

    public void onNeedCaptcha(JSONObject response) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 2198)) {
            ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 2198);
            return;
        }
        // The try also catches anything thrown by the activity's onNeedCaptcha and shows the same
        // alert in that case.
        try {
            if (mActivity instanceof OnRequestCheckListener) {
                ((OnRequestCheckListener) mActivity).onNeedCaptcha(this, response);
            } else {
                DialogUtil.alert(mActivity, "您访问太频繁了！");
            }
        } catch (Exception e) {
            DialogUtil.alert(mActivity, "您访问太频繁了！");
        }
    }

    public void setNetRequestAction(NetRequestAction netRequestAction) {
        this.netRequestAction = netRequestAction;
    }

    public NetRequestAction getNetRequestAction() {
        return netRequestAction;
    }

    //调用setResponseHandler时会自动调用这个方法
    public void setCbgHttpRequest(CbgHttpRequest cbgHttpRequest) {
        httpRequest = cbgHttpRequest;
    }
}
