/*
 * Checks the seller's item screen, using two items put on the test server: one on sale and one off
 * sale. The screen opens on the off-sale tab chosen by KEY_SHOW_TAB, and a click switches it to
 * the on-sale tab. Tapping a row opens the item's detail. A long press shows a price dialog whose
 * hint gives the allowed range. list() finds the ListView inside the screen's EquipListView.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.models.Equip;
import com.netease.cbg.stub.SellerEndpoints;
import com.netease.cbg.widget.EquipListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyEquipActivityTest extends SignedInStandInTest {
    /** The screen's list of items. */
    public static ListView list(MyEquipActivity activity) {
        // The EquipListView is the first child of layout_con, and its inner ListView holds the
        // rows.
        return ((EquipListView) ((ViewGroup) activity.findViewById(R.id.layout_con)).getChildAt(0)).getListView();
    }

    /** The seller's items by tab; a row opens its detail, a long press on one on sale its price change. */
    @Test
    public void listsTheSellersItemsAndOffersThePriceChangeOfOneOnSale() throws Exception {
        SellerEndpoints.of(mServer).putItem("buyer", "e1", SellerEndpoints.ON_SALE);
        SellerEndpoints.of(mServer).putItem("buyer", "e2", SellerEndpoints.OFF_SALE);
        // TAB_OFF_SALE makes the screen open on the off-sale tab, so the first row is the off-sale
        // item.
        MyEquipActivity activity = Robolectric.buildActivity(MyEquipActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyEquipActivity.class).putExtra(MyEquipActivity.KEY_SHOW_TAB, MyEquipActivity.TAB_OFF_SALE)).setup().get();
        awaitServer();
        ListView list = list(activity);
        assertEquals("剑侠客", ((Equip) list.getItemAtPosition(0)).equip_name);

        activity.findViewById(R.id.tv_on_sale).performClick();
        awaitServer();
        assertEquals("龙太子", ((Equip) list.getItemAtPosition(0)).equip_name);
        // AdapterView.performItemClick passes the given view, here null, straight to the click
        // listener along with position 0.
        list.performItemClick(null, 0, 0);
        assertEquals("e1", ((Equip) shadowOf(activity).getNextStartedActivity().getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);
        // The long-press listener is called directly. The price dialog appears only after the
        // request it sends returns, so the test waits for the server.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        awaitServer();
        EditText price = ShadowDialog.getLatestDialog().findViewById(R.id.et_price);
        // The hint shows the price range the server allows for this on-sale item.
        assertEquals("可输入¥4400-¥17600", price.getHint().toString());
    }
}
