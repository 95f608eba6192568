/*
 * Grants the current user two skins on LiveServer, opens VoiceLiveSkinDialogFragment in a bare
 * FragmentActivity and requests its skin list. It then checks the row of an owned skin, and that
 * tapping it makes that skin the one in use and closes the sheet. LiveRoomTest.waitFor is used
 * around each step that loads or applies something, so the asynchronous work can finish first.
 */
package com.netease.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cc.activity.channel.mlive.fragment.VoiceLiveSkinDialogFragment;
import com.netease.cc.stub.LiveServer;
import com.netease.cc.user.UserManager;
import com.netease.ccdsroomsdk.LiveRoomTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceLiveSkinTest {

    @Test
    public void skinSheetListsTheOwnedSkinsAndAppliesTheOneTapped() throws Exception {
        String uid = UserManager.getInstance().getUid();
        LiveServer.get().grantSkin(uid, 11, "星空");
        LiveServer.get().grantSkin(uid, 12, "海洋");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceLiveSkinDialogFragment sheet = VoiceLiveSkinDialogFragment.newInstance(0, null);
        sheet.showNow(room.getSupportFragmentManager(), "skin");
        sheet.requestSkinList();

        RecyclerView grid = sheet.getView().findViewById(R.id.rv_skin_list);
        // The list holds three items for two granted skins, one more than were granted, and 海洋,
        // granted second, is the third row.
        LiveRoomTest.waitFor(() -> grid.getAdapter().getItemCount() == 3 && !sheet.isLoading());
        // A RecyclerView creates its child views only when laid out, so it is measured and laid
        // out by hand at 1080x1000 before getChildAt.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        View ocean = grid.getChildAt(2);
        assertEquals("海洋", ((TextView) ocean.findViewById(R.id.tv_skin_name)).getText().toString());
        assertEquals("已拥有", ((TextView) ocean.findViewById(R.id.tv_skin_state)).getText().toString());

        ocean.performClick();
        LiveRoomTest.waitFor(() -> !sheet.isAdded());
        // 12 is the id that was granted with 海洋.
        assertEquals(12, LiveServer.get().getSkinInUse(uid));
        assertFalse(sheet.isLoading());
    }
}
