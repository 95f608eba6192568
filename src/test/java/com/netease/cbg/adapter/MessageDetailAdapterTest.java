/*
 * Checks that MessageDetailAdapter turns JSON message components into rows that display correctly
 * and open the right screens when clicked. Each component is a JSON object with a component_type
 * and a value. The first test clicks an order row and a link in a rich-text row, then reads the
 * intents recorded on a plain Robolectric activity. The second test checks that a row without a
 * value is never reused as a rich-text row, and is not reused for one either. Each test builds its
 * own activity, list and adapter, so no state passes between them.
 */
package com.netease.cbg.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.OrderDetailActivity;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailAdapterTest extends SignedInStandInTest {

    /**
     * Builds one component in the shape setDatas takes. In these tests, type 1 carries rich text
     * under "text" and type 2 carries an order with its equip.
     */
    private static JSONObject component(int type, JSONObject value) throws Exception {
        return new JSONObject().put("component_type", type).put("value", value);
    }

    @Test
    public void aMessageOpensItsOrderAndItsLinkedItem() throws Exception {
        JSONObject equip = new JSONObject().put("game_ordersn", "e1").put("serverid", 1).put("equip_name", "龙太子");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        MessageDetailAdapter adapter = new MessageDetailAdapter(activity);
        // Position 0 is the rich-text component and position 1 is the order, and the getView calls
        // below index by that order.
        adapter.setDatas(Arrays.asList(
                component(1, new JSONObject().put("text",
                        "您关注的<a href=\"inner_action://show_equip_detail?game_ordersn=e3&serverid=2&view_loc=msg\">骨精灵</a>降价了")),
                component(2, new JSONObject().put("orderid", "o1").put("price", 880000).put("equip", equip))));
        list.setAdapter(adapter);

        // A freshly built order row, clicked without being attached to the list, must still start
        // OrderDetailActivity with an Order parcelable whose orderid is o1.
        adapter.getView(1, null, list).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o1", ((Order) order.getParcelableExtra("extra_order_info")).orderid);

        TextView text = adapter.getView(0, null, list).findViewById(R.id.tv_rich_text);
        // The anchor markup is dropped from the displayed text and only its label remains, while
        // the link itself survives as a URLSpan.
        assertEquals("您关注的骨精灵降价了", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        // Clicking the first span routes its inner_action URL, so the game_ordersn e3 from the
        // query reaches EquipInfoActivity inside the Equip extra.
        spanned.getSpans(0, spanned.length(), URLSpan.class)[0].onClick(text);
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("e3", ((Equip) item.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);
    }

    @Test
    public void anItemWithoutValueShowsNoRecycledMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        MessageDetailAdapter adapter = new MessageDetailAdapter(activity);
        adapter.setDatas(Arrays.asList(component(1, new JSONObject().put("text", "骨精灵降价了")),
                new JSONObject().put("component_type", 1)));
        list.setAdapter(adapter);

        View row = adapter.getView(0, null, list);
        // Passing the rich-text row as convertView checks that the adapter builds a new view
        // instead of reusing one that would still show the previous message.
        View blank = adapter.getView(1, row, list);
        assertNotSame(row, blank);
        assertNull(blank.findViewById(R.id.tv_rich_text));
        // The text view is found here, so the blank view handed back for position 0 was not taken
        // as a rich-text row.
        TextView text = adapter.getView(0, blank, list).findViewById(R.id.tv_rich_text);
        assertEquals("骨精灵降价了", text.getText().toString());
    }
}
