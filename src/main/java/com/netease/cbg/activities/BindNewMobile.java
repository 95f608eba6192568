/*
 * Lets the user bind a mobile number by typing a number, requesting an SMS code through SmsSender,
 * then posting the number and code to the bind endpoint. onCreate inflates the layout and calls
 * initViews, which builds the SmsSender and wires up the text watchers and click handlers. onClick
 * sends each tap to clearing a field, sendSmsCode or submitBind, and both requests first require
 * an 11-character number. On a successful bind a broadcast is sent and the screen closes, then
 * either a toast is shown or MobileServiceActivity opens, depending on the only_bind extra. Every
 * method and callback starts with the same thunder guard, which can stand in for its body.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.InputMethodUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindNewMobile extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate, and false when the extra is absent.
     */
    public static final String KEY_ONLY_BIND = "only_bind";//是否仅仅是为了绑定，绑定成功后不跳转手机服务页
    /**
     * Static hook checked at the top of each method: when it is non-null and ThunderUtil.canDrop
     * returns true, ThunderUtil.dropVoid runs instead and the method's own body is skipped.
     */
    public static Thunder thunder;
    private EditText mobileEditText;
    private EditText smsCodeEditText;
    private Button sendSmsButton;
    private TextView bindButton;

    /**
     * Built in initViews with the send_bind_sms URL; it drives the send button and is asked by the
     * number watcher whether its countdown is running.
     */
    private SmsSender smsSender;
    private boolean onlyBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the guard fires, even super.onCreate and the layout setup are skipped.
        if (thunder != null) {
            Class[] classes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, classes, this, thunder, false, 114)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, classes, this, thunder, false, 114);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new_mobile);
        setupToolbar();
        setTitle("绑定手机");
        // With no extra this stays false, so a successful bind goes on to the mobile service page.
        onlyBind = getIntent().getBooleanExtra(KEY_ONLY_BIND, false);
        initViews();
        mobileEditText.requestFocus();
        InputMethodUtils.showInputMethod(mobileEditText, 200L);
    }//onCreate

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 115)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 115);
            return;
        }
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms_code);
        // SmsSender has to exist before the watchers below are attached, because the number
        // watcher calls isCountDowning on it.
        smsSender = new SmsSender(this, sendSmsButton, "获取验证码", "重发", GlobalConfig.getInstance().mRootHttp.getHttpUrl("mobile/send_bind_sms"));
        // Once a code has been sent, focus moves to the code field and the keyboard is requested
        // after 200 ms, so the user can type the code straight away.
        smsSender.setSendListener(new SmsSender.ISendListener() {
            public static Thunder thunder;

            @Override
            public void onSendSuccess() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 109)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 109);
                    return;
                }
                smsCodeEditText.requestFocus();
                InputMethodUtils.showInputMethod(smsCodeEditText, 200L);
            }//onSendSuccess
        });

        mobileEditText = (EditText) findViewById(R.id.edit_text_mobile);
        smsCodeEditText = (EditText) findViewById(R.id.edit_text_sms_code);
        final ImageView clearMobileView = (ImageView) findViewById(R.id.iv_clear_mobile);
        final ImageView clearSmsView = (ImageView) findViewById(R.id.iv_clear_sms);
        bindButton = (TextView) findViewById(R.id.btn_bind);

        // The activity handles clicks for all four views itself, and onClick tells them apart by
        // view id.
        sendSmsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        clearMobileView.setOnClickListener(this);
        clearSmsView.setOnClickListener(this);

        mobileEditText.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] classes = {CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, classes, this, thunder, false, 110)) {
                        ThunderUtil.dropVoid(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, classes, this, thunder, false, 110);
                        return;
                    }
                }
                // The clear icon shows only while the number field has text; the send button also
                // stays disabled while the SmsSender countdown runs, so typing during a resend
                // wait keeps it off.
                clearMobileView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                sendSmsButton.setEnabled(!TextUtils.isEmpty(s) && !smsSender.isCountDowning());
            }//onTextChanged
        });//mobileEditText
        smsCodeEditText.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] classes = {CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, classes, this, thunder, false, 111)) {
                        ThunderUtil.dropVoid(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, classes, this, thunder, false, 111);
                        return;
                    }
                }
                clearSmsView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // The bind button needs both fields to be non-empty, but it is re-evaluated only
                // here, when the code text changes, not when the number changes.
                bindButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mobileEditText.getText()));
            }//onTextChanged
        });//smsCodeEditText

        // Also links each clear icon's visibility to whether its field has focus, through
        // CbgAppUtil.
        CbgAppUtil.setupClearVisibilityWithFocus(mobileEditText, clearMobileView);
        CbgAppUtil.setupClearVisibilityWithFocus(smsCodeEditText, clearSmsView);
    }//initViews

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 116)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 116);
            return;
        }
        super.onDestroy();
        // Cancels the SmsSender countdown timer once the screen is being destroyed.
        smsSender.cancelTimer();
    }

    private void submitBind() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 117)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 117);
            return;
        }
        // Only the length is checked: a 10-character entry such as 1381234567 is rejected with a
        // toast, while any 11 characters are passed on to the server.
        String mobile = mobileEditText.getText().toString();
        if (null == mobile || mobile.length() != 11) {
            ToastUtils.show(this, "手机号格式有误");
            return;
        }
        String smsCode = smsCodeEditText.getText().toString();
        if (null == smsCode || "".equals(smsCode)) {
            ToastUtils.show(this, "请输入手机验证码");
            return;
        }
        // The form fields mobile and verify_code are posted to mobile/bind, with a handler that is
        // given a progress text for the duration of the request.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verify_code", smsCode);

        GlobalConfig.getInstance().mRootHttp.post("mobile/bind", map, new CbgAsyncHttpResponseHandler(this, "绑定中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, classes, this, thunder, false, 112)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, classes, this, thunder, false, 112);
                        return;
                    }
                }

                // ACTION_BIND_PHONE_SUCCESS is broadcast and the screen finished in both branches,
                // before the choice below.
                BroadcastUtil.sendBroadcast(getContext(), new Intent(CbgIntent.ACTION_BIND_PHONE_SUCCESS));
                BindNewMobile.this.finish();
                // With only_bind the user gets a toast; otherwise MobileServiceActivity opens with
                // the number from the response's mobile field, which is an empty string if the
                // response lacks it.
                if(onlyBind){
                    ToastUtils.show(BindNewMobile.this, "藏宝阁绑定手机号成功");
                }else{
                    BindNewMobile.this.startActivity(new Intent(getContext(), MobileServiceActivity.class).putExtra("key_mobile", jsonObject.optString("mobile")));
                }
            }//onSuccess

            @Override
            public void onInvalidResult(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, classes, this, thunder, false, 113)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, classes, this, thunder, false, 113);
                        return;
                    }
                }
                // A result the server rejects shows the response's msg text, and the screen stays
                // open so the user can try again.
                ToastUtils.show(getContext(), jsonObject.optString("msg"));
            }//onInvalidResult
        });
    }//submitBind

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] classes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 118)) {
                ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 118);
                return;
            }
        }
        // Any id other than these four does nothing.
        switch (v.getId()) {
            case R.id.iv_clear_mobile: {
                mobileEditText.setText("");
                break;
            }
            case R.id.btn_send_sms_code: {
                sendSmsCode();
                break;
            }
            case R.id.iv_clear_sms: {
                smsCodeEditText.setText("");
                break;
            }
            case R.id.btn_bind: {
                submitBind();
                break;
            }
        }
    }//onClick

    private void sendSmsCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 119)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 119);
            return;
        }
        // Same 11-character check as in submitBind; only the number is put in the map, and
        // SmsSender posts it to the send_bind_sms URL it was built with.
        String mobile = mobileEditText.getText().toString();
        if (null == mobile || mobile.length() != 11) {
            ToastUtils.show(this, "手机号格式有误");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        smsSender.send(map);
    }//sendSmsCode
}
