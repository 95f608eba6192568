/*
 * Posts two messages in different categories to the test server and checks the message screens.
 * The category screen must count unread messages, a category must open its message list, and a
 * message must open its detail. Reading a message clears the count. A MessageListActivity started
 * without a category lists every message. The controller is kept so the category screen can be
 * paused and resumed, which reloads it.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.models.Message;
import com.netease.cbg.stub.MessageEndpoints;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageCategoryActivityTest extends SignedInStandInTest {

    @Test
    public void categoriesListTheirMessagesWhichOpenAndAreRead() throws Exception {
        MessageEndpoints.post(mServer, mUser, "bargain", "xyq", "还价已发出", "您对龙太子的还价已发出");
        MessageEndpoints.post(mServer, mUser, "system", "xyq", "欢迎", "欢迎来到这里");
        ActivityController<MessageCategoryActivity> controller = Robolectric.buildActivity(MessageCategoryActivity.class).setup();
        awaitServer();
        ListView categories = controller.get().findViewById(R.id.list_view);
        // Three category rows. Position 2 is the bargain category, whose title carries its unread
        // count of 1 in parentheses.
        assertEquals(3, categories.getCount());
        assertEquals("还价消息（1）", ((Map<?, ?>) categories.getItemAtPosition(2)).get("title"));

        categories.performItemClick(categories.getChildAt(2), 2, 2);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        // The list screen is built from the intent the category row started, so it receives that
        // category.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, opened).setup().get();
        awaitServer();
        ListView messages = list.findViewById(R.id.list_view);
        assertEquals(1, messages.getCount());
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivityCompat.class.getName(), detail.getComponent().getClassName());
        assertEquals("您对龙太子的还价已发出", ((Message) detail.getSerializableExtra(MessageDetailActivityCompat.KEY_MESSAGE)).message);

        // read: the category shows no unread count when the screen comes back
        controller.pause().resume();
        awaitServer();
        assertEquals("还价消息", ((Map<?, ?>) categories.getItemAtPosition(2)).get("title"));
        // Only the system message is still unread, so the user's new-message count falls to 1.
        assertEquals(1, mUser.newMsgCount);

        // with no category, the list holds every message
        ListView all = Robolectric.buildActivity(MessageListActivity.class).setup().get().findViewById(R.id.list_view);
        awaitServer();
        assertEquals(2, all.getCount());
    }
}
