/*
 * Checks that the two-level picker, given its groups and already-selected items through the
 * intent, returns every ticked item once when finished, even when an item appears in more than one
 * group. item and group build the models that go into the intent as parcelable lists. The test
 * ticks an item on the first fragment's list, presses the finish menu action, and reads the result
 * intent.
 */
package com.netease.cbg.condition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwoLevelSelectActivityTest {

    private static TwoLevelSelectItem item(String name, String value) {
        TwoLevelSelectItem item = new TwoLevelSelectItem();
        item.name = name;
        item.value = value;
        return item;
    }

    private static TwoLevelSelectGroup group(String name, TwoLevelSelectItem... items) {
        TwoLevelSelectGroup group = new TwoLevelSelectGroup();
        group.name = name;
        // Copies into a new ArrayList, which, unlike the list from Arrays.asList, can grow and
        // shrink.
        group.selectItems = new ArrayList<>(Arrays.asList(items));
        return group;
    }

    @Test
    public void finishReturnsTheTickedItemsOfAllPagesOnce() {
        TwoLevelSelectItem a = item("甲", "1");
        TwoLevelSelectItem b = item("乙", "2");
        // b appears in both groups and is preselected; a appears only in group 一 and starts
        // unticked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoLevelSelectActivity.class)
                .putParcelableArrayListExtra(TwoLevelSelectActivity.KEY_SELECT_GROUPS,
                        new ArrayList<>(Arrays.asList(group("一", a, b), group("二", b))))
                .putParcelableArrayListExtra(TwoLevelSelectActivity.KEY_SELECTED_ITEMS, new ArrayList<>(Arrays.asList(b)));
        TwoLevelSelectActivity activity = Robolectric.buildActivity(TwoLevelSelectActivity.class, intent).setup().get();

        TwoLevelSelectActivity.SelectFragment first =
                (TwoLevelSelectActivity.SelectFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = first.findViewById(R.id.list_view);
        // Row 0 of the first page is a, so this click ticks it. performItemClick accepts a null
        // view.
        list.performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.action_finish);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<TwoLevelSelectItem> result = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(TwoLevelSelectActivity.KEY_SELECTED_ITEMS);
        // The preselected b comes before the newly ticked a, and b appears only once even though
        // it is listed in two groups.
        assertEquals(Arrays.asList(b, a), result);
    }
}
