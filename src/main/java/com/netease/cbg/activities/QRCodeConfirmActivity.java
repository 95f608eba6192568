/*
 * Asks the signed-in user to confirm a login started by a scanned QR code. onCreate keeps the
 * scanned text from the "qrcode_text" extra, shows the account's URS and wires both buttons to
 * onClick. Cancel closes the screen at once, while confirm posts the text to
 * "qrcode/confirm_login" and closes the screen only when that succeeds. Both paths set RESULT_OK
 * before finishing.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.common.UserManager;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QRCodeConfirmActivity extends BaseActivity implements View.OnClickListener {
    public static Thunder hookThunder;
    /**
     * Stays null until onCreate reads the extra, and is sent to the server as it is.
     */
    private String qrCodeText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hookThunder, false, 1047)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hookThunder, false, 1047);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_confirm);
        setupToolbar();
        setTitle("确认登录");

        qrCodeText = getIntent().getStringExtra("qrcode_text");

        ((TextView) findViewById(R.id.txt_urs)).setText(UserManager.getUrs());
        ((Button) findViewById(R.id.btn_confirm_login)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_cancel_login)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, hookThunder, false, 1048)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, hookThunder, false, 1048);
            return;
        }
        if (view.getId() == R.id.btn_cancel_login) {
            // Cancelling also reports RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
        } else if (view.getId() == R.id.btn_confirm_login) {
            confirmLogin();
        }
    }

    /** Tells the server that this account confirms the login the scanned code asked for. */
    private void confirmLogin() {
        // The scanned text is the only parameter sent.
        Map<String, String> params = new HashMap<>();
        params.put("qrcode_text", qrCodeText);
        ResponseCallback callback = new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                ToastUtils.show(getContext(), "登录成功");
                setResult(RESULT_OK);
                finish();
            }
        };
        // The progress text is set on the callback before the request is started.
        callback.setDialog("登录中...", false);
        // On failure, only ResponseCallback's default handling runs, and the screen stays open.
        AppServices.getInstance().http.request("qrcode/confirm_login", params, callback);
    }
}
