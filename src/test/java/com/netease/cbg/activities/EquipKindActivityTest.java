/*
 * Starts MainActivity signed in as the buyer and reads the kind list on its category tab, which
 * must hold four kinds with 公示期 first. For 装备 and for 公示期 it opens EquipKindActivity, taps a
 * sub-kind and waits for the EquipListActivity that tap starts to show its one item. tearDown
 * takes the main screen through pause, stop and destroy. It also removes the current product's
 * filter config from the StaticFileManager init listeners.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.xyqcbg.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EquipKindActivityTest extends StandInTest {
    /**
     * Kept so tearDown can end the main screen's lifecycle.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() throws Exception {
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        StaticFileManager.getInstance().removeStaticFileInitListener(ProductFactory.getCurrent().getFilterConfig());
    }

    /** Taps the row of that name in the kind list, and the screen it opened. */
    private static Intent tap(Activity activity, ListView kinds, String name) {
        // Drains every earlier started intent, so the one returned is the one this tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        for (int i = 0; i < kinds.getCount(); i++) {
            // Kind rows are compared by their item value. Every row equal to the name is clicked,
            // and if none matches the result is null.
            if (name.equals(kinds.getItemAtPosition(i))) {
                kinds.performItemClick(null, i, i);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ListView kinds(Activity activity, int containerId) {
        // The kind list is taken to be the first child of the given container.
        return (ListView) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    /** Opens the kind screen, taps the kind and lists the items it opens. */
    private static ListView listItems(Intent kindScreen, String title, String kind) throws Exception {
        EquipKindActivity screen = Robolectric.buildActivity(EquipKindActivity.class, kindScreen).setup().get();
        assertEquals(title, screen.getTitle().toString());
        Intent list = tap(screen, kinds(screen, R.id.layout_fragment), kind);
        ListView items = Robolectric.buildActivity(EquipListActivity.class, list).setup().get().findViewById(R.id.lv_equips);
        // Polls up to about 5 s, idling the main looper, until the list holds at least two rows.
        for (int i = 0; i < 1000 && items.getCount() < 2; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return items;
    }

    @Test
    public void theCategoryTabListsKindsAndTheFairShowItems() throws Exception {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        ListView kinds = kinds(main, R.id.layout_kinds);
        assertEquals(4, kinds.getCount());
        assertEquals("公示期", kinds.getItemAtPosition(0));

        ListView equips = listItems(tap(main, kinds, "装备"), "装备", "武器");
        // One item plus one extra row.
        assertEquals(1 + 1, equips.getCount());
        assertEquals("无级别·屠龙刀", ((Equip) equips.getItemAtPosition(0)).equip_name);

        ListView fairShow = listItems(tap(main, kinds, "公示期"), "公示期", "角色");
        assertEquals(1 + 1, fairShow.getCount());
        assertEquals("逍遥生", ((Equip) fairShow.getItemAtPosition(0)).equip_name);
    }
}
