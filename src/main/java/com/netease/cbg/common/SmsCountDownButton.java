package com.netease.cbg.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.Button;

import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.BundleArgsHelper;

import org.json.JSONObject;

/**
 * Asks the product's server to text a verify code (to a path of it), then counts down on the
 * resend button, in the given html format, for a minute before a code can be asked for again.
 */
public class SmsCountDownButton {
    private static final int COUNT_DOWN_SECONDS = 60;

    private final Activity mActivity;
    private final Button mButton;
    private final String mResendText;
    private final String mCountDownFormat;
    private final String mPath;

    public SmsCountDownButton(Activity activity, Button button, String resendText, String countDownFormat, String path) {
        mActivity = activity;
        mButton = button;
        mResendText = resendText;
        mCountDownFormat = countDownFormat;
        mPath = path;
        button.setText(resendText);
    }

    public void sendSms(ProductFactory productFactory, Bundle params) {
        productFactory.Http.request(mPath, BundleArgsHelper.toMap(params), new CbgAsyncHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(JSONObject response) {
                startCountDown();
            }
        });
    }

    private void startCountDown() {
        mButton.setEnabled(false);
        new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mButton.setText(Html.fromHtml(String.format(mCountDownFormat, (millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                mButton.setText(mResendText);
                mButton.setEnabled(true);
            }
        }.start();
    }
}
