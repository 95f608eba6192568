/*
 * Checks the About screen built under Robolectric: its version line, the hidden build information,
 * and the page opened by a tap on the link view. The build information shows only on the fifth tap
 * on the version line.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The About screen as the app's start sets it up: filled by the internal patch (AboutThunder).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheVersionAndFiveTapsRevealTheBuildInfo() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.version);
        assertEquals("当前版本：v2.2.9", version.getText().toString());

        TextView hidden = activity.findViewById(R.id.tv_hide_info);
        // Four taps leave the build information gone; the fifth, below, reveals it.
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        assertEquals(View.GONE, hidden.getVisibility());
        version.performClick();
        assertEquals(View.VISIBLE, hidden.getVisibility());
        String info = hidden.getText().toString();
        // Only the start is compared: version name, version code and channel, then the label of
        // the package md5, whose value is not checked.
        assertTrue(info, info.startsWith("版本名 ：2.2.9\n版本号 ：2292\n渠道号 ：official\n安装包md5 : "));

        activity.findViewById(R.id.url).performClick();
        assertEquals("file:///android_asset/www/index.html?from=android",
                shadowOf(activity).getNextStartedActivity().getStringExtra("key_param_url"));
    }
}
