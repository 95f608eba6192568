package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.common.ProductFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeCreateActivityTest extends SignedInStandInTest {

    /** Opens the screen for role subscriptions with those conditions chosen, and confirms them. */
    private static SubscribeCreateActivity confirm(String args) throws Exception {
        // The caller activity exists only to capture the intent that `startIntent` fires, so the
        // screen is built from the same extras a real launch carries.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeCreateActivity.startIntent(caller, "角色", "role", "overall_search_role", args);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // `setup()` runs create, start and resume, so the confirm button is laid out and can take
        // a click.
        SubscribeCreateActivity activity = Robolectric.buildActivity(SubscribeCreateActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_confirm).performClick();
        // Waiting here lets the server's answer to the confirm, whether a toast, a dialog or a
        // finish, reach the main thread before the caller asserts.
        awaitServer();
        return activity;
    }

    private static String listed() throws Exception {
        // A fresh list screen on each call reads the server's current subscriptions, so the result
        // reflects every creation made so far.
        MySubscribeActivity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        awaitServer();
        ListView list = mine.findViewById(R.id.list_subscribe);
        StringBuilder names = new StringBuilder();
        // Each item is followed by a bar: two subscriptions give "A|B|", and an empty list gives
        // an empty string.
        for (int i = 0; i < list.getCount(); i++) {
            names.append(list.getItemAtPosition(i)).append('|');
        }
        return names.toString();
    }

    /** The product outlives the test in its cache: its filter config is not to reload in later tests' apps, nor its filter history to show. */
    @After
    public void releaseFilterConfig() {
        ProductFactory.getCurrent().getFilterConfig().release();
        ProductFactory.getCurrent().getProductSetting().setFilterHistory("overall_search_role", null);
    }

    @Test
    public void subscriptionIsCheckedNamedListedAndNotMadeTwice() throws Exception {
        // too few conditions: the config asks for two
        SubscribeCreateActivity tooFew = confirm("{\"school\": \"1\"}");
        assertEquals("请至少选择2个筛选条件", ShadowToast.getTextOfLatestToast());
        // With too few conditions the screen stays open, so the user can add more.
        assertFalse(tooFew.isFinishing());

        SubscribeCreateActivity create = confirm("{\"serverid\": \"1\", \"school\": \"1\"}");
        // The name dialog is the latest alert because `confirm` has just shown it.
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.et_subscribe_name)).setText("一服大唐");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
        assertTrue(create.isFinishing());
        // The result code tells the screen that launched this one that a subscription was made.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("一服大唐|", listed());

        // the same conditions again: the duplicate leads to the existing ones
        SubscribeCreateActivity again = confirm("{\"serverid\": \"1\", \"school\": \"1\"}");
        AlertDialog duplicate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已经有条件相同的订阅啦~\n调整筛选条件可创建新订阅", shadowOf(duplicate).getMessage().toString());
        duplicate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the navigation that the dialog button posted, before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MySubscribeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // an empty name shows the hint, yet the toast says made and the screen stays; it is listed unnamed
        SubscribeCreateActivity unnamed = confirm("{\"serverid\": \"1\", \"school\": \"2\"}");
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
        // The hint is checked on the dialog itself, which still exists after the button click.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertFalse(unnamed.isFinishing());
        assertEquals("一服大唐|未命名订阅|", listed());
    }
}
