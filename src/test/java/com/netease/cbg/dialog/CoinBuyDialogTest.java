/*
 * Chains the coin dialogs: CoinBuyDialog keeps the typed amount within the configured range and
 * hands it to its confirm callback. QuickCoinBuyDialog then shows the result, and its confirm
 * starts a wallet payment for an order registered on the backend server. setUp signs in a buyer
 * and puts a CoinHelperConfig on the current product. tearDown removes it so other tests see no
 * coin config.
 */
package com.netease.cbg.dialog;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.WalletPayActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.CoinHelperConfig;
import com.netease.cbg.pay.PayUtil;
import com.netease.cbg.stub.WalletEndpoints;
import com.netease.xyqcbg.common.LoginManagerTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app opens the coin dialogs: they run here as a caller would chain them. */
@RunWith(RobolectricTestRunner.class)
public class CoinBuyDialogTest extends StandInTest {
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        CoinHelperConfig coins = new CoinHelperConfig();
        coins.coin_name = "游戏币";
        coins.unit = "万";
        coins.nickname = "小助手";
        // Limits are counted in the unit 万: from 10 up to 500.
        coins.buy_min = 10;
        coins.buy_max = 500;
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LoginManagerTest.signIn(mActivity, "buyer@163.com"));
        ProductFactory.getCurrent().Config.mCoinHelperConfig = coins;
    }

    @After
    public void tearDown() {
        ProductFactory.getCurrent().Config.mCoinHelperConfig = null;
    }

    @Test
    public void theAmountTypedIsClampedAndReachesThePayCall() throws Exception {
        EditText input = new EditText(mActivity);
        input.setId(R.id.et_num_input);
        long[] bought = {0};
        CoinBuyDialog dialog = new CoinBuyDialog(mActivity, input, (d, which) ->
                bought[0] = Long.parseLong(input.getText().toString()) * 10000);
        dialog.setCoinHelperConfig(ProductFactory.getCurrent().Config.mCoinHelperConfig);
        dialog.show();
        Button confirm = dialog.findViewById(R.id.btn_confirm);
        // The leading zero is dropped, leaving 5. That is below buy_min (10), so confirm stays
        // disabled.
        input.setText("05");
        assertEquals("5", input.getText().toString());
        assertFalse(confirm.isEnabled());
        // 900 is above buy_max and is cut to 500, which enables confirm. A number too large for an
        // int, like the next one, also ends up at 500.
        input.setText("900");
        assertEquals("500", input.getText().toString());
        assertTrue(confirm.isEnabled());
        input.setText("99999999999");
        assertEquals("500", input.getText().toString());
        confirm.performClick();
        assertEquals(5000000, bought[0]);

        // The price is in fen: 12345 is shown as ¥123.45 and passed to the payment as
        // total_price_fen.
        WalletEndpoints.of(mServer).addOrder("coin_order_1", 12345);
        QuickCoinBuyDialog result = new QuickCoinBuyDialog(mActivity);
        result.setData(new JSONObject().put("sum_equip_count", bought[0]).put("price_total", 12345)
                .put("average_price", 0.0000246), bought[0]);
        result.setOnConfirmClickListener(v -> PayUtil.payOrder(mActivity, null, "coin_order_1", 3));
        result.show();
        assertEquals("报！您要的游戏币已全部拿下，是否前去支付？", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("500(万)", ((TextView) result.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("¥123.45", ((TextView) result.findViewById(R.id.tv_price_all)).getText().toString());
        result.findViewById(R.id.btn_confirm).performClick();
        Intent[] pay = new Intent[1];
        // The payment starts asynchronously. awaitUntil polls until the activity records a started
        // intent, and the assignment inside the lambda keeps that intent.
        awaitUntil(() -> (pay[0] = shadowOf(mActivity).getNextStartedActivity()) != null);
        assertEquals(WalletPayActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals(12345, new JSONObject(pay[0].getStringExtra("key_pay_args")).getLong("total_price_fen"));
    }
}
