/*
 * Opens the order picker for the online-service page inside EmbedFragmentActivity, with two seeded
 * orders: one created 31 days ago and one recent. It checks that only the recent order is listed
 * with the finish tip after it. Tapping that row should evaluate fOrderCallback with a JSON
 * summary in the attached web view and call the click listener. The close button should call the
 * same listener again.
 */
package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.activities.EmbedFragmentActivity;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.widget.FlowListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentForOnlineServiceTest extends SignedInStandInTest {

    @Test
    public void listsTheLast30DaysAndHandsThePickToThePageThenCloses() throws Exception {
        JSONObject equip = new JSONObject().put("equip_name", "龙太子").put("level_desc", "129级").put("desc_sumup_short", "化生寺")
                .put("server_name", "建邺城").put("area_name", "一区");
        // The create_time is overwritten to 31 × 24 × 3600 × 1000 ms before now. That puts this
        // order outside the 30-day window, so it must not be listed.
        mStore.addOrder(mUser, "old", 3, "已完成", 100, equip).put("create_time", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // The stored price 880050 must come back as "8800.50", i.e. divided by 100 and shown with
        // two decimals.
        mStore.addOrder(mUser, "o1", 2, "待取回", 880050, equip);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedFragmentActivity.class)
                .putExtra(EmbedFragmentActivity.EXTRA_FRAGMENT_CLASS, OrderFragmentForOnlineService.class);
        EmbedFragmentActivity activity = Robolectric.buildActivity(EmbedFragmentActivity.class, intent).setup().get();
        awaitServer();
        OrderFragmentForOnlineService picker = (OrderFragmentForOnlineService) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment);
        // The picker writes its answer into this web view, and Robolectric's shadow records the
        // last script evaluated on it.
        BaseWebView page = new BaseWebView(activity);
        picker.setWebView(page);
        // A one-element array lets the lambda count calls.
        int[] closed = {0};
        picker.setClickListener(v -> closed[0]++);

        ListView list = ((FlowListView) activity.findViewById(R.id.flow_list)).getListView();
        assertEquals(1 + 1, list.getCount());   // the order of the last 30 days and the finish tip
        assertEquals("o1", ((Order) list.getItemAtPosition(0)).orderid);

        // Clicks row 0 with a freshly built row view, at position 0 with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("fOrderCallback({"));
        // Cuts off the "fOrderCallback(" prefix and the final closing parenthesis, leaving the
        // JSON argument.
        JSONObject picked = new JSONObject(script.substring("fOrderCallback(".length(), script.length() - 1));
        // The name joins equip_name, level_desc and desc_sumup_short with spaces. The server is
        // area_name, a hyphen, then server_name.
        assertEquals("龙太子 129级 化生寺", picked.getString("name"));
        assertEquals("一区-建邺城", picked.getString("server"));
        assertEquals("8800.50", picked.getString("price"));
        assertEquals("o1", picked.getString("orderNum"));
        // The pick also counts as the first call of the click listener.
        assertEquals(1, closed[0]);

        activity.findViewById(R.id.dialog_iv_close).performClick();
        assertEquals(2, closed[0]);
    }
}
