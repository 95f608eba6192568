/*
 * One test opens EquipListActivity with an overall role search and expects two items plus one more
 * row, with 骨精灵 first. It taps position 1, expects the detail for e1 with pos "1" and checks the
 * detail's description line. It then shares the detail's long screenshot and expects the picture
 * saved to the gallery. The other test starts the Kylin patch engine with its shipped entrance
 * class and expects the detail screen to show the name and the patch's toast. tearDown clears the
 * static EquipInfoActivity.thunder so it does not carry into another test.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.dialog.CustomShareDialog;
import com.netease.cbg.kylin.Kylin;
import com.netease.cbg.kylin.PatchLogCallBack;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.statis.ScanAction;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EquipListActivityTest extends StandInTest {

    @Before
    public void setUp() throws Exception {
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
    }

    @After
    public void tearDown() {
        // Static, so it would outlive this test class.
        EquipInfoActivity.thunder = null;
    }


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsTheQueriedItemsAndATapOpensTheDetail() throws Exception {
        Bundle query = new Bundle();
        query.putString("act", "overall_search_role");
        // Schools 2 and 3 are asked for, highest price first.
        query.putString("school", "2,3");
        query.putString("orderby", "price DESC");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipListActivity.class)
                .putExtra("key_query_params", query);
        EquipListActivity list = Robolectric.buildActivity(EquipListActivity.class, intent).setup().get();
        awaitServer();

        ListView listView = list.findViewById(R.id.lv_equips);
        // Two items and one more row.
        assertEquals(2 + 1, listView.getCount());
        assertEquals("骨精灵", ((Equip) listView.getItemAtPosition(0)).equip_name);
        // Position 1 is the second item, e1, and its scan action records pos "1".
        listView.performItemClick(listView.getChildAt(1), 1, 1);

        Intent opened = shadowOf(list).getNextStartedActivity();
        Equip equip = opened.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO);
        assertEquals("e1", equip.game_ordersn);
        assertEquals("1", ((ScanAction) opened.getParcelableExtra(EquipInfoActivity.KEY_SCAN_ACTION)).getParams().get("pos"));

        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, opened).setup().get();
        awaitServer();
        // The description joins name, level, school and server name.
        assertEquals("龙太子，129级 化生寺，服务器：建邺城", ((TextView) detail.findViewById(R.id.tv_equip_desc)).getText().toString());
        // the detail's share opens the app's share sheet; its 长图 is the detail drawn, saved to the gallery
        shadowOf(detail).clickMenuItem(R.id.action_share);
        CustomShareDialog share = (CustomShareDialog) ShadowDialog.getLatestDialog();
        // Runs the work the share dialog posted before checking that the long-screen option is
        // enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.findViewById(R.id.layout_share_long_screen).isEnabled());
        share.findViewById(R.id.layout_share_long_screen).performClick();
        GridView targets = share.findViewById(R.id.share);
        // The last share target is the one that saves to the gallery, shown by the 保存成功 toast.
        targets.performItemClick(null, targets.getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // ShadowMediaScannerConnection records every path handed to the media scanner. The first
        // one must be a file that is not empty.
        assertTrue(new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next()).length() > 0);
    }

    @Test
    public void theShippedPatchRunsTheDetailViewsAndSaysSo() {
        // Loads the patch through the given entrance class name. The toast checked below comes
        // from the patch.
        Kylin.get().init(RuntimeEnvironment.getApplication(), new PatchLogCallBack(), "com.netease.cbg.kylin.fix.FixPatchEntrance");
        Equip equip = new Equip();
        equip.equip_name = "龙太子";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipInfoActivity.class)
                .putExtra(EquipInfoActivity.KEY_EQUIP_INFO, equip);
        // Only the name is set on the item. No server request is needed for the checks.
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, intent).setup().get();

        assertEquals("龙太子", ((TextView) detail.findViewById(R.id.tv_equip_name)).getText().toString());
        assertEquals("补丁测试，运行正常", ShadowToast.getTextOfLatestToast());
    }
}
