/*
 * Checks ReportDialogFragment shown over a plain FragmentActivity. A send with a description but
 * no reason only toasts and adds nothing to LiveServer's report list. Once a reason row is chosen,
 * the send posts the reason, the content and the CCID, shows a success toast and then removes the
 * dialog after a delay. The other tests check that the 12318 entry opens WebActivity, and that the
 * dialog is restored under its tag when the activity is recreated.
 */
package com.netease.ccdsroomsdk.activity.personalinfo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.WebActivity;
import com.netease.cc.stub.LiveServer;
import com.netease.cc.user.model.ReportModel;
import com.netease.ccdsroomsdk.LiveRoomTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogFragmentTest {

    /** A user's report is refused without a reason; with one it reaches the live service and closes. */
    @Test
    public void reportNeedsAReasonThenReachesTheServiceAndCloses() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportModel model = new ReportModel();
        model.reportType = 1;
        model.reportedUserCCID = 5566;
        model.reportedUserName = "捣乱者";
        ReportDialogFragment report = ReportDialogFragment.newInstance(model);
        // showNow commits the transaction at once, so getView() already returns the dialog's
        // layout on the next line.
        report.showNow(room.getSupportFragmentManager(), "report");
        View page = report.getView();
        // The reported CCID is prefixed with "CC号：", which ends in a full-width colon.
        assertEquals("CC号：5566", ((TextView) page.findViewById(R.id.reported_user_cc_id)).getText().toString());
        // The report count is taken first, so this send's entry is found at that index whatever
        // reports earlier tests left on LiveServer.
        int before = LiveServer.get().getReports().size();

        ((EditText) page.findViewById(R.id.report_description)).setText("刷屏骂人");
        page.findViewById(R.id.report_send).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that the refused send reached nothing.
        assertEquals(before, LiveServer.get().getReports().size());

        RecyclerView reasons = page.findViewById(R.id.reason_list);
        // A RecyclerView creates its rows only after measure and layout; without them
        // getChildAt(3) would return null. A width of 1080 and a height of up to 1000 leave room
        // for at least four rows.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, 1000);
        // The fourth row is the reason whose text, "辱骂攻击", is asserted in the payload below.
        reasons.getChildAt(3).performClick();
        page.findViewById(R.id.report_send).performClick();
        LiveRoomTest.waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // The entry added by this send sits at index before, and its "report" object carries the
        // fields.
        JSONObject sent = LiveServer.get().getReports().get(before).getJSONObject("report");
        assertEquals("辱骂攻击", sent.getString("reason"));
        assertEquals("刷屏骂人", sent.getString("content"));
        assertEquals(5566, sent.getInt("ccid"));

        assertTrue(report.isAdded());
        // The dialog is still added right after the success toast and is gone once 1500 ms of
        // looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(report.isAdded());
    }

    @Test
    public void the12318LinkOpensItsSite() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportModel model = new ReportModel();
        model.reportType = 2;
        ReportDialogFragment report = ReportDialogFragment.newInstance(model);
        report.showNow(room.getSupportFragmentManager(), "report");
        report.getView().findViewById(R.id.report_to_12318).performClick();
        android.content.Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://jbts.mct.gov.cn", opened.getStringExtra("key_param_url"));
    }

    @Test
    public void theDialogComesBackWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        ReportDialogFragment.newInstance(new ReportModel()).showNow(room.get().getSupportFragmentManager(), "report");
        room.recreate();
        // The FragmentManager restores the dialog by itself, so it is found again under the tag
        // "report" in the new activity.
        assertTrue(room.get().getSupportFragmentManager().findFragmentByTag("report") instanceof ReportDialogFragment);
        room.destroy();
    }
}
