package com.netease.cbg.common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server to text a verify code, then counts down on the send button for a minute before a
 * code can be asked for again.
 */
public class SmsSender {
    /** Told that a code was sent. */
    public interface ISendListener {
        void onSendSuccess();
    }

    private static final int COUNT_DOWN_SECONDS = 60;

    private final Activity mActivity;
    private final Button mButton;
    private final String mResendText;
    private final String mUrl;
    private ISendListener mListener;
    private CountDownTimer mTimer;

    public SmsSender(Activity activity, Button button, String sendText, String resendText, String url) {
        mActivity = activity;
        mButton = button;
        mResendText = resendText;
        mUrl = url;
        button.setText(sendText);
    }

    public void setSendListener(ISendListener listener) {
        mListener = listener;
    }

    public boolean isCountDowning() {
        return mTimer != null;
    }

    /** Posts the params (e.g. the mobile) to the send URL. */
    public void send(Map<String, String> params) {
        CbgHttpRequest.postUrl(mUrl, params, new CbgAsyncHttpResponseHandler(mActivity, "发送中...") {
            @Override
            public void onSuccess(JSONObject response) {
                ToastUtils.show(mActivity, "验证码已发送");
                startCountDown();
                if (mListener != null) {
                    mListener.onSendSuccess();
                }
            }
        });
    }

    /** Starts the countdown at once, as when a code was just sent. */
    public void startTimer() {
        startCountDown();
    }

    private void startCountDown() {
        cancelTimer();
        mButton.setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mButton.setText(String.format("%s(%d)", mResendText, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                mButton.setText(mResendText);
                mButton.setEnabled(true);
            }
        }.start();
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
