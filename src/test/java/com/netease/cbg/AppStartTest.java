/*
 * Boots the app under Robolectric from its manifest and checks the start path. The application is
 * CbgApp and is what CbgApp.getContext() returns. The stored current version code and name match
 * the build's. Both the launcher intent and a browsable link of the app's scheme resolve to
 * LoadingActivity, and that screen shows the build's version name once set up.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbgbase.setting.CommSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsThroughTheManifestApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CbgApp);
        assertSame(app, CbgApp.getContext());
        assertEquals(BuildConfig.VERSION_CODE, (int) CommSetting.get().mCurrentVersionCode.value());
        assertEquals(BuildConfig.VERSION_NAME, CommSetting.get().mCurrentVersionName.value());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        // a link of the app's scheme from outside the app opens the launcher too
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xy2cbg://goto_select_game?product=xyq")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LoadingActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are filled before they are read.
        Activity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        TextView version = activity.findViewById(R.id.tv_version);
        assertEquals("版本 " + BuildConfig.VERSION_NAME, version.getText().toString());
    }
}
