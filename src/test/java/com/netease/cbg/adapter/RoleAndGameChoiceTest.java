package com.netease.cbg.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.ChooseRegisterRoleActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.xyqcbg.common.LoginManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleAndGameChoiceTest extends StandInTest {

    /** The screen's role list once the stand-in's roles are in, laid out. */
    private static ListView loadedRoles(android.app.Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list_view);
        LoginManagerTest.awaitUntil(() -> list.getAdapter().getCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** A tapped role row is the picked one and gets registered; a registered role can't be picked again. */
    @Test
    public void roleRowPicksTheRoleToRegister() throws Exception {
        LoginInfoSetting.getInstance().mUrs.setValue("seller");
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "seller");
        ChooseRegisterRoleActivity activity = Robolectric.buildActivity(ChooseRegisterRoleActivity.class).setup().get();
        ListView list = loadedRoles(activity);
        list.getChildAt(1).findViewById(R.id.layout_root).performClick();
        ChooseRoleAdapter adapter = (ChooseRoleAdapter) list.getAdapter();
        assertEquals("舞天姬", adapter.getSelectedItem().nickname);
        activity.findViewById(R.id.btn_confirm).performClick();
        LoginManagerTest.awaitUntil(activity::isFinishing);
        assertEquals(MyRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ChooseRegisterRoleActivity again = Robolectric.buildActivity(ChooseRegisterRoleActivity.class).setup().get();
        ListView againList = loadedRoles(again);
        againList.getChildAt(1).findViewById(R.id.layout_root).performClick();
        assertNull(((ChooseRoleAdapter) againList.getAdapter()).getSelectedItem());
        assertEquals("已登记", ((TextView) againList.getChildAt(1).findViewById(R.id.tv_role_status)).getText().toString());
    }

    /** The game choice lists the configured games (by name); the tapped one becomes current and opens. */
    @Test
    public void gameSelectPicksTheGame() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ListView list = (ListView) shadowOf(activity).getContentView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("xyq", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("xyq", main.getStringExtra("product"));
    }
}
