package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.models.Equip;
import com.netease.cbg.widget.EquipListView;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFavorActivityTest extends SignedInStandInTest {

    private void collect(String ordersn, int serverid) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("game_ordersn", ordersn);
        params.put("serverid", String.valueOf(serverid));
        AppServices.getInstance().http.request("user_info.py?act=add_collect", params, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        awaitServer();
    }

    private static String ordersns(ListView list) {
        StringBuilder ordersns = new StringBuilder();
        for (int i = 0; i < list.getCount() - 1; i++) {   // the last row is the paging footer
            ordersns.append(((Equip) list.getItemAtPosition(i)).game_ordersn).append(' ');
        }
        return ordersns.toString().trim();
    }

    @Test
    public void favouritesAddedAreListedOpenAndGoInEditModeAndOneByOne() throws Exception {
        collect("e1", 1);
        collect("e2", 1);
        collect("e3", 2);
        MyFavorActivity favor = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        awaitServer();
        ListView list = ((EquipListView) ((ViewGroup) favor.findViewById(R.id.layout_con)).getChildAt(0)).getListView();
        assertEquals("e1 e2 e3", ordersns(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(favor).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("e1", ((Equip) opened.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);

        TextView manage = favor.findViewById(R.id.tv_manager_equip);
        manage.performClick();
        assertEquals("取消", manage.getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        favor.findViewById(R.id.btn_collect_cancel).performClick();
        awaitServer();
        assertEquals("管理", manage.getText().toString());
        assertEquals("e2", ordersns(list));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
        assertEquals("", ordersns(list));
        assertTrue(favor.findViewById(R.id.textView1).isShown());
    }
}
