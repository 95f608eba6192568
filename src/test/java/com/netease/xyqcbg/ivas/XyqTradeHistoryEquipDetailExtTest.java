/*
 * Runs the trade-history query end to end under Robolectric. A one-item on-sale list's query
 * button must open the item's detail screen, which is then built from the very intent the list
 * fired. That screen must show a two-entry timeline with the first entry selected and the
 * trade-history panel visible. Picking the second entry must move the selection, hide that panel
 * and change the shown price. Each click or launch is followed by awaitServer before its results
 * are read.
 */
package com.netease.xyqcbg.ivas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.ivas.adapter.OnSaleEquipListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XyqTradeHistoryEquipDetailExtTest extends SignedInStandInTest {
    @Test
    public void aQueryFromTheListShowsTheItemsTradesAndSwitchesBetweenThem() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Equip equip = new Equip();
        equip.game_ordersn = "e1";
        equip.eid = "eid_e1";
        equip.serverid = 1;
        equip.equip_name = "龙太子";
        OnSaleEquipListAdapter adapter = new OnSaleEquipListAdapter("overall_qianyishoujue_search");
        adapter.setTradeHistoryHelper(new TradeHistoryHelper(ProductFactory.getCurrent(), list));
        adapter.getEquipList().add(equip);
        RecyclerView rows = new RecyclerView(list);
        rows.setLayoutManager(new LinearLayoutManager(list));
        rows.setAdapter(adapter);
        list.setContentView(rows);
        // Idling the main looper lets the RecyclerView lay out its single row; until then
        // getChildAt(0) has no row to click.
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.tv_query_history).performClick();
        awaitServer();
        // The bare Activity does not actually start the next screen, so the click is checked
        // through the intent recorded on its shadow.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), started.getComponent().getClassName());

        // Building the detail screen from that same intent carries over whatever extras the list
        // put in it.
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, started).setup().get();
        awaitServer();
        ViewGroup timeline = detail.findViewById(R.id.layout_trade_history_time_line);
        TextView price = detail.findViewById(R.id.price_text_view);
        assertEquals(2, timeline.getChildCount());
        assertTrue(timeline.getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_trade_history).getVisibility());
        // The first entry's price is kept so that switching entries can be shown to replace it.
        String onSalePrice = price.getText().toString();

        timeline.getChildAt(1).performClick();
        awaitServer();
        assertTrue(timeline.getChildAt(1).isSelected());
        assertFalse(timeline.getChildAt(0).isSelected());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_trade_history).getVisibility());
        assertFalse(onSalePrice.equals(price.getText().toString()));
    }
}
