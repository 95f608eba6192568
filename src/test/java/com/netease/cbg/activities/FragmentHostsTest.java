/*
 * Exercises the activities that host a single fragment. ContainerActivity is reached through its
 * fragmentNavigator, and EmbedFragmentActivity is driven by its extras. PageFragment records how
 * often refresh() runs and the last result code it is given. That lets the tests see that the host
 * refreshes a Refreshable fragment once on setup and forwards activity results to it. The tests
 * also cover recreation, which must restore the fragment rather than add a second one. A container
 * given no fragment class must stop its scheduled work once it is destroyed.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cbg.R;
import com.netease.cbg.fragments.EmptyFragment;
import com.netease.cbg.fragments.Refreshable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentHostsTest {

    /**
     * Small fragment the hosts can build from its class. It implements Refreshable so the host's
     * refresh call can be counted.
     */
    public static class PageFragment extends Fragment implements Refreshable {
        /**
         * Number of refresh() calls. The tests expect exactly 1 after setup, including on a
         * restored instance.
         */
        int refreshed;
        /**
         * Last resultCode given to onActivityResult. It stays 0 until the host forwards a result.
         */
        int resultCode;

        @Override
        public void refresh() {
            refreshed++;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    @Test
    public void containerHostsTheFragmentWithItsArgsRefreshesItAndForwardsResults() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("key", "value");
        // The navigator only starts an activity from the caller. The test takes that started
        // intent and builds the container from it, because Robolectric does not launch started
        // activities by itself.
        ContainerActivity.fragmentNavigator.showFragment(caller, PageFragment.class, args);

        Intent started = shadowOf(caller).getNextStartedActivity();
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        PageFragment page = (PageFragment) container.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        assertEquals("value", page.getArguments().getString("key"));
        // getFragmentClass reports the class carried in the intent, here PageFragment.
        assertSame(PageFragment.class, container.getFragmentClass());
        assertEquals(1, page.refreshed);

        Intent asked = new Intent(container, WebActivity.class);
        // The request is made by the container, and receiveResult then delivers the result for
        // that intent. The page sees RESULT_OK only if the container passes the result on to its
        // fragment.
        container.startActivityForResult(asked, 7);
        shadowOf(container).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, page.resultCode);
    }

    @Test
    public void aRecreatedContainerKeepsItsRestoredFragmentAndAnEmptyOneStopsRetryingOnceDestroyed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("extra_fragment_class", PageFragment.class);
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        // recreate() saves and restores the activity state. Afterwards there is one fragment,
        // refreshed once, which shows the host reuses the restored fragment instead of adding
        // another.
        controller.recreate();
        ContainerActivity container = controller.get();
        assertEquals(1, container.getSupportFragmentManager().getFragments().size());
        PageFragment page = (PageFragment) container.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        assertEquals(1, page.refreshed);

        // Built without extras, so this container has no fragment class to show.
        ActivityController<ContainerActivity> empty = Robolectric.buildActivity(ContainerActivity.class).setup();
        empty.pause().stop().destroy();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // After destroy, 300 ms of idling must leave the main looper with nothing scheduled. A
        // next task time of Duration.ZERO means the queue is empty, so no retry is still pending.
        looper.idleFor(Duration.ofMillis(300));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void embedHostShowsTheFragmentUnderItsTitleOrWithoutTheBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedFragmentActivity.class)
                .putExtra(EmbedFragmentActivity.EXTRA_FRAGMENT_CLASS, EmptyFragment.class)
                .putExtra(EmbedFragmentActivity.EXTRA_TITLE, "订单");
        EmbedFragmentActivity shown = Robolectric.buildActivity(EmbedFragmentActivity.class, intent).setup().get();
        assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof EmptyFragment);
        assertEquals("订单", shown.getTitle().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.toolbar).getVisibility());

        // The same intent with EXTRA_SHOW_TITLE set to false. The toolbar is GONE, where the first
        // screen left it visible.
        intent.putExtra(EmbedFragmentActivity.EXTRA_SHOW_TITLE, false);
        EmbedFragmentActivity bare = Robolectric.buildActivity(EmbedFragmentActivity.class, intent).setup().get();
        assertEquals(View.GONE, bare.findViewById(R.id.toolbar).getVisibility());
    }
}
