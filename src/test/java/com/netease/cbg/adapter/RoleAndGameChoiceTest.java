/*
 * Drives the role-choice, consignment, register-confirm and game-choice screens end to end against
 * mServer from StandInTest. The role tests first sign in the account "seller". Screens are started
 * with Robolectric, and asynchronously loaded lists are waited on through
 * LoginManagerTest.awaitUntil. Lists are then laid out by hand so their rows exist as children,
 * and each outcome is read from the next started activity. The first test depends on the
 * registration made in its first half staying on the server, so that the second screen it opens
 * sees that role as registered.
 */
package com.netease.cbg.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.ChooseRegisterRoleActivity;
import com.netease.cbg.activities.ConsignmentSaleActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.MyEquipActivityTest;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.RegisterRoleConfirmActivity;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Role;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.xyqcbg.common.LoginManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoleAndGameChoiceTest extends StandInTest {

    /** The screen's role list once the stand-in's roles are in, laid out. */
    private static ListView loadedRoles(android.app.Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list_view);
        // Polls until the adapter holds three roles, the count the server returns for "seller".
        // The rows arrive asynchronously, so reading children any earlier would find none.
        LoginManagerTest.awaitUntil(() -> list.getAdapter().getCount() == 3);
        // Robolectric does not lay views out by itself. Measuring and laying out inside a 480 by
        // 1600 box creates the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** A tapped role row is the picked one and gets registered; a registered role can't be picked again. */
    @Test
    public void roleRowPicksTheRoleToRegister() throws Exception {
        // The same account name goes into LoginInfoSetting and into the server sign-in, keyed by
        // the device_id that requests send. This way the role and registration calls are answered
        // for this account.
        LoginInfoSetting.getInstance().mUrs.setValue("seller");
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "seller");
        ChooseRegisterRoleActivity activity = Robolectric.buildActivity(ChooseRegisterRoleActivity.class).setup().get();
        assertEquals("选择登记角色", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ListView list = loadedRoles(activity);
        // Child 1 is the second role, 舞天姬, and clicking its layout_root makes it the adapter's
        // selected item.
        list.getChildAt(1).findViewById(R.id.layout_root).performClick();
        ChooseRoleAdapter adapter = (ChooseRoleAdapter) list.getAdapter();
        assertEquals("舞天姬", adapter.getSelectedItem().nickname);
        activity.findViewById(R.id.btn_confirm).performClick();
        // Confirming sends the registration asynchronously. The activity finishes once it has gone
        // through and then opens MyRegisterActivity.
        LoginManagerTest.awaitUntil(activity::isFinishing);
        assertEquals(MyRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh screen reloads the roles from the server, which now marks the second role as
        // registered.
        ChooseRegisterRoleActivity again = Robolectric.buildActivity(ChooseRegisterRoleActivity.class).setup().get();
        ListView againList = loadedRoles(again);
        againList.getChildAt(1).findViewById(R.id.layout_root).performClick();
        // Clicking an already registered row leaves nothing selected, and the row shows the status
        // 已登记.
        assertNull(((ChooseRoleAdapter) againList.getAdapter()).getSelectedItem());
        assertEquals("已登记", ((TextView) againList.getChildAt(1).findViewById(R.id.tv_role_status)).getText().toString());
    }

    /** A role is consigned at the price entered and shows in 我的物品; another is registered on confirm. */
    @Test
    public void aRoleIsConsignedAtItsPriceAndAnotherRegisteredOnConfirm() throws Exception {
        LoginInfoSetting.getInstance().mUrs.setValue("seller");
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "seller");
        Role role = new Role();
        role.roleid = "seller_role0";
        role.nickname = "逍遥生";
        // The role reaches the sale screen as the key_role extra, and the price 5000 is typed into
        // et_price before confirming.
        ConsignmentSaleActivity sale = Robolectric.buildActivity(ConsignmentSaleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsignmentSaleActivity.class).putExtra("key_role", role)).setup().get();
        ((EditText) sale.findViewById(R.id.et_price)).setText("5000");
        sale.findViewById(R.id.btn_confirm).performClick();
        LoginManagerTest.awaitUntil(sale::isFinishing);
        // The intent started on success is replayed into MyEquipActivity, and awaitServer waits
        // for its list request. Position 0 should then be the consigned role, listed under its
        // nickname as equip_name.
        MyEquipActivity mine = Robolectric.buildActivity(MyEquipActivity.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        awaitServer();
        assertEquals("逍遥生", ((Equip) MyEquipActivityTest.list(mine).getItemAtPosition(0)).equip_name);

        // The same Role object gets another roleid, so the registration below is for a different
        // role from the one just consigned.
        role.roleid = "seller_role1";
        RegisterRoleConfirmActivity confirm = Robolectric.buildActivity(RegisterRoleConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterRoleConfirmActivity.class).putExtra("key_role", role)).setup().get();
        confirm.findViewById(R.id.btn_confirm).performClick();
        LoginManagerTest.awaitUntil(confirm::isFinishing);
        assertEquals(MyRegisterActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /** The game choice lists the configured games (by name); the tapped one becomes current and opens. */
    @Test
    public void gameSelectPicksTheGame() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The content view of NewMainActivity is itself the game list.
        ListView list = (ListView) shadowOf(activity).getContentView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("xyq", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Position 0 is the first configured game, titled xyq. Clicking it must start
        // ProductMainActivity with that identifier as the product extra.
        shadowOf(list).performItemClick(0);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("xyq", main.getStringExtra("product"));
    }
}
