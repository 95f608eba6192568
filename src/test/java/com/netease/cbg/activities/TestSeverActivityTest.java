/*
 * Checks that TestSeverActivity lists the xyq containers from a registry URL served by mServer and
 * sets the picked one as the HTTP root. start waits for the registry answer before the list is
 * read. The options menu's first item resets the root to the server's own URL.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.setting.DefaultSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TestSeverActivityTest extends StandInTest {

    @Before
    public void setUp() throws Exception {
        // Points the registry at this test's server; tearDown resets it so other tests use the
        // default.
        DefaultSetting.getInstance().mString_ContainerRegistryUrl.setValue(mServer.getUrl() + "all_containers?extra_info=0");
    }

    @After
    public void tearDown() {
        DefaultSetting.getInstance().mString_ContainerRegistryUrl.setDefault();
    }

    private static TestSeverActivity start() throws InterruptedException {
        TestSeverActivity activity = Robolectric.buildActivity(TestSeverActivity.class).setup().get();
        // Sleeps in 5 ms steps, for at most 1000 steps (5 s), until the registry answer has queued
        // work on the main looper, then runs it.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickedServerIsTheNextRequestRootUntilReset() throws Exception {
        String qa = mServer.getUrl() + "qa/";
        mServer.addContainer("xyq", "qa", qa, qa);
        TestSeverActivity activity = start();
        ListView list = activity.findViewById(R.id.lv_test_server);
        // the registry's xyq containers only: the stand-in itself and qa
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is qa; picking it finishes the screen and sets qa's URL as the HTTP root.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(qa, ProductFactory.getCurrent().Config.getHttpUrl());

        activity = start();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        ((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
        assertEquals(mServer.getUrl(), ProductFactory.getCurrent().Config.getHttpUrl());
    }
}
