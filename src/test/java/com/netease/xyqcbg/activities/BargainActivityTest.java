/*
 * Exercises the counter-offer flow against mServer, signed in as "buyer" before each test.
 * openBargain opens item e1 in EquipInfoActivity, picks the bargain menu item and builds
 * BargainActivity from the intent it starts. An offer in range passes the SMS-feedback prompt,
 * finishes the page with RESULT_OK, is listed on the item's bargains and leaves an inbox message
 * that opens the item again. An offer below the range is refused on the page. The last test reads
 * the cross-server fees shown on the item detail. awaitServer is called after each step that loads
 * from mServer.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.EquipBargainListActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.MessageListActivity;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Message;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.widget.FlowListView;

import java.util.concurrent.TimeUnit;

import com.netease.xyqcbg.common.LoginManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BargainActivityTest extends StandInTest {

    @Before
    public void setUp() throws Exception {
        // Signs in the device id taken from CbgHttpRequest's common URL parameters, as the user
        // "buyer".
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
    }


    /** Opens item e1 (8800 yuan) and picks "还价" on its detail: the counter-offer screen it starts. */
    private BargainActivity openBargain() throws Exception {
        Equip equip = new Equip();
        equip.game_ordersn = "e1";
        // Only the order number and the server id are set; the 8800-yuan price the checks depend
        // on is not set here.
        equip.serverid = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipInfoActivity.class)
                .putExtra(EquipInfoActivity.KEY_EQUIP_INFO, equip);
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, intent).setup().get();
        awaitServer();
        // The bargain entry is a menu item on the detail page, so it is clicked through the
        // shadow.
        shadowOf(detail).clickMenuItem(R.id.action_bargain);
        awaitServer();
        Intent started = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(BargainActivity.class, started).setup().get();
    }

    @Test
    public void anOfferInRangeIsSentAndListedOnTheItemsBargains() throws Exception {
        BargainActivity bargain = openBargain();
        ((EditText) bargain.findViewById(R.id.et_price)).setText("8000");
        bargain.findViewById(R.id.btn_sure_bargain).performClick();
        // Waits for an AlertDialog whose message mentions "短信反馈".
        LoginManagerTest.awaitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("短信反馈"));
        // a first offer on an item of 300 yuan or more asks about SMS feedback; "拒绝" ends the page
        AlertDialog sms = (AlertDialog) ShadowDialog.getLatestDialog();
        sms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitServer();
        // Runs 300 ms of main-looper time, so any delayed finish has happened before the result
        // code is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(bargain).getResultCode());

        // The list is started from the bargain page, so its intent is read back from that page.
        EquipBargainListActivity.forward(bargain, "e1", 1);
        Intent listIntent = shadowOf(bargain).getNextStartedActivity();
        EquipBargainListActivity list = Robolectric.buildActivity(EquipBargainListActivity.class, listIntent).setup().get();
        awaitServer();
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview)).getListView();
        Message row = (Message) rows.getItemAtPosition(0);
        // The 8000 entered is stored as 800000, which is the price times 100.
        assertEquals(800000, row.bargain.price);
        // The new offer is listed with status 0.
        assertEquals(0, row.bargain.status);

        // the offer's message carries the item, which opens from the message
        MessageListActivity inbox = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        awaitServer();
        ListView messages = inbox.findViewById(R.id.list_view);
        // Clicking the first inbox row starts the message detail, which is built from that intent.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        MessageDetailActivityCompat message = Robolectric.buildActivity(MessageDetailActivityCompat.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        ListView parts = message.findViewById(R.id.list_view);
        // The view for the second part is built straight from the adapter, without being attached,
        // and clicked; its click starts the item detail.
        parts.getAdapter().getView(1, null, parts).performClick();
        Intent item = shadowOf(message).getNextStartedActivity();
        assertEquals("e1", ((Equip) item.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);
    }

    @Test
    public void anOfferBelowTheRangeIsRefusedAndNotSent() throws Exception {
        BargainActivity bargain = openBargain();
        ((EditText) bargain.findViewById(R.id.et_price)).setText("100");
        bargain.findViewById(R.id.btn_sure_bargain).performClick();

        // 100 is about 1.1% of 8800, far below 65% of it (5720), so the page shows the refusal
        // text and turns off the send button.
        assertEquals("卖家不接受65%以下的价格", ((TextView) bargain.findViewById(R.id.tv_bargain_odds)).getText().toString());
        assertFalse(bargain.findViewById(R.id.btn_sure_bargain).isEnabled());
        // No dialog was shown at all, so the refused offer never reached the SMS prompt or the
        // send.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(bargain.isFinishing());
    }

    @Test
    public void theItemDetailShowsTheBuyersFeesWithTheCrossServerDiscount() throws Exception {
        Equip equip = new Equip();
        equip.game_ordersn = "e1";
        equip.serverid = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipInfoActivity.class)
                .putExtra(EquipInfoActivity.KEY_EQUIP_INFO, equip);
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, intent).setup().get();
        awaitServer();

        // 2 % of 8800 yuan is 176, half of it off for now
        assertEquals("另需跨服费¥176", ((TextView) detail.findViewById(R.id.tv_fee_desc)).getText().toString());
        assertEquals("下单立减跨服费¥88", ((TextView) detail.findViewById(R.id.tv_discount_desc)).getText().toString());
    }
}
