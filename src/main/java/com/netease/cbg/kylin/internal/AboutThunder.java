/*
 * Supplies replacement behaviour for AboutActivity through the Thunder interface. NameMatcher
 * constants identify the initView and setupToolbar methods and the mToolbar field, and drop runs
 * the matching replacement on the activity taken from MethodInfo.target. The initView replacement
 * fills in the about page and wires its hidden gestures. A logo tap refreshes DebugTool on a pool
 * thread, a logo long press toggles an HTTP debug timestamp when a marker file exists, and
 * repeated version taps reveal build details.
 */
package com.netease.cbg.kylin.internal;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.SettingManager;
import com.netease.cbg.util.CopyrightUtil;
import com.netease.cbg.util.DebugTool;
import com.netease.cbg.util.FlutterWebHelper;
import com.netease.cbg.util.LogUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.MD5Util;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.nis.bugrpt.CrashHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

public class AboutThunder implements Thunder {
    public static final NameMatcher initView = new NameMatcher(AboutActivity.class, "initView", 2);
    public static final NameMatcher setupToolbar = new NameMatcher(AboutActivity.class, "setupToolbar", 2);
    public static final NameMatcher mToolbar = new NameMatcher(CbgBaseActivity.class, "mToolbar", 1);

    /**
     * Expects the activity's layout to contain version, tv_copyright, iv_logo and tv_hide_info,
     * plus url when a home page is configured. A missing view causes a NullPointerException, which
     * drop catches and uploads.
     */
    public static void initView(final Activity activity) {
        TextView version = (TextView) activity.findViewById(R.id.version);
        version.setText("当前版本：v" + AppUtil.getVersionName(activity));

        TextView copyrightView = (TextView) activity.findViewById(R.id.tv_copyright);
        copyrightView.setText(CopyrightUtil.getCopyright(activity));

        final String homePage = GlobalConfig.getInstance().getHomePage();
        // With no configured home page, the url view keeps its layout text and gets no click
        // listener or underline.
        if (homePage != null) {
            TextView tvUrl = (TextView) activity.findViewById(R.id.url);
            tvUrl.setText(homePage);
            tvUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                    WebActivity.openUrl(activity, homePage + "?from=android", null);
                }
            });
            tvUrl.getPaint().setFlags(tvUrl.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvUrl.getPaint().setAntiAlias(true);
        }

        activity.findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                TaskThreaPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Locking on the class serialises refreshes from repeated taps, so one run
                        // cannot clear IS_DEBUG while another is still refreshing. The finally
                        // block restores false even if refresh throws.
                        synchronized (AboutThunder.class) {
                            LogHelper.IS_DEBUG = true;
                            try {
                                DebugTool.getInstance().refresh();
                            } finally {
                                LogHelper.IS_DEBUG = false;
                            }
                        }
                    }
                });
            }
        });
        activity.findViewById(R.id.iv_logo).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                // The toggle below runs only when http_debug.bat exists in the app's external
                // files directory.
                File f = new File(activity.getApplication().getExternalFilesDir((String) null), "http_debug.bat");
                if (f.exists()) {
                    // When isHttpDebugOn reports on, httpDebugTime is reset to 0. Otherwise it is
                    // set to the current time in milliseconds and a toast is shown.
                    if (SettingManager.getInstance().isHttpDebugOn()) {
                        SettingManager.getInstance().httpDebugTime.setValue(0L);
                    } else {
                        SettingManager.getInstance().httpDebugTime.setValue(System.currentTimeMillis());
                        ToastUtils.show(activity, "~~小机灵鬼😁~~");
                    }
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // five taps on the version label reveal the build details
        final AtomicInteger version_tap = new AtomicInteger();
        activity.findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                // incrementAndGet returns 1 to 4 on the first four taps, which return early. The
                // fifth tap returns 5, and every later tap also passes because the counter is
                // never reset, so each one recomputes the MD5 and rewrites the text.
                if (version_tap.incrementAndGet() < 5) {
                    return;
                }
                activity.findViewById(R.id.tv_hide_info).setVisibility(View.VISIBLE);

                String apkMd5;
                try {
                    // Hashes the installed APK at getPackageResourcePath. A FileNotFoundException
                    // is logged and shown as the literal text empty.
                    apkMd5 = MD5Util.getMd5(new File(activity.getApplicationContext().getPackageResourcePath()));
                } catch (FileNotFoundException e) {
                    LogUtil.logException(e);
                    apkMd5 = "empty";
                }
                TextView tvHideInfo = (TextView) activity.findViewById(R.id.tv_hide_info);
                tvHideInfo.setText(String.format("版本名 ：%s\n版本号 ：%s\n渠道号 ：%s\n安装包md5 : %s\n渠道业务号:%s", AppUtil.getVersionName(activity), AppUtil.getVersionCode(activity), CbgApp.getChannel(), apkMd5, CbgApp.getGameChannel()));
                //Flutter web的md5值
                String flutterWebMd5 = FlutterWebHelper.Companion.getInstance().getWebMd5();
                // The Flutter web MD5 line is appended only when the value is neither null nor
                // empty.
                if (!TextUtils.isEmpty(flutterWebMd5)) {
                    tvHideInfo.setText(tvHideInfo.getText() + "\nFlutterWebMd5 : " + flutterWebMd5);
                }

            }
        });
    }

    @Override
    public boolean canDrop(MethodInfo methodInfo) {
        // canDrop is true only for methods matching initView; setupToolbar matches return false
        // here.
        if (initView.matcher(methodInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public Object drop(MethodInfo methodInfo) {
        if (initView.matcher(methodInfo)) {
            try {
                // The target is cast to Activity. Any exception during setup, including a failed
                // cast or a missing view, is uploaded rather than rethrown, and null is returned
                // as the result.
                initView((Activity) methodInfo.target);
            } catch (Exception e) {
                CrashHandler.uploadCatchedException(e);
            }
            return null;
        }
        if (setupToolbar.matcher(methodInfo)) {
            try {
                AboutActivity MethodObj = (AboutActivity) methodInfo.target;
                // Calls AboutSuper.kylinSuper_setupToolbar on the activity first, then reads the
                // mToolbar field via its matcher to set the title on both the toolbar and the
                // activity. Any Throwable is uploaded.
                AboutSuper.kylinSuper_setupToolbar(MethodObj);
                ((Toolbar) mToolbar.getFieldObject(MethodObj)).setTitle("关于");
                MethodObj.setTitle("关于");
            } catch (Throwable e) {
                CrashHandler.uploadCatchedException(e);
            }

            return null;
        } else {
            // Methods matching neither name also get null.
            return null;
        }
    }
}
