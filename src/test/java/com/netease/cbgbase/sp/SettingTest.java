package com.netease.cbgbase.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void valuesPersistAcrossInstancesAndDefaultsApplyWhenUnset() {
        SettingString name = new SettingString("name", new SettingPrefs(mContext, "t"), "guest");
        SettingBoolean flag = new SettingBoolean("flag", new SettingPrefs(mContext, "t"), true);
        assertEquals("guest", name.value());
        assertTrue(flag.isTrue());

        name.setValue("alice");
        flag.setFalse();
        SettingPrefs reopened = new SettingPrefs(mContext, "t");
        assertEquals("alice", new SettingString("name", reopened).value());
        assertFalse(new SettingBoolean("flag", reopened, true).isTrue());

        name.setDefault();
        assertEquals("guest", new SettingString("name", reopened, "guest").value());
    }
}
