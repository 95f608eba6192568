/*
 * Unbinds the user's mobile number through an SMS code check. onCreate builds the views, then
 * creates an SmsSender bound to the send button and to the send_unbind_sms endpoint. Once a code
 * is sent, focus moves to the code field. The unbind button, enabled only while that field has
 * text, posts the code to mobile/unbind. On success the form is swapped for a success layout, an
 * unbind broadcast goes out and the keyboard is hidden; errors show the server's message.
 * onDestroy cancels the SmsSender timer.
 */
package com.netease.cbg.activities;

import android.content.Context;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnBindMobile extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Intent extra with the phone number to display; it is only shown and is not sent with the
     * unbind request.
     */
    public static final String KEY_MOBILE = "key_mobile";
    private SmsSender smsSender;
    private EditText smsCodeInput;
    private Button sendSmsButton;
    private View unbindLayout;
    private View unbindSuccessLayout;

    /**
     * When set, each method asks ThunderUtil.canDrop first and, if allowed, lets
     * ThunderUtil.dropVoid run instead of the body; the anonymous listeners keep their own static
     * thunder field for the same purpose.
     */
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 795)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 795);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind_mobile);
        setupToolbar();
        setTitle("解绑手机");
        // Must run before SmsSender is built, because initViews assigns sendSmsButton, which the
        // sender receives.
        initViews();
        // The two labels are the send button's text before the first send and when a resend is
        // possible.
        smsSender = new SmsSender(this, sendSmsButton, "获取验证码", "重发",
                GlobalConfig.getInstance().mRootHttp.getHttpUrl("mobile/send_unbind_sms"));
        smsSender.setSendListener(new SmsSender.ISendListener() {
            public static Thunder thunder;

            @Override
            public void onSendSuccess() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 791)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 791);
                        return;
                    }
                }
                smsCodeInput.requestFocus();
                // Moves the cursor to the code field and opens the keyboard, passing a delay of
                // 200L.
                InputMethodUtils.showInputMethod(smsCodeInput, 200L);
            }
        });
    }

    private void initViews() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 796)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 796);
                return;
            }
        }
        String mobile = getIntent().getStringExtra(KEY_MOBILE);
        TextView mobileInput = (TextView) findViewById(R.id.edit_text_mobile);
        // The number is only displayed; a missing extra leaves the field without text.
        mobileInput.setText(mobile);
        final TextView unbindButton = (TextView) findViewById(R.id.btn_unbind);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        CbgAppUtil.setTextWithIcon(getContext(), tvTip, "解除绑定后，您的账号交易安全将无法得到保障，请尽快绑定新手机号。", R.drawable.icon_warn);
        final ImageView clearSmsView = (ImageView) findViewById(R.id.iv_clear_sms);
        smsCodeInput = (EditText) findViewById(R.id.edit_text_sms_code);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms_code);
        smsCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 792)) {
                        ThunderUtil.dropVoid(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 792);
                        return;
                    }
                }
                // The unbind button is usable only while the code field has text, and the clear
                // icon is visible only then as well.
                unbindButton.setEnabled(!TextUtils.isEmpty(s));
                clearSmsView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        unbindButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        clearSmsView.setOnClickListener(this);
        findViewById(R.id.item_rebind).setOnClickListener(this);
        unbindLayout = findViewById(R.id.layout_unbind);
        unbindSuccessLayout = findViewById(R.id.layout_unbind_success);
        // Also ties the clear icon's visibility to the field's focus, alongside the text watcher
        // above.
        CbgAppUtil.setupClearVisibilityWithFocus(smsCodeInput, clearSmsView);
    }

    /**
     * Sends the code as verify_code; the handler shows a "解绑中..." progress text while the request
     * runs.
     */
    private void unbindMobile(String smsCode) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{smsCode}, argTypes, this, thunder, false, 797)) {
                ThunderUtil.dropVoid(new Object[]{smsCode}, argTypes, this, thunder, false, 797);
                return;
            }
        }
        Map<String, String> args = new HashMap<String, String>();
        args.put("verify_code", smsCode);
        GlobalConfig.getInstance().mRootHttp.post("mobile/unbind", args,
                new CbgAsyncHttpResponseHandler(this, "解绑中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 793)) {
                                ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 793);
                                return;
                            }
                        }
                        // Hides the form and shows the success layout in the same screen instead
                        // of finishing the activity.
                        unbindLayout.setVisibility(View.GONE);
                        unbindSuccessLayout.setVisibility(View.VISIBLE);
                        // Announces the unbind with CbgIntent.ACTION_UNBIND_PHONE_SUCCESS so other
                        // screens can react.
                        BroadcastUtil.sendBroadcast(getContext(), new Intent(CbgIntent.ACTION_UNBIND_PHONE_SUCCESS));
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // getSystemService can return null, so the keyboard is hidden only
                            // when the manager exists.
                            imm.hideSoftInputFromWindow(smsCodeInput.getWindowToken(), 0);//隐藏键盘
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{ErrorInfo.class};
                            if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 794)) {
                                ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 794);
                                return;
                            }
                        }
                        // Shows the "msg" field of the error's result; optString yields an empty
                        // string when that field is missing.
                        ToastUtils.show(getContext(), error.result.optString("msg"));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 798)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 798);
                return;
            }
        }
        super.onDestroy();
        // Cancels the resend countdown so it does not keep running after the screen is gone.
        smsSender.cancelTimer();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 799)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 799);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.btn_send_sms_code:
                // The null argument is passed straight to SmsSender.send.
                smsSender.send(null);
                break;
            case R.id.iv_clear_sms:
                smsCodeInput.setText("");
                break;
            case R.id.btn_unbind:
                String smsCode = smsCodeInput.getText().toString();
                // Also guards against an empty code, since the button's enabled state depends on
                // text changes alone.
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.show(this, "请输入手机验证码");
                    break;
                }
                unbindMobile(smsCode);
                break;
            case R.id.item_rebind:
                // Opens BindNewMobile and closes this screen, so going back does not return here.
                startActivity(new Intent(getContext(), BindNewMobile.class));
                finish();
                break;
            default:
                break;
        }
    }

}
