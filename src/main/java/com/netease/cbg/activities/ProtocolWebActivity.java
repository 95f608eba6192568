/*
 * Shows the user agreement in a web screen built on WebActivity and records acceptance with the
 * server. launch starts it with a title and the license URL from AppServices. The accept button
 * follows the checkbox: onCheckedChanged enables or disables it, and acceptProtocol sends
 * "accept_license" with the app type and closes the screen on success. Leaving through back or the
 * home action runs onBackPressed, which refreshes the login state and shows an ExitPrompt if the
 * user is still logged in.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.cbg.common.ExitPrompt;
import com.netease.cbg.common.UserManager;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProtocolWebActivity extends WebActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static Thunder hookThunder;
    /**
     * Enabled only while protocolCheckBox is checked.
     */
    private TextView acceptButton;
    private CheckBox protocolCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hookThunder, false, 988)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hookThunder, false, 988);
            return;
        }
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // With no arguments, the hook check passes an empty array and null for the parameter
        // types.
        if (hookThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hookThunder, false, 989)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hookThunder, false, 989);
            return;
        }
        acceptButton = findViewById(R.id.btn_accept_protocol);
        acceptButton.setOnClickListener(this);
        protocolCheckBox = findViewById(R.id.checkbox);
        protocolCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain btn_accept_protocol and checkbox, or the lookups in initViews
        // return null and the listener calls fail.
        return R.layout.activity_web_protocol;
    }

    @Override
    protected boolean onHomeActionPressed() {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hookThunder, false, 994)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, hookThunder, false, 994)).booleanValue();
        }
        // The home action goes down the same path as back, including the login check, and
        // returning true marks it as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, hookThunder, false, 990)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, hookThunder, false, 990);
            return;
        }
        if (v.getId() == R.id.btn_accept_protocol) {
            acceptProtocol();
        }
    }

    private void acceptProtocol() {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hookThunder, false, 991)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hookThunder, false, 991);
            return;
        }
        // Nothing is sent while the box is unchecked.
        if (protocolCheckBox.isChecked()) {
            Map<String, String> postData = new HashMap<>();
            postData.put("app_type", ProductConfig.getInstance().getAppType());
            // The only field sent is the app type, taken from ProductConfig.
            AppServices.getInstance().httpClient.request("accept_license", postData, new ResponseCallback(this) {
                public static Thunder hookThunder;

                @Override
                public void onSuccess(JSONObject result) {
                    if (hookThunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, hookThunder, false, 986)) {
                        ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, hookThunder, false, 986);
                        return;
                    }
                    // The outer activity is named because, inside the callback, this refers to the
                    // callback.
                    ProtocolWebActivity.this.finish();
                }

                @Override
                public void onError(HttpError error) {
                    if (hookThunder != null && ThunderUtil.canDrop(new Object[]{error}, new Class[]{HttpError.class}, this, hookThunder, false, 987)) {
                        ThunderUtil.dropVoid(new Object[]{error}, new Class[]{HttpError.class}, this, hookThunder, false, 987);
                        return;
                    }
                    // Failures use ResponseCallback's default handling, and the screen stays open
                    // so the user can try again.
                    super.onError(error);
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, new Class[]{CompoundButton.class, Boolean.TYPE}, this, hookThunder, false, 992)) {
            ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, new Class[]{CompoundButton.class, Boolean.TYPE}, this, hookThunder, false, 992);
            return;
        }
        // Keeps the button's enabled state equal to the checkbox state on every change.
        if (isChecked) {
            acceptButton.setEnabled(true);
        } else {
            acceptButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hookThunder, false, 993)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hookThunder, false, 993);
            return;
        }
        // The default back handling runs first; after it, the login state is refreshed and read
        // again before deciding whether to show the prompt.
        super.onBackPressed();
        UserManager.refresh();
        if (UserManager.isLoggedIn()) {
            new ExitPrompt(this).show((ExitPrompt.Listener) null);
        }
    }

    public static void launch(Activity activity) {
        // The target is null and the flag is true here because this method is static and has no
        // instance.
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{activity}, new Class[]{Activity.class}, null, hookThunder, true, 995)) {
            ThunderUtil.dropVoid(new Object[]{activity}, new Class[]{Activity.class}, null, hookThunder, true, 995);
            return;
        }
        Intent intent = new Intent(activity, ProtocolWebActivity.class);
        intent.putExtra("key_param_title", "用户协议");
        // The URL is read from AppServices each time a launch happens.
        intent.putExtra("key_param_url", AppServices.getInstance().licenseUrl);
        activity.startActivity(intent);
    }
}
