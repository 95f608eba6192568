package com.netease.xyqcbg.net;

import android.app.Activity;

import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;

/**
 * The handler that the screens give ConfigAsyncHttp.request: failures arrive as an HttpError,
 * whose default handling is the base handler's (dialogs, toasts, licence, captcha), unless the
 * callback was made not to show errors.
 */
public abstract class ResponseCallback extends CbgAsyncHttpResponseHandler {
    private final boolean mShowError;

    public ResponseCallback(Activity activity) {
        super(activity);
        mShowError = true;
    }

    /** Shows a loading dialog with this message while the request runs. */
    public ResponseCallback(Activity activity, String loadingMessage) {
        super(activity, loadingMessage);
        mShowError = true;
    }

    public ResponseCallback() {
        this(true);
    }

    public ResponseCallback(boolean showError) {
        this(null, showError);
    }

    public ResponseCallback(Activity activity, boolean showError) {
        super(activity);
        mShowError = showError;
    }

    @Override
    public final void onError(ErrorInfo info) {
        onError(HttpError.from(info));
    }

    public void onError(HttpError error) {
        if (mShowError && mActivity != null) {
            super.onError(error);
        }
    }
}
