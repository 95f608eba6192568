/*
 * Opens OrderFragment in EmbedFragmentActivity with three seeded orders in states 1, 2 and 3. It
 * reads the rows of the first three tabs of the fragment's view pager: the first lists every
 * order, and the next two each list one state. Tapping a row starts OrderDetailActivity carrying
 * that row's order.
 */
package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.activities.EmbedFragmentActivity;
import com.netease.cbg.activities.OrderDetailActivity;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.widget.FlowListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends SignedInStandInTest {

    /**
     * Collects the orderid of each row except the last, separated by spaces, and assumes every
     * other row is an Order. An empty list gives a loop bound of -1, so the result is an empty
     * string.
     */
    private static String orderIds(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getCount() - 1; i++) {   // the last row is the paging footer
            ids.append(((Order) list.getItemAtPosition(i)).orderid).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void tabsListTheStandInsOrdersByStateAndARowOpensItsDetail() throws Exception {
        JSONObject equip = new JSONObject().put("equip_name", "龙太子").put("server_name", "建邺城").put("area_name", "一区");
        mStore.addOrder(mUser, "o1", 1, "待支付", 880000, equip);
        mStore.addOrder(mUser, "o2", 2, "待取回", 230000, equip);
        mStore.addOrder(mUser, "o3", 3, "已完成", 99900, equip);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedFragmentActivity.class)
                .putExtra(EmbedFragmentActivity.EXTRA_FRAGMENT_CLASS, OrderFragment.class)
                .putExtra(EmbedFragmentActivity.EXTRA_TITLE, "订单");
        EmbedFragmentActivity activity = Robolectric.buildActivity(EmbedFragmentActivity.class, intent).setup().get();
        awaitServer();
        OrderFragment orders = (OrderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        // Each tab's fragment is reached through the pager's adapter, where indexes 0, 1 and 2 are
        // the first three tabs.
        ListFragmentAdapter tabs = (ListFragmentAdapter) ((ViewPager) orders.getView().findViewById(R.id.view_pager)).getAdapter();
        ListView all = ((FlowListView) tabs.getItem(0).getView()).getListView();
        // The order o3 o2 o1 is the reverse of the order in which they were added.
        assertEquals("o3 o2 o1", orderIds(all));
        // Tab 1 holds only o1 (state 1, 待支付) and tab 2 only o2 (state 2, 待取回). o3, in state 3,
        // appears in neither.
        assertEquals("o1", orderIds(((FlowListView) tabs.getItem(1).getView()).getListView()));
        assertEquals("o2", orderIds(((FlowListView) tabs.getItem(2).getView()).getListView()));

        // Row 1 of the all tab is o2, so the started detail activity must carry o2.
        all.performItemClick(all.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order travels as a Parcelable extra under "extra_order_info".
        assertEquals("o2", ((Order) detail.getParcelableExtra("extra_order_info")).orderid);
    }
}
