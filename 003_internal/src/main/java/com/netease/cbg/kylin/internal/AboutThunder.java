/*
 * Fills in and wires up the views of AboutActivity when the matching methods are routed through
 * drop as MethodInfo objects. The class-level NameMatcher constants identify those methods and a
 * field to read. The setupToolbar path runs the activity's own toolbar setup through AboutSuper,
 * then reads the toolbar field from BaseActivity and sets the title on both the toolbar and the
 * activity. The initView path sets the version and terms text and attaches listeners for the home
 * page link, the cleaning action, a long-press toggle and a hidden package-details panel.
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
import com.netease.cbg.config.g;
import com.netease.cbg.config.o;
import com.netease.cbg.exception.b;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.d;
import com.netease.cbg.util.as;
import com.netease.cbg.util.f;
import com.netease.cbg.util.p;
import com.netease.cbgbase.common.BaseActivity;
import com.netease.cbgbase.common.j;
import com.netease.cbgbase.i.e;
import com.netease.cbgbase.k.a;
import com.netease.cbgbase.k.l;
import com.netease.cbgbase.k.x;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

public class AboutThunder implements Thunder {
    /**
     * canDrop tests only this matcher, while drop also recognises setupToolbar.
     */
    public static final NameMatcher initView = new NameMatcher(AboutActivity.class, "initView", 2);
    public static final NameMatcher setupToolbar = new NameMatcher(AboutActivity.class, "setupToolbar", 2);
    /**
     * Names the toolbar field declared on BaseActivity; drop reads it reflectively through
     * getFieldObject.
     */
    public static final NameMatcher mToolbar = new NameMatcher(BaseActivity.class, "mToolbar", 1);

    @Override
    public boolean canDrop(MethodInfo methodInfo) {
        return initView.matcher(methodInfo);
    }

    @Override
    public Object drop(MethodInfo methodInfo) {
        // Each branch hands any exception to p.a instead of rethrowing, and drop returns null in
        // every case.
        if (initView.matcher(methodInfo)) {
            try {
                initView((Activity) methodInfo.target);
            } catch (Exception e) {
                p.a(e);
            }
        } else if (setupToolbar.matcher(methodInfo)) {
            try {
                AboutActivity aboutActivity = (AboutActivity) methodInfo.target;
                // The base setup runs first, so the title set below is applied after whatever that
                // setup does to the toolbar.
                AboutSuper.kylinSuper_setupToolbar(aboutActivity);

                // A null toolbar here would throw on setTitle; the Throwable handler below catches
                // it.
                Toolbar mToolbar = (Toolbar) AboutThunder.mToolbar.getFieldObject(aboutActivity);
                mToolbar.setTitle("关于");
                aboutActivity.setTitle("关于");
            } catch (Throwable e) {
                p.a(e);
            }
        }
        return null;
    }


    private void initView(final Activity activity) {
        ((TextView) activity.findViewById(R.id.tv_version)).setText(String.format("当前版本：v%s", a.b(activity)));
        ((TextView) activity.findViewById(R.id.tv_term)).setText(f.a(activity));

        // When there is no home page, the view keeps its layout text and gets no listener or
        // underline; an empty string is not null and still takes this path.
        final String homePage = o.a().h();
        if (homePage != null) {
            TextView tvHomePage = (TextView) activity.findViewById(R.id.tv_home_page);
            tvHomePage.setText(homePage);
            tvHomePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(R.id.log_enable, true);
                    // The opened address is the home page with a from=android query appended.
                    as.a.a(activity, homePage + "?from=android");
                }
            });
            // 设置下划线别重复添加！
            tvHomePage.getPaint().setFlags(tvHomePage.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // OR-ing in the underline flag keeps the paint's other flags intact.
            tvHomePage.getPaint().setAntiAlias(true);
        }

        activity.findViewById(R.id.mCleanType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.log_enable, true);
                // The work is posted as a Runnable; g's flag is set true before e.a().b() and back
                // to false after it.
                j.a().a(new Runnable() {
                    public void run() {
                        g.a().a(true);
                        e.a().b();
                        g.a().a(false);
                    }
                });
            }
        });
        activity.findViewById(R.id.mCleanType).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.log_enable, true);
                // Long-press does nothing unless this file exists in the app's external files
                // directory.
                File f = new File(activity.getApplication().getExternalFilesDir(null), "http_debug.bat");
                if (f.exists()) {
                    // Each qualifying long-press flips the state: if d.a().c() holds, W is reset
                    // to 0; otherwise it gets the current time and a toast is shown.
                    if (d.a().c()) {
                        d.a().W.a(0L);
                    } else {
                        d.a().W.a(System.currentTimeMillis());
                        x.a(activity, "~~小机灵鬼😁~~");
                    }
                }
                // Returning false leaves the long-press unconsumed, so the click listener above
                // can still fire on release.
                return false;
            }
        });

        // The counter lives as long as these listeners; the AtomicInteger serves as a mutable
        // holder that the anonymous class can capture.
        final AtomicInteger atomicInteger = new AtomicInteger();
        activity.findViewById(R.id.tv_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.log_enable, true);
                int count = atomicInteger.incrementAndGet();
                // The fifth tap and every later one (6, 7, …) redo the hash and rewrite the panel;
                // the count is never reset.
                if (count >= 5) {
                    activity.findViewById(R.id.tv_apk_detail).setVisibility(View.VISIBLE);

                    // Shown when l.a throws FileNotFoundException.
                    String apkHash = "empty";

                    try {
                        apkHash = l.a(new File(activity.getApplicationContext().getPackageResourcePath()));
                    } catch (FileNotFoundException e) {
                        b.a(e);
                    }

                    TextView detailText = (TextView) activity.findViewById(R.id.tv_apk_detail);

                    detailText.setText(String.format("版本名 ：%s\n版本号 ：%s\n渠道号 ：%s\n安装包md5 : %s",
                            a.b(activity), a.c(activity), CbgApp.getChannel(), apkHash));

                    String flutterMd5 = com.netease.cbg.f.d.a.a().b();
                    if (!TextUtils.isEmpty(flutterMd5)) {
                        // setText above replaces the whole text first, so repeated taps never
                        // stack this line twice.
                        detailText.setText(detailText.getText() + "\nFlutterWebMd5 : " + flutterMd5);
                    }
                }
            }
        });
    }
}
