/*
 * Checks how ShareResolver builds its list of share targets. Apps that handle ACTION_SEND for
 * "text/plain" are registered on the shadow package manager and merged with internal sharers such
 * as CopyUrlProvider. The result is ordered by the last-access times kept in Storage, then by
 * name. A second test installs the package com.tencent.mobileqq at two versions, with
 * setShowOnlyInternal(true): QQFriendProvider is left out at 4.5.9 and listed at 4.6.0.
 */
package com.netease.ps.unisharer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareResolverTest {
    /**
     * The application context is used both by the resolver and by Storage; Robolectric builds a
     * fresh application, with a fresh package manager, for each test.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    private void addSendApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The class name is the package plus ".SendActivity", so the component's short flattened
        // form is "com.example.notes/.SendActivity", which is the key given to Storage below.
        info.activityInfo.name = packageName + ".SendActivity";
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // The entry is returned only for a query that matches ACTION_SEND with the type
        // "text/plain".
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    private static List<String> names(List<ShareTarget> targets) {
        List<String> names = new ArrayList<>();
        for (ShareTarget target : targets) {
            names.add(target.getName());
        }
        return names;
    }

    @Test
    public void ownTargetsAndSendAppsAreOrderedByLastUseThenName() {
        addSendApp("com.example.notes", "Notes");
        addSendApp("com.example.mail", "Mail");
        ShareResolver resolver = new ShareResolver(mContext);
        resolver.addInternalSharer(new CopyUrlProvider(mContext));
        ShareContent content = new ShareContent("看看这件").setTitle("神兵").setWebUrl("https://xy2.example/equip?eid=e1");
        content.contentType = ShareContent.ContentType.WEB;

        // With no access times recorded the order is by name: "Mail" comes before "Notes", and
        // both Latin names sort ahead of the CJK label "复制链接" in char order.
        assertEquals(Arrays.asList("Mail", "Notes", "复制链接"), names(resolver.getShareTargets(content)));
        // Recording an access for the notes app moves it ahead of the others, whatever the names.
        Storage.getInst(mContext).setAccessTime("com.example.notes/.SendActivity");
        assertEquals(Arrays.asList("Notes", "Mail", "复制链接"), names(resolver.getShareTargets(content)));
    }

    @Test
    public void qqIsOfferedFromVersion460On() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // 4.5.9 is just below 4.6.0, the lowest version that is offered.
        qq.versionName = "4.5.9";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(mContext.getPackageManager()).installPackage(qq);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareResolver resolver = new ShareResolver(mContext);
        resolver.addInternalSharer(new QQFriendProvider(activity));
        // Only internal sharers are listed, so the result depends on QQFriendProvider alone.
        resolver.setShowOnlyInternal(true);
        ShareContent content = new ShareContent("alt");
        assertEquals(0, resolver.getShareTargets(content).size());

        qq.versionName = "4.6.0";
        // Installing again replaces the package info, so the resolver now sees version 4.6.0.
        shadowOf(mContext.getPackageManager()).installPackage(qq);
        assertEquals(Arrays.asList("QQ"), names(resolver.getShareTargets(content)));
    }
}
