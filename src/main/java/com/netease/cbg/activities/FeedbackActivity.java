/*
 * Feedback form that limits input to 200 characters and posts it to the "suggest" endpoint. As a
 * TextWatcher, the activity snapshots the text before each edit and restores it when an edit
 * pushes the length past 200. The submit menu item rejects empty or over-long content and
 * otherwise calls submitFeedback, which sends the content with device and product fields. On
 * success SubmitCallback hides the submit item through submitEnabled and invalidateOptionsMenu,
 * then finishes the activity 700 ms later.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.netease.cbg.common.AppConfig;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.FilterArgs;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements TextWatcher {
    public static Thunder thunder;
    /**
     * Created in onCreate, so it posts to the main thread; SubmitCallback uses it for the delayed
     * finish.
     */
    private Handler handler;
    private EditText contentEdit;
    /**
     * Text captured in beforeTextChanged, restored by afterTextChanged when an edit exceeds the
     * limit.
     */
    private String lastText = null;
    private EditText textEdit = null;
    /**
     * Read by onCreateOptionsMenu; set to false after a successful submit so the rebuilt menu
     * hides the submit item.
     */
    private boolean submitEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 587)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 587);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupToolbar();
        setTitle("意见反馈");

        handler = new Handler();
        textEdit = (EditText) findViewById(R.id.text1);
        textEdit.addTextChangedListener(this);
        contentEdit = (EditText) findViewById(R.id.text1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, parameterTypes, this, thunder, false, 588)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, parameterTypes, this, thunder, false, 588);
            }
        }
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_submit, menu);
        // Visibility follows submitEnabled each time the menu is rebuilt, for example after
        // invalidateOptionsMenu.
        menu.findItem(R.id.action_submit).setVisible(submitEnabled);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, parameterTypes, this, thunder, false, 589)) {
                return (Boolean) ThunderUtil.drop(new Object[]{item}, parameterTypes, this, thunder, false, 589);
            }
        }
        // Length checks: 0 characters or 201 and more only show a toast, while 1 to 200 are
        // submitted; the item counts as handled in all three cases.
        if (item.getItemId() == R.id.action_submit) {
            String content = contentEdit.getText().toString();
            if (content.length() == 0) {
                ToastUtils.show(this, "内容不能为空！");
            } else if (content.length() > 200) {
                ToastUtils.show(this, "内容不能超过200字！");
            } else {
                submitFeedback(content);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitFeedback(String content) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{content}, parameterTypes, this, thunder, false, 590)) {
                ThunderUtil.dropVoid(new Object[]{content}, parameterTypes, this, thunder, false, 590);
                return;
            }
        }
        // Builds the form fields for the request: the content plus device model, device id from
        // FilterArgs, product from AppConfig and app type from ProductConfig. The request goes out
        // through the shared httpClient with a SubmitCallback that shows a "正在提交..." dialog.
        Map<String, String> requestData = new HashMap<>();
        requestData.put("content", content);

        requestData.put("type", "3");
        requestData.put("device_version", android.os.Build.MODEL);
        requestData.put("device_id", FilterArgs.getDeviceId(this));
        requestData.put("product", AppConfig.getProduct());
        requestData.put("app_type", ProductConfig.getInstance().getAppType());

        SubmitCallback callback = new SubmitCallback(this);
        callback.setDialog("正在提交...", true);
        AppServices.getInstance().httpClient.request("suggest", requestData, callback);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, parameterTypes, this, thunder, false, 591)) {
                ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, parameterTypes, this, thunder, false, 591);
                return;
            }
        }
        // Snapshot of the text before the edit, which afterTextChanged restores when the result is
        // too long.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nop
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Editable.class};
            if (ThunderUtil.canDrop(new Object[]{s}, parameterTypes, this, thunder, false, 592)) {
                ThunderUtil.dropVoid(new Object[]{s}, parameterTypes, this, thunder, false, 592);
                return;
            }
        }
        // For example, pasting into 198 characters to reach 205 makes setText restore the previous
        // 198. That setText fires the watcher again, but the restored text is within the limit, so
        // nothing further is changed.
        if (s.length() > 200) {
            textEdit.setText(lastText);
        }

    }

    /**
     * Inner class so it can reach the activity's fields and handler; only onSuccess is overridden
     * here, and other response outcomes are left to ResponseCallback.
     */
    private class SubmitCallback extends ResponseCallback {
        public static Thunder thunder;
        public SubmitCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(JSONObject result) {
            if (thunder != null) {
                Class[] parameterTypes = new Class[]{JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{result}, parameterTypes, this, thunder, false, 586)) {
                    ThunderUtil.dropVoid(new Object[]{result}, parameterTypes, this, thunder, false, 586);
                    return;
                }
            }
            // Cleared before invalidateOptionsMenu, so the rebuilt menu hides the submit item and
            // the same feedback cannot be sent twice from this screen.
            FeedbackActivity.this.submitEnabled = false;
            FeedbackActivity.this.invalidateOptionsMenu();
            ToastUtils.show(FeedbackActivity.this, "提交成功。感谢您的反馈！");
            // Finishes 700 ms after the success toast; the isFinishing check skips finish when the
            // activity is already closing by then.
            FeedbackActivity.this.handler.postDelayed(new Runnable() {
                public static Thunder thunder;
                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 585)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 585);
                        return;
                    }
                    if (FeedbackActivity.this.isFinishing()) {
                        return;
                    }
                    FeedbackActivity.this.finish();
                }
            }, 700);
        }
    }
}
