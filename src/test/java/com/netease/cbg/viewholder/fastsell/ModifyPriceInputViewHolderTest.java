/*
 * Opens the equipment detail screen for a signed-in user and shows the fast-sell sheet over it
 * with a price range of 500000 to 1000000. It then drives the price field to check the range in
 * the hint, the clamp on a value that is too high, the alert for a value that is too low, and the
 * fee confirmation for a value in range. awaitServer, from the base class, is called after each
 * step that talks to the server.
 */
package com.netease.cbg.viewholder.fastsell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.fragment.FastSellBottomSheetDialogFragment;
import com.netease.cbg.models.Equip;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModifyPriceInputViewHolderTest extends SignedInStandInTest {
    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aPriceOutsideItsRangeIsRefusedAndOneInsideAsksToConfirmTheFee() throws Exception {
        Equip equip = new Equip();
        equip.game_ordersn = "e1";
        equip.serverid = 1;
        // The equip goes into the intent under KEY_EQUIP_INFO, with only its order number and
        // server id set.
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipInfoActivity.class).putExtra(EquipInfoActivity.KEY_EQUIP_INFO, equip))
                .setup().get();
        awaitServer();
        FastSellBottomSheetDialogFragment.newInstance(new JSONObject().put("serverid", 1).put("equipid", 1),
                new JSONObject().put("min", 500000).put("max", 1000000)).show(detail.getSupportFragmentManager(), "fast_sell");
        // Idling the main looper lets the fragment's show transaction run, so the sheet's dialog
        // and views exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet's views are reached through the root of the latest dialog, which is the one
        // the fragment shows.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.et_price).getRootView();
        EditText price = sheet.findViewById(R.id.et_price);
        TextView confirm = sheet.findViewById(R.id.tv_modify_price);
        assertEquals("可输入¥5000-¥10000", price.getHint().toString());

        price.setText("20000");
        // An entry of 20000, above the 10000 maximum, is replaced in the field by the maximum
        // itself.
        assertEquals("10000", price.getText().toString());
        price.setText("4000");
        // 4000 is below the 5000 minimum, yet the button stays enabled; the minimum is enforced on
        // click with an alert.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("存在交易风险，改价不能低于¥5000", message((AlertDialog) ShadowDialog.getLatestDialog()));

        price.setText("8000");
        confirm.performClick();
        awaitServer();
        AlertDialog fee = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请您确认改价信息", ((TextView) fee.findViewById(R.id.tv_title)).getText().toString());
        // The fee is read from the second row of the container, and 400.0 for a price of 8000 is 5
        // % of it.
        assertEquals("400.0", ((TextView) ((android.view.ViewGroup) fee.findViewById(R.id.layout_container)).getChildAt(1)
                .findViewById(R.id.tv_mid)).getText().toString());
    }
}
