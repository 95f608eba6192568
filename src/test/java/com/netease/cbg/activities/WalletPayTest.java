/*
 * Runs the wallet pay, card binding, epay and withdraw screens against wallet endpoints added to
 * mServer, signed in as one buyer. The helpers chain screens the way a user moves through them.
 * openPayPage starts from PayUtil.payOrder, bindCard and payByCard pass through the SMS verify
 * screens, and each next screen is built from the intent the previous one started. Work on other
 * threads is waited for with awaitUntil polling a condition, never with a fixed sleep, and prices
 * and amounts are in fen.
 */
package com.netease.cbg.activities;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.pay.PayUtil;
import com.netease.cbg.stub.PayApps;
import com.netease.cbg.stub.WalletEndpoints;
import com.netease.xyqcbg.common.LoginManager;
import com.netease.xyqcbg.common.LoginManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletPayTest extends StandInTest {
    private WalletEndpoints mWallet;
    private Activity mMe;

    @Before
    public void setUp() throws Exception {
        // The endpoints share mServer. mMe is a plain signed-in activity that starts each pay
        // flow.
        mWallet = WalletEndpoints.of(mServer);
        mMe = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LoginManagerTest.signIn(mMe, "buyer@163.com"));
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the queue. The one-element
        // array lets the lambda hand back the intent it polled.
        awaitUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return opened[0];
    }

    /** The alert dialog shown last whose message holds text, or null. */
    static AlertDialog dialogWith(String text) {
        AlertDialog found = null;
        // Scans every dialog shown so far and keeps the last match, so a newer dialog with the
        // same message wins over an older one.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    static void clickOk(String text) throws InterruptedException {
        awaitUntil(() -> dialogWith(text) != null);
        // The dialog is looked up again after the wait because the polling lambda keeps no result.
        dialogWith(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Orders pay info through PayUtil and opens the wallet pay page it leads to. */
    private WalletPayActivity openPayPage(String orderid, long priceFen) throws InterruptedException {
        mWallet.addOrder(orderid, priceFen);
        // payOrder asks for pay info for the order id, and the answer must open WalletPayActivity,
        // which nextStarted waits for.
        PayUtil.payOrder(mMe, null, orderid, 7);
        Intent pay = nextStarted(mMe);
        assertEquals(WalletPayActivity.class.getName(), pay.getComponent().getClassName());
        return Robolectric.buildActivity(WalletPayActivity.class, pay).setup().get();
    }

    /** Binds a debit card through the two add-card screens (the SMS step refuses an empty code). */
    private void bindCard(Activity from, Bundle applyPayArgs) throws InterruptedException {
        // Opens step 2 directly with the card extras already set, so only the id number and mobile
        // are typed.
        Intent intent = new Intent(from, WalletAddCardStep2Activity.class).putExtra("card_no", "6225880112345678")
                .putExtra("card_holder_name", "张三").putExtra("apply_pay_args", applyPayArgs)
                .putExtra("card_info", "{bankId:'1001',bankName:'招商银行',bankStyleId:'1001',cardType:'debit',cardTypeName:'储蓄卡'}");
        WalletAddCardStep2Activity step2 = Robolectric.buildActivity(WalletAddCardStep2Activity.class, intent).setup().get();
        ((EditText) step2.findViewById(R.id.edit_txt_cert_no)).setText("11010519491231002X");
        ((EditText) step2.findViewById(R.id.edit_txt_mobile)).setText("13800138000");
        step2.findViewById(R.id.btn_apply_add_card).performClick();
        Intent verify = nextStarted(step2);
        // With no apply-pay args the verify screen binds the card. The first click, with the code
        // field still empty, must be refused with the toast 验证码不能为空 ("code cannot be empty").
        if (applyPayArgs == null) {
            WalletAddCardVerifyActivity v = Robolectric.buildActivity(WalletAddCardVerifyActivity.class, verify).setup().get();
            v.findViewById(R.id.btn_verify_card).performClick();
            assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
            resendAndType(v);
            v.findViewById(R.id.btn_verify_card).performClick();
            // The screen finishes and shows the toast 绑卡成功 ("card bound"), and the tests that pay
            // or withdraw by card rely on that binding.
            awaitUntil(v::isFinishing);
            assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Asks for the code again and, once its answer is in (so it can't come after the next step's), types the one texted last. */
    private void resendAndType(Activity verify) throws InterruptedException {
        // The last text to this mobile and the toast count are noted first, so the wait below can
        // tell a new text and its answer apart from old ones.
        String first = mWallet.getLastSms("13800138000");
        int toasts = ShadowToast.shownToastCount();
        verify.findViewById(R.id.btn_send_sms_code).performClick();
        // Both must change. A new text shows the server sent a code, and a new toast shows the
        // screen handled the answer, so that answer cannot arrive after the next click. The typed
        // code is the last text with every non-digit removed.
        awaitUntil(() -> !first.equals(mWallet.getLastSms("13800138000")) && ShadowToast.shownToastCount() > toasts);
        ((EditText) verify.findViewById(R.id.edit_txt_auth_code)).setText(mWallet.getLastSms("13800138000").replaceAll("\\D", ""));
    }

    /** Pays the order with the bound card up to the verify step and confirms it with a resent code. */
    private WalletPayVerifyActivity payByCard(String orderid, long priceFen) throws InterruptedException {
        WalletPayActivity page = openPayPage(orderid, priceFen);
        // The card pay button opens WalletPayVerifyActivity, which pays once a fresh code is
        // typed; each caller checks the outcome.
        page.findViewById(R.id.btn_pay_card).performClick();
        WalletPayVerifyActivity verify = Robolectric.buildActivity(WalletPayVerifyActivity.class, nextStarted(page)).setup().get();
        resendAndType(verify);
        verify.findViewById(R.id.btn_verify_pay).performClick();
        return verify;
    }

    @Test
    public void epaySuccessUrlBroadcastsAndClosesWithOk() throws Exception {
        Intent intent = new Intent(mMe, EpayActivity.class).putExtra("epay_url", mServer.getUrl() + "epay/cashier");
        EpayActivity epay = Robolectric.buildActivity(EpayActivity.class, intent).setup().get();
        WebView web = epay.findViewById(R.id.webView1);
        awaitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(mServer.getUrl() + "epay/cashier", shadowOf(web).getLastLoadedUrl());

        // A one-element counter lets the anonymous receiver count the broadcasts it gets.
        int[] invalid = {0};
        LocalBroadcastManager.getInstance(epay).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                invalid[0]++;
            }
        }, new IntentFilter("com.netease.cbg.order_invalid"));
        // Calling onPageStarted with the notify-success URL must finish the activity with
        // RESULT_OK and send the order_invalid broadcast, which may arrive later, hence the wait.
        shadowOf(web).getWebViewClient().onPageStarted(web, mServer.getUrl() + "pay/__epay_notify_success__?r=1", null);
        assertTrue(epay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(epay).getResultCode());
        awaitUntil(() -> invalid[0] > 0);
        assertTrue(invalid[0] > 0);
    }

    @Test
    public void epayWithAnInvalidTokenAsksToLogInAgainAndOpensMe() throws Exception {
        // Removing the stored uid from the preferences of both pay environments leaves the buyer
        // without a pay login, so the epay screen shows the login-expired dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("mpay_stub_YOUR_MPAY_APP_ID_Mpay_Sandbox_Environment", 0)
                .edit().remove("uid").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("mpay_stub_YOUR_MPAY_APP_ID_Mpay_Product_Environment", 0)
                .edit().remove("uid").commit();
        EpayActivity epay = Robolectric.buildActivity(EpayActivity.class, new Intent().putExtra("epay_url", "http://x/")).setup().get();
        // 登录已失效，请重新登录 means the login has expired and must be renewed. Confirming it opens
        // ProductMainActivity and logs the user out.
        clickOk("登录已失效，请重新登录");
        assertEquals(ProductMainActivity.class.getName(), nextStarted(epay).getComponent().getClassName());
        awaitUntil(() -> !LoginManager.getInstance().isLogin());
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void payInfoOpensThePayPageAndAGuestIsAskedToLogInAgain() throws Exception {
        WalletPayActivity page = openPayPage("o1", 12345);
        // 12345 fen is shown as ¥123.45.
        assertEquals("¥123.45", ((TextView) page.findViewById(R.id.txt_pay_price)).getText().toString());

        // With the login cleared, the same pay request shows the login-expired dialog at once,
        // with no wait.
        LoginInformation.clearLogin();
        PayUtil.payOrder(mMe, null, "o1", 7);
        assertTrue(dialogWith("登录已失效，请重新登录") != null);
    }

    @Test
    public void cardPayIsRefusedByTheBankAndOverTheLimitFallsBackToEpay() throws Exception {
        bindCard(mMe, null);
        // At 100 fen the bank refuses the card pay: a dialog holding 银行拒绝 ("bank refused") shows
        // and the order stays unpaid.
        payByCard("o4", 100);
        awaitUntil(() -> dialogWith("银行拒绝") != null);
        assertTrue(mWallet.isUnpaid("o4"));

        // At 600000 fen the card pay does not go through. A dialog offers the other payment route,
        // and confirming it opens EpayActivity at the cashier URL with the order still unpaid.
        WalletPayVerifyActivity verify = payByCard("o2", 600000);
        clickOk("网易支付");
        Intent epay = nextStarted(verify);
        assertEquals(EpayActivity.class.getName(), epay.getComponent().getClassName());
        assertTrue(epay.getStringExtra("epay_url").contains("epay/cashier"));
        assertTrue(mWallet.isUnpaid("o2"));
    }

    @Test
    public void weChatAndUnionPayGetThePayAndLeaveItUnpaid() throws Exception {
        // Installs a package with this name in the shadow package manager before the pay page
        // opens, so a lookup for it finds it installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        WalletPayActivity page = openPayPage("o3", 100);
        // PayApps records each pay handed to an app. The two clicks must add one each, while the
        // page stays open and the order stays unpaid.
        int before = PayApps.getPays().size();
        page.findViewById(R.id.btn_pay_wx).performClick();
        page.findViewById(R.id.btn_pay_union).performClick();
        awaitUntil(() -> PayApps.getPays().size() == before + 2);
        assertEquals(before + 2, PayApps.getPays().size());
        assertFalse(page.isFinishing());
        assertTrue(mWallet.isUnpaid("o3"));
    }

    @Test
    public void withdrawRefusesThreeDecimalsAndListsTheWithdrawal() throws Exception {
        bindCard(mMe, null);
        // 10000 fen is deposited. Withdrawing 12.34 takes 1234 fen, which leaves 8766.
        mWallet.deposit("buyer@163.com", 10000);
        WalletWithdrawActivity withdraw = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        withdraw.findViewById(R.id.layout_chose_card).performClick();
        WalletWithdrawChoseCardActivity chose = Robolectric.buildActivity(WalletWithdrawChoseCardActivity.class, nextStarted(withdraw)).setup().get();
        android.view.ViewGroup cards = chose.findViewById(R.id.layout_card_con);
        awaitUntil(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        // The chosen card comes back to the withdraw screen as the chooser's result intent.
        shadowOf(withdraw).receiveResult(new Intent(withdraw, WalletWithdrawChoseCardActivity.class), Activity.RESULT_OK,
                shadowOf(chose).getResultIntent());
        EditText amount = withdraw.findViewById(R.id.edit_txt_amount);
        // Three decimal places are refused on the spot with the toast 金额最多2位小数 ("at most 2 decimal
        // places").
        amount.setText("12.345");
        withdraw.findViewById(R.id.btn_req_withdraw).performClick();
        assertEquals("金额最多2位小数", ShadowToast.getTextOfLatestToast());
        amount.setText("12.34");
        withdraw.findViewById(R.id.btn_req_withdraw).performClick();
        awaitUntil(withdraw::isFinishing);
        assertEquals(10000 - 1234, mWallet.getBalance("buyer@163.com"));

        WalletWithdrawHistoryActivity history = Robolectric.buildActivity(WalletWithdrawHistoryActivity.class).setup().get();
        android.widget.ListView list = history.findViewById(R.id.listview_withdraw_history);
        awaitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Binding the same row view again with an empty JSON object must blank the card and status
        // texts, so a reused row keeps no values from its previous item.
        history.new HistoryAdapter(new org.json.JSONArray().put(new org.json.JSONObject())).getView(0, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.txt_card)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
    }
}
