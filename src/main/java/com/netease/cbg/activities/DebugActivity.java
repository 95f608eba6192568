/*
 * Debug settings screen that reads and writes developer switches through SettingManager's
 * singleton entries. onCreate inflates the layout and sets each toggle from its stored value
 * before bindClickListeners attaches the listeners, so those initial setChecked calls do not write
 * anything back. Row clicks go through onClick, which dispatches by view id to input dialogs,
 * static-file maintenance or TestSeverActivity. The HTTPS listener and onResume both call
 * refreshSubTitles, so the two server rows show the addresses ServerAddressUtil currently
 * resolves. Most methods first check the static thunder hook and may hand the call to ThunderUtil
 * instead of running their own body.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.netease.cbg.common.ExternalUrlHandler;
import com.netease.cbg.common.ServerAddressUtil;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.dialog.DebugInfoDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.SettingManager;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.dialog.LoadingDialog;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.PathUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.common.ProductUrlHandler;

import java.io.File;

/**
 * 用于调试的设置中心
 */
public class DebugActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static hook shared by all instances. When it is non-null, each guarded method asks
     * ThunderUtil.canDrop about the call and, if accepted, lets ThunderUtil.dropVoid or drop
     * handle it and returns without running the rest of the body.
     */
    public static Thunder thunder;
    /**
     * Row whose sub text shows the resolved test server address; refreshSubTitles keeps it
     * current.
     */
    private HorizontalItem testServerItem;
    /**
     * Row whose sub text shows the resolved center server address; it is updated together with
     * testServerItem.
     */
    private HorizontalItem testServerCenterItem;
    /**
     * Created lazily by showLoading on first use, reused afterwards, and closed only through
     * hideLoading.
     */
    private LoadingDialog loadingDialog;
    private ToggleButton httpsToggle;
    private ToggleButton leakCanaryToggle;
    private ToggleButton urlFixToggle;
    private ToggleButton conditionToggle;

    /**
     * Kept in a field and attached in bindClickListeners. On change it stores the HTTPS flag, then
     * re-reads both server addresses for the rows and for an alert, so the user sees which
     * addresses are now in effect.
     */
    private CompoundButton.OnCheckedChangeListener httpsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        public static Thunder thunder;
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Arguments are boxed into an Object array alongside their declared parameter types so
            // ThunderUtil can match the call; when canDrop accepts it, dropVoid runs instead and
            // the setting is not touched.
            if (thunder != null) {
                Class[] parameterTypes = new Class[]{CompoundButton.class, Boolean.TYPE};
                if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 404)) {
                    ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 404);
                    return;
                }
            }
            // The flag is stored first so that refreshSubTitles and the two address reads below
            // run after the new value is in place.
            SettingManager.getInstance().https.setValue(isChecked);
            refreshSubTitles();
            String addressXYQ = ServerAddressUtil.getTestServer(getContext());
            String addressMerchant = ServerAddressUtil.getCenterServer(getContext());
            DialogUtil.alert(DebugActivity.this, String.format("测试地址切换为:\n%s\n%s", addressXYQ, addressMerchant));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 409)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 409);
                return;
            }
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);
        setupToolbar();
        setTitle("调试工具");

        // Views are looked up and given their stored state here, before bindClickListeners runs;
        // because no listener is attached yet, these setChecked calls do not fire the change
        // handlers.
        httpsToggle = findViewById(R.id.toggle_https);
        leakCanaryToggle = findViewById(R.id.toggle_leak_cannary);
        urlFixToggle = findViewById(R.id.toggle_url_fix);
        urlFixToggle.setChecked(SettingManager.getInstance().urlFix.isEnabled());
        testServerItem = findViewById(R.id.item_test_server_new);
        testServerCenterItem = findViewById(R.id.item_test_server_center_new);
        conditionToggle = findViewById(R.id.toggle_condition);
        conditionToggle.setChecked(SettingManager.getInstance().condition.isEnabled());
        // This row is wired here, while the other rows are wired in bindClickListeners; all of
        // them share this activity's onClick.
        findViewById(R.id.item_open_url).setOnClickListener(this);
        httpsToggle.setChecked(SettingManager.getInstance().https.isEnabled());
        leakCanaryToggle.setChecked(SettingManager.getInstance().leakCanary.getValue());
        bindClickListeners();
    }

    /**
     * Dereferences the toggle fields, so it must run after onCreate has assigned them. The
     * update-static row gets its own listener that opens DebugInfoDialog; every other row routes
     * to onClick.
     */
    private void bindClickListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 411)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 411);
            return;
        }
        findViewById(R.id.item_update_static).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 400)) {
                        ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 400);
                        return;
                    }
                }
                new DebugInfoDialog(DebugActivity.this).show();
            }
        });
        findViewById(R.id.tv_html_url_setting).setOnClickListener(this);
        findViewById(R.id.item_test_server_new).setOnClickListener(this);
        findViewById(R.id.item_test_server_center_new).setOnClickListener(this);
        findViewById(R.id.item_static_copy_to_sdcard).setOnClickListener(this);
        findViewById(R.id.item_reset_static).setOnClickListener(this);
        // Uses the stored field listener so the HTTPS change also refreshes the server rows.
        httpsToggle.setOnCheckedChangeListener(httpsCheckedListener);
        leakCanaryToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunder;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{CompoundButton.class, Boolean.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 401)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 401);
                        return;
                    }
                }
                // The toast appears only when enabling; the new value is stored in both
                // directions.
                if (isChecked) {
                    ToastUtils.show(getContext(), "重启app生效");
                }
                SettingManager.getInstance().leakCanary.setValue(isChecked);
            }
        });
        urlFixToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunder;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{CompoundButton.class, Boolean.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 402)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 402);
                        return;
                    }
                }
                // Persists the URL-fix switch directly, with no further refresh on this screen.
                SettingManager.getInstance().urlFix.setValue(isChecked);
            }
        });
        conditionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunder;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{CompoundButton.class, Boolean.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 403)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, parameterTypes, this, thunder, false, 403);
                        return;
                    }
                }
                // Persists the condition switch the same way as the URL-fix switch.
                SettingManager.getInstance().condition.setValue(isChecked);
            }
        });
    }

    /**
     * The dialog is made non-cancelable so the user cannot close it while the background copy in
     * onClick is still running; the matching hideLoading is posted back once the copy finishes.
     */
    private void showLoading(String msg) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{msg}, parameterTypes, this, thunder, false, 412)) {
                ThunderUtil.dropVoid(new Object[]{msg}, parameterTypes, this, thunder, false, 412);
                return;
            }
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setLoadingText(msg);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 413)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 413);
            return;
        }
        // Returns quietly when showLoading has never created the dialog.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.hide();
    }

    /**
     * Answers false to this BaseActivity hook for the debug screen.
     */
    @Override
    protected boolean shouldCheckChannelLogin() {
        return false;
    }

    /**
     * Lets the user edit the HTML resource URL. The field is prefilled with the stored htmlUrl
     * when it is non-empty; otherwise it builds a default from the file update URL and the app
     * version, so a base of "B" and version "1.2.3" gives "B/android/cbg-1.2.3/updatable/".
     */
    public void showUrlSettingDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 414)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 414);
            return;
        }
        final EditText input = new EditText(getContext());
        input.setHint("请输入链接地址,为空使用本地资源");
        if (!SettingManager.getInstance().htmlUrl.isEmpty()) {
            input.setText(SettingManager.getInstance().htmlUrl.getValue());
        } else {
            input.setText(String.format("%s/android/cbg-%s/updatable/", GlobalConfig.getInstance().mString_FileUpdateUrl.value(), AppUtil.getVersionName(getContext())));
        }
        input.setTextColor(Color.BLACK);
        DialogUtil.showViewDialog(getContext(), input, "确定", "取消", new DialogInterface.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 405)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 405);
                        return;
                    }
                }
                // Stores the raw text without trimming or validation, so confirming an empty field
                // saves an empty value, which the hint describes as falling back to local
                // resources.
                SettingManager.getInstance().htmlUrl.setValue(input.getText().toString());
            }
        }, null);
    }

    /**
     * Both addresses are fetched on each call rather than cached, so the rows follow whatever the
     * settings hold at that moment.
     */
    private void refreshSubTitles() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 415)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 415);
            return;
        }
        testServerItem.setSubText(ServerAddressUtil.getTestServer(this));
        testServerCenterItem.setSubText(ServerAddressUtil.getCenterServer(this));
    }

    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 416)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 416);
            return;
        }
        super.onResume();
        // Re-reads the addresses every time the screen comes to the foreground, for example after
        // TestSeverActivity closes.
        refreshSubTitles();
    }

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 417)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 417);
                return;
            }
        }
        // Dispatches on the clicked view's id; ids that have no case here are ignored.
        switch (view.getId()) {
            case R.id.tv_html_url_setting:
                showUrlSettingDialog();
                break;
            // Resets both the static file manager and the stored static config; the toast says the
            // reset takes effect after a restart.
            case R.id.item_reset_static:
                StaticFileManager.getInstance().reset();
                SettingManager.getInstance().staticConfig.reset();
                ToastUtils.show(this, "静态文件已重置，重启生效");
                break;
            // The loading dialog is shown on the UI thread, the copy runs on a TaskThreaPool
            // worker, and hideLoading is posted back through the UI handler because Android views
            // must be touched on the main thread.
            case R.id.item_static_copy_to_sdcard: {
                showLoading("拷贝中");
                TaskThreaPool.get().execute(new Runnable() {
                    public static Thunder thunder;
                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 407)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 407);
                            return;
                        }
                        ToastUtils.show(getContext(),"拷贝中，请稍等...");
                        // Copies the updatable directory from the app's internal files dir, using
                        // the path from the current load config, into an "updatable" folder under
                        // PathUtil.getExternalDir(); the boolean result only selects which toast
                        // is shown.
                        boolean success = FileUtil.copyDirectory(
                                new File(getContext().getFilesDir(), StaticFileManager.getInstance().getLoadConfig().getUpdatablePath()),
                                new File(PathUtil.getExternalDir(), "updatable"));
                        if (success) {
                            ToastUtils.show(getContext(), "拷贝成功，请到以下目录查看" + PathUtil.getExternalDir());
                        } else {
                            ToastUtils.show(getContext(), "拷贝失败");
                        }
                        // Posted whether or not the copy succeeded, so the non-cancelable dialog
                        // is closed in both cases.
                        HandlerUtil.getUIHandler().post(new Runnable() {
                            public static Thunder thunder;
                            @Override
                            public void run() {
                                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 406)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 406);
                                    return;
                                }
                                hideLoading();
                            }
                        });
                    }
                });
                break;
            }
            // Opens TestSeverActivity without extras, for the test server row.
            case R.id.item_test_server_new: {
                Intent intent = new Intent(getContext(), TestSeverActivity.class);
                startActivity(intent);
                break;
            }
            // Same activity, but with key_is_change_center set to true; that extra is the only
            // difference from the test-server case.
            case R.id.item_test_server_center_new: {
                Intent intent = new Intent(getContext(), TestSeverActivity.class);
                intent.putExtra("key_is_change_center", true);
                startActivity(intent);
                break;
            }
            case R.id.item_open_url:
                showOpenUrlDialog();
                break;
        }
    }

    /**
     * Prompts for a URL, prefilled with the last one opened. Empty input only shows a toast.
     * Otherwise the URL is saved, then one product-specific handler is tried (ProductUrlHandler
     * when mProductFactory.isXyq(), else ExternalUrlHandler), and WebActivity.openUrl is used when
     * that handler reports it cannot handle the URL.
     */
    public void showOpenUrlDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 418)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 418);
            return;
        }
        final EditText input = new EditText(this);
        input.setHint("请输入网址");
        input.setText(SettingManager.getInstance().openUrl.getValue());
        DialogUtil.builder(this).setView(input).setPositiveButton("打开", new DialogInterface.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 408)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 408);
                        return;
                    }
                }
                if (TextUtils.isEmpty(input.getText().toString())) {
                    ToastUtils.show(getContext(), "请输入网址");
                    return;
                }
                // Saved before dispatch, so the next prompt is prefilled with this URL whichever
                // path handles it.
                SettingManager.getInstance().openUrl.setValue(input.getText().toString());
                String url = input.getText().toString();
                // Only the handler for the current product is consulted; the other one is never
                // tried.
                if (mProductFactory.isXyq()) {
                    if (ProductUrlHandler.getInstance().canHandle(getContext(), url)) {
                        ProductUrlHandler.getInstance().handle(getContext(), url);
                        return;
                    }
                } else {
                    if (ExternalUrlHandler.getInstance().canHandle(getContext(), url)) {
                        ExternalUrlHandler.getInstance().handle(getContext(), url);
                        return;
                    }
                }
                WebActivity.openUrl(DebugActivity.this, input.getText().toString(), null);
            }
        }).setNegativeButton("取消", null).create().show();
    }
}
