/*
 * Checks how InnerActionHelper maps in-app action URLs to screens, reading each result as the next
 * intent started from the given activity. URLs under the inner_action, inner-action and
 * native-call schemes are tried, plus an xy2cbg action nested in an https query, one routed
 * through ActionRouter, and a plain http URL. The auth-token action answers through a callback,
 * after a login dialog when login is forced. tearDown clears the login and the default chosen
 * role, so the auth test's set-up does not carry into later tests.
 */
package com.netease.cbg.common;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.StandInTest;
import com.netease.cbg.activities.ChooseRegisterRoleActivity;
import com.netease.cbg.activities.ConsignmentSaleActivity;
import com.netease.cbg.activities.EpayActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.WalletActivity;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.models.Role;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.xyqcbg.model.ActionEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InnerActionHelperTest extends StandInTest {
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LoginInformation.clearLogin();
        LoginInfoSetting.getInstance().mDefaultChoseRole.setDefault();
    }

    /**
     * perform must report the URL as handled. The helper returns the class name of the screen that
     * was started as a result.
     */
    private String opened(Activity from, String url) {
        assertTrue(InnerActionHelper.getInstance().perform(from, url));
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void eachSchemeOpensTheScreenOfItsAction() {
        assertEquals(MyEquipActivity.class.getName(), opened(mActivity, "inner_action://goto_my_equips"));
        // A trailing slash after the action name still matches.
        assertEquals(WalletActivity.class.getName(), opened(mActivity, "inner-action://goto_cbg_wallet/"));
        assertEquals(WalletPaymentsActivity.class.getName(), opened(mActivity, "native-call://goto_cbg_wallet_detail"));
        // The xy2cbg action carried in the next parameter of an https URL is acted on and opens
        // EpayActivity.
        assertEquals(EpayActivity.class.getName(), opened(mActivity, "https://x.example/a?next=xy2cbg://goto_epay"));
        assertEquals(EquipInfoActivity.class.getName(), opened(mActivity, "inner_action://show_equip_detail?game_ordersn=g1&serverid=3"));
        // The url parameter is percent-encoded, and the action still opens WebActivity.
        assertEquals(WebActivity.class.getName(), opened(mActivity, "inner_action://open_url?url=http%3A%2F%2Fa.example%2F&title=t"));
        // A plain http URL carries no action, so perform returns false and starts nothing.
        assertFalse(InnerActionHelper.getInstance().perform(mActivity, "http://a.example/"));
        // help_center opens a bundled asset page, so only its key_param_url extra is checked.
        InnerActionHelper.getInstance().perform(mActivity, "inner_action://help_center");
        assertEquals("file:///android_asset/xyq/www/help_center.html", shadowOf(mActivity).getNextStartedActivity().getStringExtra("key_param_url"));

        // A deep link into the main screen runs its action too.
        ActionRouter.getInstance().handle(mActivity, new ActionEvent("xy2cbg://goto_cbg_wallet", 10));
        // Routed this way, the goto_cbg_wallet action ends at WalletActivity, the same screen the
        // inner_action form opens.
        assertEquals(WalletActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salePagesConsignTheRoleOrAskToRegisterOne() {
        Role role = new Role();
        role.nickname = "逍遥生";
        // The role travels as key_extra_params on the WebActivity intent, and checkOnSaleLicense
        // with accept=1 then takes it to ConsignmentSaleActivity.
        Intent page = new Intent(mActivity, WebActivity.class).putExtra("key_extra_params", role);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(ConsignmentSaleActivity.class.getName(), opened(web, "inner_action://checkOnSaleLicense?accept=1"));

        // With no role, showSaleProcess opens role choice and finishes the web page. With
        // not_remind=1 it also turns off the current product's ShowSaleProcess setting.
        WebActivity tip = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(ChooseRegisterRoleActivity.class.getName(), opened(tip, "inner_action://showSaleProcess?not_remind=1"));
        assertTrue(tip.isFinishing());
        assertFalse(ProductFactory.getCurrent().mProductSetting.mString_ShowSaleProcess.value());
    }

    @Test
    public void authTokenAnswersGuestsAndLogsInFirstWhenForced() throws Exception {
        JSONObject[] reply = new JSONObject[1];
        // The callback stores the JSON result, and the test polls for it because the reply arrives
        // asynchronously.
        InnerActionHelper.CallBack callBack = (name, result) -> reply[0] = result;
        InnerActionHelper.getInstance().perform(mActivity, "inner_action://get_auth_token?cbg_callback=cb", callBack);
        awaitUntil(() -> reply[0] != null);
        // A guest's reply only reports is_login as false.
        assertFalse(reply[0].getBoolean("is_login"));

        reply[0] = null;
        // A default chosen role with roleid r7 is saved so that the reply after login can carry
        // it.
        LoginInfoSetting.getInstance().mDefaultChoseRole.setValue("{\"role\": {\"roleid\": \"r7\"}}");
        InnerActionHelper.getInstance().perform(mActivity, "inner_action://get_auth_token?cbg_callback=cb&is_force_login=1&auth_type=mall", callBack);
        // is_force_login=1 makes the helper ask for a login first. The test fills the dialog's
        // text field with an account and confirms.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText("buyer@163.com");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitUntil(() -> reply[0] != null);
        // After login the reply has is_login true, a non-empty auth_token and the saved role's id.
        assertTrue(reply[0].getBoolean("is_login"));
        assertFalse(reply[0].getString("auth_token").isEmpty());
        assertEquals("r7", reply[0].getString("roleid"));
    }
}
