/*
 * Exercises the debug screen built against the xy2cbg resources. One test flips the HTTPS switch
 * and expects the test server dialog to show the HTTPS address. Another opens a web address
 * through the open-URL dialog and expects WebActivity. A third opens a link whose scheme is
 * allowed but which no installed app can handle, and expects nothing to start. The last copies a
 * static file from internal storage to external storage in the background. The tests that touch
 * settings or the global config set or restore what they rely on.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.netease.cbg.common.SettingData;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.PathUtil;
import com.netease.xy2cbg.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    @Test
    public void httpsToggleSwitchesTheShownTestAddresses() {
        SettingData.setCurrentIdentifier("xyq").save();
        // Both test addresses are seeded and HTTPS is off, so the toggle's effect shows in which
        // address the dialog names.
        DefaultSetting.getInstance().mString_TestServerUrl.setValue("http://centre/");
        DefaultSetting.getInstance().mString_TestServerUrlHttps.setValue("https://centre/");
        DefaultSetting.getInstance().mBoolean_TestHttpsSwitch.setValue(false);
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();

        ((ToggleButton) activity.findViewById(R.id.toggle_https)).performClick();
        assertTrue(DefaultSetting.getInstance().mBoolean_TestHttpsSwitch.isTrue());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("https://centre/"));
    }

    @Test
    public void openUrlOpensAWebAddressInTheWebScreen() {
        SettingData.setCurrentIdentifier("xyq").save();
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        activity.findViewById(R.id.item_open_url).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("http://a.example/");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper, so it is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppLinkWhoseAppIsMissingOpensNothing() throws Exception {
        SettingData.setCurrentIdentifier("xyq").save();
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // getData() gives the live config object, so the change below is seen by the activity. The
        // shipped value is kept and put back in finally for later tests.
        JSONObject global = GlobalConfig.getInstance().getData();
        JSONArray shipped = global.optJSONArray("android_support_app_jump_scheme");
        // Only the "payapp" scheme is allowed for app jumps during this test.
        global.put("android_support_app_jump_scheme", new JSONArray().put("payapp"));
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent, just as on a device without the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            activity.findViewById(R.id.item_open_url).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("payapp://pay?id=1");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The missing app leads to no started activity at all, and not to WebActivity either.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            global.put("android_support_app_jump_scheme", shipped);
        }
    }

    @Test
    public void staticFilesAreCopiedToStorageInTheBackground() throws Exception {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // Writes "{}" to updatable/xyq/config.json under the app's files dir. The copy is expected
        // to mirror that relative path under the external dir.
        File staticFile = new File(activity.getFilesDir(), "updatable/xyq/config.json");
        staticFile.getParentFile().mkdirs();
        FileUtil.write(staticFile, "{}");

        activity.findViewById(R.id.item_static_copy_to_sdcard).performClick();
        // Polls up to 1000 times with 5 ms sleeps, about 5 s, idling the main looper each time
        // until the success toast appears. String.valueOf turns a missing toast into "null" so
        // startsWith does not throw.
        for (int i = 0; i < 1000 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("拷贝成功"); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{}", FileUtil.readFileString(new File(PathUtil.getExternalDir(), "updatable/xyq/config.json")));
    }
}
