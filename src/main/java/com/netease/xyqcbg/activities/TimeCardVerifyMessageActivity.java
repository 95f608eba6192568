/*
 * Shows a screen where the user enters an SMS verification code to pay for a time card. onCreate
 * reads the phone number, pay type, amount and optional game from the intent, then initViews fills
 * the labels, builds the SMS request parameters and sends the first SMS at once. parseIntent must
 * run before initViews, because initViews reads the fields it sets. On confirm, a non-empty code
 * is posted to the purchase endpoint. Success, or any error not about the SMS code, stores the
 * outcome in payResult and payResultTip and moves to the result screen.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.R;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.BundleArgsHelper;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.xyqcbg.net.CbgResponseCallback;

import com.netease.cbg.common.SmsCountDownButton;

import org.json.JSONObject;

/**
 * 游戏时间支付验证短信界面
 */
public class TimeCardVerifyMessageActivity extends BaseMessageVerifyActivity {
    /**
     * Static hook shared by all instances. When it is set, each method first asks
     * ThunderUtil.canDrop with its own id; if that accepts, the call goes to dropVoid and the
     * method's own body is skipped.
     */
    public static Thunder thunder;
    private String phoneNumber;
    private int payAmount;
    /**
     * Holds -1 when the intent lacks the extra; initViews checks for that.
     */
    private int payType;
    /**
     * Parameters for the SMS request, built once in initViews; they carry only the amount.
     */
    private Bundle verifyParams;
    /**
     * Written by the purchase callback just before showPayResult reads it.
     */
    private boolean payResult;
    /**
     * Set only on the error path, so on success it keeps its earlier value, which is null unless
     * an error came before.
     */
    private String payResultTip;

    /**
     * Optional; it is sent as special_ac only when non-empty.
     */
    private String payGame;


