/*
 * Robolectric tests that drive AutoTopicActivity against the backend server held by the base class
 * as mServer, signed in as "buyer". The first test follows one screen through its first load, a
 * second tap on the active sort, a filter chosen in the filter dialog, a server picked through
 * AreaSelectActivity and a tap on an item. After each step that sends a request it calls
 * awaitServer() before reading the list. The second test replaces the topic endpoint with a
 * handler that records which pages are asked for. It then checks that the screen asks for page 2
 * after page 1 and stops after the empty page.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbgbase.widget.FlowListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoTopicActivityTest extends StandInTest {

    /**
     * Runs before each test, so every test starts with no server chosen on the cached "xyq"
     * product and with the buyer signed in.
     */
    @Before
    public void setUp() throws Exception {
        // the product stays cached across tests: no server chosen by an earlier one
        ProductFactory.getProduct("xyq").Session.setServerId(-1).setServerName(null);
        // Signs in under the device id taken from CbgHttpRequest.COMM_URL_PARAMS rather than a
        // fixed value.
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
    }


    /**
     * Collects equip_name from every Equip row in list order and joins the names with commas. For
     * rows A, B and C this gives "A,B,C", and an empty list gives "".
     */
    private static String names(ListView listView) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            // Rows that are not Equip are skipped, so the result lists items only, whatever else
            // the ListView holds.
            if (listView.getItemAtPosition(i) instanceof Equip) {
                names.add(((Equip) listView.getItemAtPosition(i)).equip_name);
            }
        }
        return String.join(",", names);
    }

    @Test
    public void topicListSortsFiltersPicksTheServerAndOpensAnItem() throws Exception {
        // The topic_id "hot_roles" is what the endpoint answers on. The name is only the shown
        // title.
        TopicInfo topic = new TopicInfo(null, "热门角色", null);
        topic.topic_id = "hot_roles";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoTopicActivity.class);
        // KEY_ENTITY carries the topic. KEY_SCANACTION carries the scan action that opened items
        // report back, which is checked at the end.
        intent.putExtra("KEY_ENTITY", topic).putExtra("KEY_SCANACTION", ScanAction.recoTopicAuto);
        // setup() runs create, start and resume, so the first page request is already sent when
        // awaitServer() is called.
        AutoTopicActivity activity = Robolectric.buildActivity(AutoTopicActivity.class, intent).setup().get();
        awaitServer();
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview_equip)).getListView();
        assertEquals("剑侠客,龙太子,骨精灵", names(list));

        // tapping the chosen sort again turns it round
        ((ViewGroup) activity.findViewById(R.id.layout_sort_container)).getChildAt(0).performClick();
        awaitServer();
        assertEquals("骨精灵,龙太子,剑侠客", names(list));

        // the filter bar: 门派 大唐官府
        ((ViewGroup) activity.findViewById(R.id.ll_select_bar)).getChildAt(0).performClick();
        // The filter bar's first entry opens an AlertDialog. ShadowAlertDialog hands back the
        // latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string. Only the first match is
        // clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, "大唐官府", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The choice only takes effect once the positive button is pressed, which sends a new
        // request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
        assertEquals("剑侠客", names(list));

        // the server picker answers request 257 with server 2; the filter is cleared for it
        activity.findViewById(R.id.txt_select_server).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AreaSelectActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult routes this result through onActivityResult with the request code the
        // picker was started with. The extras carry area 1 and server 2 by id and name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("area_id", 1)
                .putExtra("area_name", "一区").putExtra("server_id", 2).putExtra("server_name", "长安城"));
        awaitServer();
        assertEquals("骨精灵", names(list));

        // The third row of the ListView is clicked, by raw position.
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The opened detail gets the tapped item, e3.
        assertEquals("e3", ((Equip) opened.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);
        // The scan action carries pos "0" even though the click was at ListView position 2, so pos
        // is not the raw row position.
        assertEquals("0", ((ScanAction) opened.getParcelableExtra(EquipInfoActivity.KEY_SCAN_ACTION)).getParams().get("pos"));
    }

    @Test
    public void aPageWithoutTheLastPageFlagLetsTheNextPageBeAskedFor() throws Exception {
        // StringBuffer is synchronized, so appends from the handler and the final read need no
        // extra locking on whatever thread the handler runs on.
        StringBuffer pages = new StringBuffer();
        // Answers page "1" with one item and every other page with an empty list. Neither answer
        // sets a last-page flag.
        mServer.addEndpoint("auto_topic.py?act=query_topic_equips", (user, params) -> {
            pages.append(params.get("page"));
            return new JSONObject().put("status", 1).put("equip_list", new JSONArray(
                    "1".equals(params.get("page")) ? "[{\"equip_name\": \"剑侠客\", \"game_ordersn\": \"e1\"}]" : "[]"));
        });
        TopicInfo topic = new TopicInfo(null, "热门角色", null);
        topic.topic_id = "hot_roles";
        // No scan-action extra is given here. Only the topic is needed to start loading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoTopicActivity.class).putExtra("KEY_ENTITY", topic);
        Robolectric.buildActivity(AutoTopicActivity.class, intent).setup();
        awaitServer();
        // "12" means page 1 and then page 2 were requested, and no third request came after the
        // empty page.
        assertEquals("12", pages.toString());
    }
}
