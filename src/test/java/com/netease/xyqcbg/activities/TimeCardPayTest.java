package com.netease.xyqcbg.activities;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.TimeCardDeskActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UserData;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.stub.PayApps;
import com.netease.cbg.stub.TimeCardEndpoints;
import com.netease.xyqcbg.common.LoginManagerTest;
import com.netease.xyqcbg.model.TimeCardType;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeCardPayTest extends StandInTest {

    @Before
    public void setUp() throws Exception {
        // the pay platform's test host is the stand-in on this machine
        DefaultSetting.getInstance().mString_TestPayUrl.setValue(mServer.getUrl().replaceAll("/$", ""));
        DefaultSetting.getInstance().mString_TestUnionPayUrl.setValue(mServer.getUrl().replaceAll("/$", ""));
        // the product's adverts are fetched for a guest, before the sign-in
        fetchAdverts();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LoginManagerTest.signIn(me, "buyer@163.com"));
    }

    @After
    public void tearDown() {
        DefaultSetting.getInstance().mString_TestPayUrl.setDefault();
        DefaultSetting.getInstance().mString_TestUnionPayUrl.setDefault();
        // Clearing the user data removes any wallet loaded by a test, such as the one in the last
        // test.
        UserData.get().reset();
    }

    @Test
    public void aCustomAmountNotAMultipleOfTenShowsTheHint() throws Exception {
        TimeCardPayActivity pay = Robolectric.buildActivity(TimeCardPayActivity.class).setup().get();
        // The time-card layout becomes visible only once the screen's data has arrived, so waiting
        // on it ensures the amount grid is filled.
        awaitUntil(() -> pay.findViewById(R.id.layout_time_card_view).getVisibility() == View.VISIBLE);
        GridView amounts = pay.findViewById(R.id.gv_time_card_num);
        // The last cell is the custom-amount entry: with n cells its position is n - 1.
        int custom = amounts.getCount() - 1;
        // Passing the cell's view, its position and the same value as its id selects it the way a
        // user's tap would.
        amounts.performItemClick(amounts.getChildAt(custom), custom, custom);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) amounts.getChildAt(custom).findViewById(R.id.et_num_input)).setText("15");
        // Idling lets the input's validation run; 15 is not a multiple of ten, so the hint popup
        // appears.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is taken from the application's shadow, which tracks popup windows apart from
        // any dialog.
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("请输入10的倍数", ((TextView) hint.getContentView().findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void otherPayGoesThroughTheDeskToTheEpayCashierAndStaysUnpaid() throws Exception {
        assertTrue(ProductFactory.getCurrent().getProductAdvertiseLoader().getTimeCardAdvertise() != null);   // fetched for the guest
        // Recording the count first lets the later wait detect a new hand-off even when earlier
        // tests have already added some.
        int paysBefore = PayApps.getPays().size();
        TimeCardPayActivity pay = Robolectric.buildActivity(TimeCardPayActivity.class).setup().get();
        awaitUntil(() -> pay.findViewById(R.id.layout_time_card_view).getVisibility() == View.VISIBLE);

        // the charge account is picked on its page and handed back
        pay.findViewById(R.id.layout_urs).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, pick).setup().get();
        ((EditText) container.findViewById(R.id.et_urs)).setText("buyer@163.com");
        container.findViewById(R.id.btn_confirm).performClick();
        // `receiveResult` delivers the picker's result back to the pay screen, as
        // `onActivityResult` would in a real run.
        shadowOf(pay).receiveResult(pick, shadowOf(container).getResultCode(), shadowOf(container).getResultIntent());

        // no balance in the wallet: the other ways to pay, at the desk
        pay.findViewById(R.id.btn_time_card_pay).performClick();
        Intent toDesk = shadowOf(pay).getNextStartedActivity();
        assertEquals(TimeCardDeskActivity.class.getName(), toDesk.getComponent().getClassName());
        TimeCardDeskActivity desk = Robolectric.buildActivity(TimeCardDeskActivity.class, toDesk).setup().get();
        desk.findViewById(R.id.btn_confirm_pay).performClick();
        // The wait needs both the new pay-app call and the toast that reports its outcome.
        awaitUntil(() -> PayApps.getPays().size() > paysBefore && ShadowToast.getTextOfLatestToast() != null);

        List<JSONObject> bills = TimeCardEndpoints.of(mServer).getBills();
        assertEquals(1, bills.size());
        assertEquals("buyer@163.com", bills.get(0).getString("urs"));
        assertEquals("50", bills.get(0).getString("amount"));
        assertFalse(bills.get(0).getBoolean("paid"));
        PayApps.Pay cashier = PayApps.getPays().get(PayApps.getPays().size() - 1);
        assertEquals("epay", cashier.service);
        // The cashier's pay info must equal the first trade of that bill, which links the pay app
        // to the server's order.
        assertEquals(bills.get(0).getJSONArray("trades").getString(0), cashier.payInfo);
        // the result: unpaid, the desk says so and opens no success page
        assertEquals(desk.getString(R.string.tip_pay_faile), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(desk).getNextStartedActivity());
    }

    @Test
    public void theDeskListsEachPayWayOfferedAndAConfirmWithNoneLeavesNoLoading() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // The desk is opened through its companion starter, so its intent carries the extras that
        // a real launch uses.
        TimeCardDeskActivity.Companion.start(me, "buyer@163.com", new TimeCardType(TimeCardType.VALUE_NORMAL, "点卡", TimeCardType.KEY_NORMAL), 50, 5000);
        TimeCardDeskActivity desk = Robolectric.buildActivity(TimeCardDeskActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ViewGroup ways = desk.findViewById(R.id.layout_pay_types);
        assertEquals(3, ways.getChildCount());   // epay, union pay and WeChat, in the config's order
        int paysBefore = PayApps.getPays().size();
        // Child 2 is the third pay way, the last one the layout shows.
        ways.getChildAt(2).performClick();
        desk.findViewById(R.id.btn_confirm_pay).performClick();
        // Only the count's growth is awaited, because this test does not need the result toast.
        awaitUntil(() -> PayApps.getPays().size() > paysBefore);
        assertEquals("weixin", PayApps.getPays().get(PayApps.getPays().size() - 1).service);

        // a card that no pay way serves: nothing to pick, and the confirm only asks for one
        TimeCardDeskActivity.Companion.start(me, "buyer@163.com", new TimeCardType(8, "其他", "other"), 50, 5000);
        TimeCardDeskActivity none = Robolectric.buildActivity(TimeCardDeskActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.layout_pay_types)).getChildCount());
        none.findViewById(R.id.btn_confirm_pay).performClick();
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        // The check passes whether no dialog exists at all or the latest one is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchingToOtherPayEnablesPayingWhenTheWalletsMoneyIsHeld() throws Exception {
        // A balance with zero free balance leaves the wallet holding money the buyer cannot spend.
        UserData.get().load(new JSONObject().put("wallet_data", new JSONObject().put("balance", 100000).put("free_balance", 0)));
        TimeCardPayActivity pay = Robolectric.buildActivity(TimeCardPayActivity.class).setup().get();
        awaitUntil(() -> pay.findViewById(R.id.layout_time_card_view).getVisibility() == View.VISIBLE);
        View payButton = pay.findViewById(R.id.btn_time_card_pay);
        assertFalse(payButton.isEnabled());   // the wallet is picked, but none of its money is free
        ((ViewGroup) pay.findViewById(R.id.layout_pay_type)).getChildAt(1).performClick();
        assertTrue(payButton.isEnabled());
    }
}
