/*
 * Builds a favourites list by collecting items from their detail screens, then checks the
 * favourites screen. collect() opens a detail, taps its collect menu item and waits for the
 * server. A receiver on the local collect_changed broadcast shows that the detail announces both
 * the collect and the uncollect, and the collector count moves with each. The test then covers
 * listing, opening a row, removing several rows in edit mode and removing one row by long press,
 * ending on the empty view.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.models.Equip;
import com.netease.cbg.widget.EquipListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFavorActivityTest extends SignedInStandInTest {

    /** Collects the item from its detail (收藏 in its menu). */
    private EquipInfoActivity collect(String ordersn, int serverid) throws Exception {
        Equip equip = new Equip();
        equip.game_ordersn = ordersn;
        equip.serverid = serverid;
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EquipInfoActivity.class).putExtra(EquipInfoActivity.KEY_EQUIP_INFO, equip)).setup().get();
        awaitServer();
        shadowOf(detail).clickMenuItem(R.id.action_collect);
        awaitServer();
        return detail;
    }

    private static String ordersns(ListView list) {
        StringBuilder ordersns = new StringBuilder();
        for (int i = 0; i < list.getCount() - 1; i++) {   // the last row is the paging footer
            ordersns.append(((Equip) list.getItemAtPosition(i)).game_ordersn).append(' ');
        }
        // trim drops the trailing space. A list holding only the footer gives an empty string.
        return ordersns.toString().trim();
    }

    @Test
    public void favouritesAddedAreListedOpenAndGoInEditModeAndOneByOne() throws Exception {
        collect("e1", 1);
        collect("e2", 1);
        collect("e3", 2);
        // the detail counts the collect and tells the app; a second tap takes it out again
        List<Intent> told = new ArrayList<>();
        // Registered after the first three collects, so only the two taps on e4 reach the list.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("local.collect_changed"));
        EquipInfoActivity detail = collect("e4", 1);
        TextView count = detail.findViewById(R.id.tv_collect);
        // Collecting e4 counts the buyer in, and the second tap takes the count down by one.
        assertEquals("61人收藏", count.getText().toString());
        shadowOf(detail).clickMenuItem(R.id.action_collect);
        awaitServer();
        assertEquals("60人收藏", count.getText().toString());
        // One broadcast for the collect and one for the uncollect.
        assertEquals(2, told.size());
        MyFavorActivity favor = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        awaitServer();
        ListView list = ((EquipListView) ((ViewGroup) favor.findViewById(R.id.layout_con)).getChildAt(0)).getListView();
        // e4 was uncollected, so only the first three items are listed.
        assertEquals("e1 e2 e3", ordersns(list));
        // each row counts the item's collectors as its detail does (35 and the buyer)
        assertEquals("36人收藏", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_collect)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(favor).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("e1", ((Equip) opened.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);

        TextView manage = favor.findViewById(R.id.tv_manager_equip);
        // Entering edit mode changes the button text to cancel, and row taps now select rows
        // instead of opening them.
        manage.performClick();
        assertEquals("取消", manage.getText().toString());
        // Rows 0 and 2, e1 and e3, are selected, which leaves e2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Removing the selection goes to the server, leaves edit mode and reloads the list with
        // only e2.
        favor.findViewById(R.id.btn_collect_cancel).performClick();
        awaitServer();
        assertEquals("管理", manage.getText().toString());
        assertEquals("e2", ordersns(list));

        // A long press offers to remove that single row. Accepting removes e2, which leaves only
        // the footer and shows the empty view.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
        assertEquals("", ordersns(list));
        assertTrue(favor.findViewById(R.id.textView1).isShown());
    }
}
