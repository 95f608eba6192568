/*
 * Checks that choosing a test server through the TestServerSetting singleton stores the chosen
 * index in DefaultSetting's mTestServerIndex, and that current() turns that index into a server
 * entry, including an index past the end of the list.
 */
package com.netease.cbg.network;

import static org.junit.Assert.assertEquals;

import com.netease.cbg.setting.DefaultSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestServerSettingTest {
    @Test
    public void selectedServerIsPersistedByIndex() {
        TestServerSetting setting = TestServerSetting.getInstance();
        setting.setSelectServer(2);
        assertEquals("前端开发", setting.current().name);
        assertEquals(2, setting.getSelectIndex());
        assertEquals(2, (int) DefaultSetting.getInstance().mTestServerIndex.value());
        assertEquals("xy2.cbg.example", setting.current().toServerUrl("xy.cbg.example"));

        // an index out of range is kept, and selects the first server
        setting.setSelectServer(7);
        assertEquals("QA测试", setting.current().name);
        // The stored value is the raw 7, not the 0 that current() falls back to.
        assertEquals(7, (int) DefaultSetting.getInstance().mTestServerIndex.value());
    }
}
