/*
 * Follows the headline feature from the home screen to the headline list and then to a single
 * column, with data from the test server waited for through awaitServer(). The first test taps the
 * first banner page and builds the list screen from the intent that tap started. It checks the
 * first page of 15 entries and that the header's first entry opens a column. The second test opens
 * a column directly and scrolls to load its next page. It then checks that a page of only 2 more
 * entries ends the paging.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.adapter.HeadlineAdapter;
import com.netease.cbg.widget.HeadlineBanner;
import com.netease.xyqcbg.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HeadlineListActivityTest extends StandInTest {

    /**
     * Both list screens keep their RecyclerView as the second child of the refresh layout, at
     * index 1.
     */
    private static RecyclerView list(Activity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.refresh_layout)).getChildAt(1);
    }

    @Test
    public void theHomeHeadlineOpensTheHeadlinesWhoseColumnOpensItsArticles() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        awaitServer();
        HeadlineBanner banner = home.get().findViewById(R.id.headline_banner);
        View page = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals("市场快讯 第3期", ((TextView) page.findViewById(R.id.tv_first_title)).getText().toString());
        page.performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        // The home screen is torn down before the next screen is built from the intent it started.
        home.pause().stop().destroy();

        HeadlineListActivity headlines = Robolectric.buildActivity(HeadlineListActivity.class, opened).setup().get();
        awaitServer();
        HeadlineAdapter adapter = (HeadlineAdapter) list(headlines).getAdapter();
        assertEquals(15, adapter.getDatas().size());
        assertEquals("市场快讯 第3期", adapter.getDatas().get(0).card_meta.title);

        // the header lists the columns; one opens its own list
        View header = list(headlines).getChildAt(0);
        ((ViewGroup) header).getChildAt(0).performClick();
        Intent column = shadowOf(headlines).getNextStartedActivity();
        assertEquals("guide", column.getStringExtra("kind_flag"));
    }

    @Test
    public void aColumnPagesUntilAShortPage() throws Exception {
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ColumnActivity.class).putExtra("kind_flag", "guide");
        ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        awaitServer();
        RecyclerView list = list(column);
        HeadlineAdapter adapter = (HeadlineAdapter) list.getAdapter();
        assertEquals(15, adapter.getDatas().size());
        assertEquals("交易指南", ((TextView) column.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // Scrolling far past the end asks for the next page. idle() lets the request go out, and
        // awaitServer() then waits for its answer.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        awaitServer();
        // 15 + 2 = 17 entries. The second page is shorter than the first, so the state text shows
        // the end-of-list message.
        assertEquals(17, adapter.getDatas().size());
        assertEquals("没有更多了", ((TextView) column.findViewById(R.id.tv_list_state)).getText().toString());

        // A second scroll back and down again keeps the end-of-list message, so a finished list
        // stays finished.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多了", ((TextView) column.findViewById(R.id.tv_list_state)).getText().toString());
    }
}
