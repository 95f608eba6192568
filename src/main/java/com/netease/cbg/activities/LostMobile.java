/*
 * Drives the report-lost-phone screen through three states held in status: PREPARE shows the
 * new-number and SMS-code form, VERIFY shows the pending-review panel with its end date and a
 * cancel option, and SUCCESS reuses that panel as a completion notice. onCreate reads the starting
 * state from intent extras, binds views in initViews, builds an SmsSender on the send button, and
 * then calls refreshStatusView to pick the visible layout. A successful mobile/report_lost post
 * moves the screen to VERIFY using the end time and number the server returns, and broadcasts the
 * change. In VERIFY the cancel view posts mobile/cancel_report_lost; in any other state it opens
 * MobileServiceActivity. Every method and callback starts with a guard that hands the call to
 * ThunderUtil and returns when the static thunder field is set and canDrop accepts it.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.InputMethodUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LostMobile extends CbgBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; the end-time extra holds seconds, as refreshStatusView
     * multiplies it by 1000.
     */
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_REPOST_END_TIME = "key_report_end_time";
    public static final String KEY_NEW_MOBILE = "key_new_mobile";
    /**
     * Values of status; refreshStatusView treats any value other than VERIFY and SUCCESS like
     * PREPARE.
     */
    public static final int STATUS_REPORT_PREPARE = 0;
    public static final int STATUS_REPORT_VERIFY = 1;
    public static final int STATUS_REPORT_SUCCESS = 2;

    // xml views --start
    private View lostPhoneLayout;
    /**
     * refreshStatusView shows exactly one of lostPhoneLayout and reportSuccessLayout at a time;
     * both are null until initViews runs.
     */
    private View reportSuccessLayout;
    private Button sendSmsButton;
    private EditText mobileEditText;
    private EditText smsCodeEditText;
    private TextView cancelReportView;
    private TextView cancelReportTipView;
    // xml views --end

    private int status;
    /**
     * Seconds since the epoch, from the extras or from the report_lost response; defaults to 0
     * when neither supplies it.
     */
    private long reportEndTime;
    /**
     * May be null when the extra is absent; String.format then prints it as "null".
     */
    private String newMobile;
    /**
     * Built after initViews because it needs sendSmsButton; its timer is cancelled in onDestroy.
     */
    private SmsSender smsSender;
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 400)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 400);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_mobile);
        setTitle("挂失手机");
        setupToolbar();

        // Without extras the fields keep their defaults (status 0 = PREPARE, end time 0, number
        // null); status must be read here before initViews, which checks it to decide whether to
        // focus the mobile field.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            status = bundle.getInt(KEY_STATUS, STATUS_REPORT_PREPARE);
            newMobile = bundle.getString(KEY_NEW_MOBILE);
            reportEndTime = bundle.getLong(KEY_REPOST_END_TIME, 0);
        }

        // Order matters: views must exist before SmsSender takes the button and before
        // refreshStatusView toggles layouts.
        initViews();
        smsSender = new SmsSender(this,sendSmsButton, "获取验证码", "重发",
                GlobalConfig.getInstance().mRootHttp.getHttpUrl("mobile/send_report_lost_sms"));
        smsSender.setSendListener(new SmsSender.ISendListener() {
            public static Thunder thunder;

            @Override
            public void onSendSuccess() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 393)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 393);
                    return;
                }
                // After a code is sent, focus moves to the code field with the keyboard requested
                // so the code can be typed straight away.
                smsCodeEditText.requestFocus();
                InputMethodUtils.showInputMethod(smsCodeEditText, 200L);
            }
        });
        refreshStatusView();
    }

    private void refreshStatusView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 401)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 401);
            return;
        }
        if (status == STATUS_REPORT_VERIFY) {
            lostPhoneLayout.setVisibility(View.GONE);
            reportSuccessLayout.setVisibility(View.VISIBLE);
            // Converts seconds to milliseconds in long arithmetic (1000L), e.g. 86400 becomes
            // 86400000; the date is formatted in the device's default time zone.
            final String endTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(reportEndTime * 1000L));
            ((TextView) findViewById(R.id.tv_top_tip)).setText(String.format("预计在%s前完成审核，在此期间，您在藏宝阁内的部分操作将受限。", endTime));

            // Warns, with an icon prepended, that cancelling gives up the pending new number.
            String mCancelReportTip = String.format("取消挂失后将无法使用新手机%s完成服务", newMobile);
            CbgAppUtil.setTextWithIcon(getContext(), cancelReportTipView, mCancelReportTip, R.drawable.icon_warn);

        } else if (status == STATUS_REPORT_SUCCESS) {
            // SUCCESS reuses the report-success layout, rewriting its title and tip, hiding the
            // cancel tip and recolouring the progress markers.
            lostPhoneLayout.setVisibility(View.GONE);
            reportSuccessLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_report_title)).setText("挂失完成");
            ((TextView) findViewById(R.id.tv_top_tip)).setText(
                    String.format("您新绑定的手机号为%s，现在您可以顺利完成商品登记、寄售上架等服务。", newMobile));
            // The cancel view now acts as an acknowledgement; since status is not VERIFY, onClick
            // sends it to MobileServiceActivity.
            cancelReportView.setText("我知道了");
            cancelReportTipView.setVisibility(View.GONE);

            findViewById(R.id.view_process_1)
                    .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) findViewById(R.id.tv_report_finish))
                    .setTextColor(getResources().getColor(R.color.colorPrimary));
            findViewById(R.id.view_process_2)
                    .setBackgroundResource(R.drawable.btn_theme_round_solid);
        } else {
            // PREPARE and any unrecognised status show the input form.
            lostPhoneLayout.setVisibility(View.VISIBLE);
            reportSuccessLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 402)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 402);
            return;
        }
        lostPhoneLayout = findViewById(R.id.layout_lost_phone);
        reportSuccessLayout = findViewById(R.id.layout_report_lost_success);

        sendSmsButton = (Button) findViewById(R.id.btn_send_sms_code);
        mobileEditText = (EditText) findViewById(R.id.edit_text_mobile);
        smsCodeEditText = (EditText) findViewById(R.id.edit_text_sms_code);
        // Local but captured by the SMS-code watcher below, which toggles its enabled state.
        TextView reportButton = (TextView) findViewById(R.id.btn_report_lost); // 提交挂失
        cancelReportView = (TextView) findViewById(R.id.tv_cancel_report);  // 撤销
        cancelReportTipView = (TextView) findViewById(R.id.tv_cancel_report_tip);

        TextView tipView = (TextView) findViewById(R.id.tv_tip);
        String tip = "申请挂失后，新绑定的手机号将在30天后生效，挂失审核期间，藏宝阁内的部分服务将受到限制。";
        CbgAppUtil.setTextWithIcon(getContext(), tipView, tip, R.drawable.icon_warn);

        final ImageView clearMobileView = (ImageView) findViewById(R.id.iv_clear_mobile);
        final ImageView clearSmsView = (ImageView) findViewById(R.id.iv_clear_sms);
        mobileEditText.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 394)) {
                        ThunderUtil.dropVoid(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 394);
                        return;
                    }
                }
                clearMobileView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // Sending is allowed only with a non-empty number and no countdown running, so
                // typing during a countdown does not re-enable the button; the 11-character length
                // is checked only when sending.
                sendSmsButton.setEnabled(!TextUtils.isEmpty(s) && !smsSender.isCountDowning());
            }
        });

        smsCodeEditText.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 395)) {
                        ThunderUtil.dropVoid(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 395);
                        return;
                    }
                }
                clearSmsView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // Enabled as soon as any code is typed; the number itself is validated only when
                // reportLost runs.
                reportButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        // All five views share onClick, which dispatches on the view id.
        sendSmsButton.setOnClickListener(this);
        clearMobileView.setOnClickListener(this);
        clearSmsView.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        cancelReportView.setOnClickListener(this);

        // The keyboard is raised only on the input form, not on the VERIFY or SUCCESS panels.
        if (status == STATUS_REPORT_PREPARE){
            mobileEditText.requestFocus();
            InputMethodUtils.showInputMethod(mobileEditText,200L);
        }

        CbgAppUtil.setupClearVisibilityWithFocus(mobileEditText, clearMobileView);
        CbgAppUtil.setupClearVisibilityWithFocus(smsCodeEditText, clearSmsView);
    }

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 403)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 403);
            return;
        }
        super.onDestroy();
        // Stops the SMS countdown so it no longer updates the button after the activity is gone.
        smsSender.cancelTimer();
    }

    private void reportLost() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 404)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 404);
            return;
        }
        String mobile = mobileEditText.getText().toString();
        // Only the length is checked: any input of exactly 11 characters passes, and both this
        // method and sendSmsCode show the same toast otherwise.
        if (mobile == null || mobile.length() != 11) {
            ToastUtils.show(this, "手机号格式有误");
            return;
        }
        String smsCode = smsCodeEditText.getText().toString();
        // An empty code is rejected here, but whitespace-only input passes on to the server.
        if (smsCode == null || "".equals(smsCode)) {
            ToastUtils.show(this, "请输入手机验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verify_code", smsCode);
        // The handler is bound to this activity and shows a loading label while the post is in
        // flight.
        GlobalConfig.getInstance().mRootHttp.post("mobile/report_lost", params,
                new CbgAsyncHttpResponseHandler(this, "绑定中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 396)) {
                                ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 396);
                                return;
                            }
                        }
                        ToastUtils.show(LostMobile.this, "挂失成功");
                        // The state moves to VERIFY from the response: a missing
                        // "report_lost_finished_time" gives 0 and a missing "report_new_mobile"
                        // gives an empty string, and refreshStatusView redraws with those values.
                        status = STATUS_REPORT_VERIFY;
                        reportEndTime = result.optLong("report_lost_finished_time");
                        newMobile = result.optString("report_new_mobile");
                        refreshStatusView();
                        // Lets other screens learn that a loss report was filed.
                        BroadcastUtil.sendBroadcast(getContext(), new Intent(CbgIntent.ACTION_REPORT_LOST_PHONE_SUCCESS));

                        // hide input method
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(smsCodeEditText.getWindowToken(), 0);
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{ErrorInfo.class};
                            if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 397)) {
                                ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 397);
                                return;
                            }
                        }
                        // Shows the server's "msg" field, or an empty toast when the field is
                        // absent; the form and entered values stay in place so the user can retry.
                        ToastUtils.show(getContext(), error.result.optString("msg"));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 405)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 405);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.btn_send_sms_code:
                sendSmsCode();
                break;
            case R.id.iv_clear_mobile:
                mobileEditText.setText("");
                break;
            case R.id.iv_clear_sms:
                smsCodeEditText.setText("");
                break;
            case R.id.btn_report_lost:
                reportLost();
                break;
            case R.id.tv_cancel_report:
                // The same view either cancels a pending report (VERIFY) or, after SUCCESS,
                // continues to the mobile service screen with the new number under "key_mobile".
                if (status == STATUS_REPORT_VERIFY) {
                    cancelReportLost();
                } else {
                    startActivity(new Intent(getContext(), MobileServiceActivity.class)
                            .putExtra("key_mobile", newMobile));
                    // Finishing keeps back navigation from returning to this completed screen.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取消挂失，直接回退到上一级
     */
    private void cancelReportLost() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 406)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 406);
            return;
        }
        // Sends no parameters; on success the change is broadcast and the activity closes, while
        // on error it stays open showing the server message.
        GlobalConfig.getInstance().mRootHttp.post("mobile/cancel_report_lost", null,
                new CbgAsyncHttpResponseHandler(this, "取消中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 398)) {
                                ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 398);
                                return;
                            }
                        }
                        ToastUtils.show(getContext(), "取消挂失成功");
                        BroadcastUtil.sendBroadcast(getContext(), new Intent(CbgIntent.ACTION_CANCEL_REPORT_LOST_PHONE_SUCCESS));
                        finish();
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{ErrorInfo.class};
                            if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 399)) {
                                ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 399);
                                return;
                            }
                        }
                        ToastUtils.show(getContext(), error.result.optString("msg"));
                    }
                });
    }

    private void sendSmsCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 407)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 407);
            return;
        }
        String mobile = mobileEditText.getText().toString();
        // The same 11-character check as reportLost runs before SmsSender.send, which posts the
        // number to the send_report_lost_sms URL given at construction.
        if (mobile == null || mobile.length() != 11) {
            ToastUtils.show(this, "手机号格式有误");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        smsSender.send(params);
    }
}
