/*
 * Tests the V2 filter drawer for the overall role search while signed in. The test picks 化生寺 among
 * the conditions and confirms. It expects EquipListActivity with the chosen school added to the
 * kindid handed in, the ADVANCE_SEARCH scan action, the drawer finishing, and the choice saved as
 * that search's filter history in JSON. Before and after each test the saved history is cleared,
 * and afterwards the product's filter config is released.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.statis.ScanAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipListFilterActivityV2Test extends SignedInStandInTest {

    /** The product outlives the test in its cache: no other test's filter history is to show, nor this one's to stay. */
    @Before
    public void clearFilterHistory() {
        // Setting null clears the saved history for this search type.
        ProductFactory.getCurrent().getProductSetting().setFilterHistory("overall_search_role", null);
    }

    @After
    public void releaseFilterConfig() {
        // Releases the filter config first, then clears the history through the same method the
        // @Before uses.
        ProductFactory.getCurrent().getFilterConfig().release();
        clearFilterHistory();
    }

    /**
     * Confirm opens the item list with the conditions chosen, on top of the args handed in, and keeps
     * them as the search's filter, which the drawer shows the next time it opens.
     */
    @Test
    public void confirmOpensTheListWithItsArgs() throws Exception {
        Bundle given = new Bundle();
        given.putString("kindid", "1");
        // The args bundle carries kindid "1", which must reach the list next to the chosen
        // conditions.
        Intent intent = new Intent().putExtra("key_filer_args", given).putExtra("key_search_type", "overall_search_role");
        EquipListFilterActivityV2 activity = Robolectric.buildActivity(EquipListFilterActivityV2.class, intent).setup().get();
        // Clicks the 化生寺 option wherever it sits in the condition views.
        clickText(activity.findViewById(R.id.layout_conditions), "化生寺");
        activity.findViewById(R.id.btn_confirm).performClick();

        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), list.getComponent().getClassName());
        Bundle args = list.getBundleExtra("key_advance_search_params");
        // The drawer sends the picked school by its value, "2", together with the kindid from the
        // args handed in.
        assertEquals("2", args.getString("school"));
        assertEquals("1", args.getString("kindid"));
        assertEquals(ScanAction.ADVANCE_SEARCH, list.getParcelableExtra("key_scan_action"));
        assertTrue(activity.isFinishing());
        // The history is stored as a JSON string keyed by condition.
        assertEquals("2", new JSONObject(ProductFactory.getCurrent().getProductSetting()
                .getFilterHistory("overall_search_role")).getString("school"));
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose whole text equals the given
     * text. It does not stop at the first match, and nothing is clicked when no view matches.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
