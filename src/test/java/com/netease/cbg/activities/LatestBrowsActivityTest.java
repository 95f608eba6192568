/*
 * Checks the recently viewed list. view() opens two item details, which records them in the
 * history. The list screen then shows those entries, opens them, deletes one and clears the rest.
 * Deletion is tested across a reload held back by replacing the AsyncTask executor, so the shown
 * list can be clicked after the shorter history is read but before it is shown. The test ends with
 * the floating cart entrance, which opens the orders page.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.fragments.OrderFragment;
import com.netease.cbg.models.Equip;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LatestBrowsActivityTest extends SignedInStandInTest {

    /**
     * Opens the item's detail screen, which adds it to the history, and waits for that screen's
     * server requests.
     */
    private void view(String ordersn, int serverid) throws Exception {
        Equip equip = new Equip();
        equip.game_ordersn = ordersn;
        equip.serverid = serverid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipInfoActivity.class)
                .putExtra(EquipInfoActivity.KEY_EQUIP_INFO, equip);
        Robolectric.buildActivity(EquipInfoActivity.class, intent).setup();
        awaitServer();
    }

    /**
     * Accepts the latest dialog. It is used for both the delete prompt and the clear prompt.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void viewedItemsAreListedOpenedDeletedAndCleared() throws Exception {
        view("e1", 1);
        view("e3", 2);
        LatestBrowsActivity recent = Robolectric.buildActivity(LatestBrowsActivity.class).setup().get();
        awaitServer();
        FrameLayout container = recent.findViewById(R.id.layout_con);
        ListView list = (ListView) container.getChildAt(0);
        assertEquals(2, list.getCount());
        assertEquals("骨精灵", ((Equip) list.getItemAtPosition(0)).equip_name);

        // Position 1 holds e1, the item viewed first.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(recent).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("e1", ((Equip) opened.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);

        // the reload has read the shorter history but not yet shown it: the shown list still opens its rows
        List<Runnable> reloads = new ArrayList<>();
        // AsyncTask work now goes into reloads instead of running, so the reload started by the
        // delete can be run by hand.
        ShadowPausedAsyncTask.overrideExecutor(reloads::add);
        // A long press on row 0 asks to delete that entry, and confirm() accepts.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs the held reload by hand. Its result is not yet shown, so tapping row 1 below still
        // opens e1.
        reloads.get(0).run();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("e1", ((Equip) shadowOf(recent).getNextStartedActivity().getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);
        awaitServer();
        // The container's child is read again because the list it shows can be replaced once the
        // reload is applied.
        list = (ListView) container.getChildAt(0);
        assertEquals(1, list.getCount());
        assertEquals("e1", ((Equip) list.getItemAtPosition(0)).game_ordersn);

        // Clearing goes through the menu and its confirm prompt, after which the container shows
        // the empty-history text.
        recent.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear));
        confirm();
        awaitServer();
        assertEquals("暂无浏览记录", ((TextView) container.findViewById(R.id.textView1)).getText().toString());

        // the floating cart entrance opens the orders page
        recent.findViewById(R.id.ce_flow_cart_entrance).performClick();
        Intent orders = shadowOf(recent).getNextStartedActivity();
        // The orders page is an EmbedFragmentActivity that shows OrderFragment, with the title
        // checked next.
        assertEquals(OrderFragment.class, orders.getSerializableExtra(EmbedFragmentActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("订单", orders.getStringExtra(EmbedFragmentActivity.EXTRA_TITLE));
    }
}
