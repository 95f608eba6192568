/*
 * Drives the feedback screen from sign-in to send. A sign-in through LoginManagerTest comes first,
 * and then the screen is built. Submitting with no text raises a refusal toast. Text over 200
 * characters is not taken by the field. A short text is sent and confirmed by a toast, and the
 * screen closes only after the main looper has moved on 700 ms.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.netease.cbg.StandInTest;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.common.LoginManagerTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends StandInTest {

    @Test
    public void feedbackIsRefusedEmptyOrOver200CharactersAndSentOtherwise() throws Exception {
        // Signing in needs a running activity as its context. Asserting the result stops the test
        // at a failed sign-in, before the screen is even built.
        assertTrue(LoginManagerTest.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "buyer@163.com"));
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.text1);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        text.setText("好用");
        // new char[201] holds 201 '\0' characters, and replace turns each into the same character,
        // so the text is one past the 200 limit.
        text.setText(new String(new char[201]).replace('\0', '字'));
        // The over-long text is refused, so the field still holds the two-character text set just
        // before.
        assertEquals("好用", text.getText().toString());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        // The send finishes off the main thread, so the test polls until the success toast appears
        // instead of checking once.
        LoginManagerTest.awaitUntil(() -> "提交成功。感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The screen closes on a delay: it is not finishing right after the toast, and it is
        // finishing once 700 ms of main-looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(screen.isFinishing());
    }
}
