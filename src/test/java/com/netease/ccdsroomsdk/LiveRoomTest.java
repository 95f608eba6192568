/*
 * Drives the live-room flow end to end under Robolectric. A feed card binds a CCLiveInfo and opens
 * CCGRoomActivity with the room and channel ids. A password room is entered through a dialog
 * against LiveServer, and a kick-out starts BeLogoutDialogActivity. An audio-hall room keeps its
 * type when its activity is recreated. The helpers are shared: waitFor alternates short sleeps
 * with draining the main looper and is also used by ReportDialogFragmentTest, passwordInput finds
 * the dialog's text field, and openRoom builds a resumed room screen. Each test registers its own
 * room id on LiveServer (3001 to 3003).
 */
package com.netease.ccdsroomsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.netease.cbg.R;
import com.netease.cbg.viewholder.CCLiveHolder;
import com.netease.cc.stub.LiveServer;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccdsroomsdk.activity.login.BeLogoutDialogActivity;
import com.netease.ccdsroomsdk.activity.room.LogoutState;
import com.netease.ccdsroomsdk.activity.room.RoomTypeUtil;
import com.netease.xyqcbg.model.CCLiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** Lets the live channel's worker answer and its events reach the main thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 500 rounds of 10 ms, about five seconds, and checks first, so a condition
        // that already holds costs no sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // idle() runs only tasks already queued on the main looper; anything the worker posts
            // later is picked up in the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Re-checks after the loop, so a timeout becomes an assertion failure instead of a silent
        // return.
        assertTrue(condition.getAsBoolean());
    }

    static EditText passwordInput(View view) {
        // Depth-first search that returns the first EditText in child order, or null if the tree
        // has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The loop condition also acts as the type check: a leaf that is not an EditText skips the
        // loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = passwordInput(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static ActivityController<CCGRoomActivity> openRoom(int roomId, int channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCGRoomActivity.class)
                .putExtra(CCGRoomActivity.EXTRA_ROOM_ID, roomId).putExtra(CCGRoomActivity.EXTRA_CHANNEL_ID, channelId);
        // setup() takes the activity through create, start and resume, so it is on screen when the
        // controller is returned.
        return Robolectric.buildActivity(CCGRoomActivity.class, intent).setup();
    }

    @Test
    public void liveCardShowsTheRoomAndATapOpensIt() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating from feed's context makes the card's click start activities through feed,
        // which is where the started intent is read back.
        View card = LayoutInflater.from(feed).inflate(R.layout.item_cc_live, null);
        CCLiveInfo info = new CCLiveInfo();
        info.title = "梦幻开箱";
        info.nickname = "主播";
        info.hotScore = 12345;
        info.roomId = 3001;
        info.channelid = 7;
        new CCLiveHolder(card).bindData(info);
        // The hot score is shrunk to ten-thousands with one decimal: 12345 is shown as "1.2万".
        assertEquals("1.2万", ((TextView) card.findViewById(R.id.tv_score)).getText().toString());
        // The label view keeps its space but is hidden, because the info sets no label.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_label).getVisibility());

        card.performClick();
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(CCGRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3001, opened.getIntExtra(CCGRoomActivity.EXTRA_ROOM_ID, 0));
        assertEquals(7, opened.getIntExtra(CCGRoomActivity.EXTRA_CHANNEL_ID, 0));
    }

    @Test
    public void passwordRoomRefusesAWrongPasswordEntersWithTheRightOneAndShowsAKickOut() throws Exception {
        // Registers room 3002 on channel 8 with the title "密码房" and the password "abc".
        LiveServer.get().openRoom(3002, 8, "密码房", "abc");
        ActivityController<CCGRoomActivity> wrong = openRoom(3002, 8);
        // The password dialog appears only after LiveServer has answered the entry request, so the
        // test waits for it to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        passwordInput(ask.getWindow().getDecorView()).setText("x");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password is reported as a toast carrying code 771, and the presenter stays not
        // entered.
        waitFor(() -> "进入直播间失败(771)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.get().getRoomFragment().getPresenter().isEntered());
        // The refused screen is destroyed before the same room is opened a second time.
        wrong.destroy();

        ActivityController<CCGRoomActivity> right = openRoom(3002, 8);
        // ShadowDialog still records the earlier dialog, so the wait compares against ask to be
        // sure the new prompt is the one being read.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        passwordInput(again.getWindow().getDecorView()).setText("abc");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CCGRoomFragment room = right.get().getRoomFragment();
        waitFor(() -> room.getPresenter().isEntered());
        TextView info = right.get().findViewById(R.id.tv_room_info);
        // The room info joins the title and the member count with " · ", giving "密码房 · 1人" once
        // entry is complete.
        waitFor(() -> "密码房 · 1人".equals(info.getText().toString()));

        // Checked with no wait: the flag and the started logout screen are asserted right after
        // kickOut returns.
        LiveServer.get().kickOut();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LogoutState.kickedOut);
        // The logout screen is started through the application context, not the room activity.
        assertEquals(BeLogoutDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        right.destroy();
    }

    @Test
    public void anAudioHallStaysAnAudioHallWhenItsScreenIsRecreated() throws Exception {
        LiveServer.get().openRoom(3003, 8, "声音大厅", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCGRoomActivity.class)
                .putExtra(CCGRoomActivity.EXTRA_ROOM_ID, 3003).putExtra(CCGRoomActivity.EXTRA_CHANNEL_ID, 8)
                .putExtra(CCGRoomActivity.EXTRA_ROOM_TYPE, RoomTypeUtil.TYPE_AUDIO_HALL);
        ActivityController<CCGRoomActivity> hall = Robolectric.buildActivity(CCGRoomActivity.class, intent).setup();
        waitFor(() -> hall.get().getRoomFragment().getPresenter().isEntered());

        // recreate() destroys the activity and builds a new one from saved state; the new
        // fragment's presenter must still report the audio-hall type.
        hall.recreate();
        assertEquals(RoomTypeUtil.TYPE_AUDIO_HALL, hall.get().getRoomFragment().getPresenter().getRoomType());
        hall.destroy();
    }
}