    /**
     * Numbers are sent as strings; for example, payAmount 30 becomes "30". The code is trimmed, so
     * spaces typed around it are dropped.
     */
    private void doBuyEcard() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11452)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11452);
                return;
            }
        }
        Bundle params = new Bundle();
        params.putString("ecard_amount", String.valueOf(this.payAmount));
        params.putString("ecard_type", String.valueOf(this.payType));
        params.putString("sms_code", this.etVerifyCode.getText().toString().trim());
        if (!TextUtils.isEmpty(payGame)) {
            params.putString("special_ac", payGame);
        }

        mProductFactory.Http.request("app-api/ecard.py?act=do_buy_ecard", BundleArgsHelper.toMap(params),
                new CbgResponseCallback(this.getContext(), true) {
                    // The anonymous callback has its own hook field, separate from the activity's.
                    public static Thunder thunder;

                    @Override
                    protected void onErrorWithoutIntercepted(JSONObject errorInfo) {
                        if (thunder != null) {
                            Class[] paramTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{errorInfo}, paramTypes, this, thunder, false, 11445)) {
                                ThunderUtil.dropVoid(new Object[]{errorInfo}, paramTypes, this, thunder, false, 11445);
                                return;
                            }
                        }
                        // When the server marks the code as invalid or wrong, the default handler
                        // runs and no result page opens, so the user can enter the code again.
                        if (errorInfo.optBoolean("is_sms_invalid", false) || errorInfo.optBoolean("is_sms_err", false)) {
                            super.onErrorWithoutIntercepted(errorInfo);
                            return;
                        }
                        // Any other failure ends the flow: the message, or "" if absent, becomes
                        // the tip shown on the result page.
                        setPayResultTip(TimeCardVerifyMessageActivity.this, errorInfo.optString("msg", ""));
                        setPayResult(TimeCardVerifyMessageActivity.this, false);
                        showResultPage(TimeCardVerifyMessageActivity.this);
                    }

                    @Override
                    public void onSuccess(JSONObject obj) {
                        if (thunder != null) {
                            Class[] paramTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{obj}, paramTypes, this, thunder, false, 11444)) {
                                ThunderUtil.dropVoid(new Object[]{obj}, paramTypes, this, thunder, false, 11444);
                                return;
                            }
                        }
                        // Posts a user-data reload event before leaving, so listeners refresh
                        // after the purchase.
                        BikeHelper.INSTANCE.post("key_user_data_load");
                        setPayResult(TimeCardVerifyMessageActivity.this, true);
                        showResultPage(TimeCardVerifyMessageActivity.this);
                    }
                });
    }

    private void parseIntent() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11449)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11449);
                return;
            }
        }
        Intent intent = getIntent();
        this.phoneNumber = intent.getStringExtra("key_phone_number");
        this.payType = intent.getIntExtra("key_time_pay_type", -1);
        this.payAmount = intent.getIntExtra("key_time_pay_num", -1);

        this.payGame = intent.getStringExtra("key_time_pay_game");
    }

    private void initViews() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11448)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11448);
                return;
            }
        }
        this.btnConfirm.setText("确认支付");

        // The toast does not stop setup; the rest of this method, including the SMS request, still
        // runs.
        if (this.payAmount == -1 || this.payType == -1) {
            showToast("缺少必要的支付参数");
        }
        this.tvSendTip.setText("验证码已发送至您的网易支付手机：");
        this.tvPhoneNumber.setText(this.phoneNumber);
        this.verifyParams = new Bundle();
        this.verifyParams.putString("ecard_amount", String.valueOf(this.payAmount));
        // The countdown button is bound to btnResend. Its template shows the remaining seconds in
        // red, and it posts to the SMS endpoint given here.
        this.smsCountDown = new SmsCountDownButton(this, this.btnResend, "重新获取验证码", "<font color='#ff0000'>%s</font>秒后重新发送",
                "app-api/ecard.py?act=send_buy_ecard_verify_sms");
        // Sends the first SMS as soon as the screen opens. smsCountDown and verifyParams must
        // already be set, since requestSms uses both.
        requestSms();
    }

    private void showPayResult() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11453)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11453);
                return;
            }
        }
        // Starts home first and the result page after it, then finishes this screen so it does not
        // stay in the back stack.
        HomeActivity.start(this);
        startActivity(new Intent(this, TimeCardPayResultActivity.class).
                putExtra("key_pay_result", this.payResult).
                putExtra("key_pay_result_tip", this.payResultTip));
        finish();
        hideKeyBoard();
    }

    @Override
    public void onConfirm() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11451)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11451);
                return;
            }
        }
        // With an empty code only a toast shows and no request is made.
        if (TextUtils.isEmpty(this.etVerifyCode.getText())) {
            showToast("请输入验证码");
        } else {
            doBuyEcard();
        }
    }

    @Override
    public void requestSms() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11450)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11450);
                return;
            }
        }
        // Reuses the parameters from initViews, so calling this before initViews would fail on the
        // null smsCountDown.
        this.smsCountDown.sendSms(this.mProductFactory, this.verifyParams);
    }

    @Override
    public void onBackPressed() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11454)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11454);
                return;
            }
        }
        // super.onBackPressed is never called, so this screen closes on back only through the
        // dialog listener, which calls finish.
        DialogUtil.showConfirmDialog(getContext(), getString(R.string.sms_dialog_back_tip), getString(R.string.sms_dialog_cancel_pay), getString(R.string.sms_dialog_ok_pay), new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, paramTypes, this, thunder, false, 11446)) {
                        ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, paramTypes, this, thunder, false, 11446);
                        return;
                    }
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 11447)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 11447);
                return;
            }
        }
        // Order matters: the base setup runs first, then the toolbar, then the intent fields,
        // which initViews needs.
        super.onCreate(savedInstanceState);
        setupToolbar();
        parseIntent();
        initViews();
    }

    /**
     * Package-level static setters let the anonymous callback write the private result fields and
     * open the result page.
     */
    static void setPayResultTip(TimeCardVerifyMessageActivity activity, String payResultTip) {
        activity.payResultTip = payResultTip;
    }

    static void setPayResult(TimeCardVerifyMessageActivity activity, boolean payResult) {
        activity.payResult = payResult;
    }

    static void showResultPage(TimeCardVerifyMessageActivity activity) {
        activity.showPayResult();
    }
}
