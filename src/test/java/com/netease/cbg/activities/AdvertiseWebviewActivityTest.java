/*
 * Two Robolectric tests of the advert web screen that drive its WebView's shadow by hand. The
 * first covers the loading title, page titles and their shortening, the progress bar, downloads,
 * the back key, and what finishing starts. The second checks that a title passed in the intent
 * wins over the page's own.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseWebviewActivityTest {
    @Test
    public void showsThePageWithItsTitleAndProgressAndRelaunchesTheAppOnFinish() {
        Intent intent = new Intent().putExtra("url", "https://ad.test/page");
        AdvertiseWebviewActivity activity = Robolectric.buildActivity(AdvertiseWebviewActivity.class, intent).setup().get();
        // Until the page reports a title, the screen shows the loading text.
        assertEquals("加载中...", activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://ad.test/page", web.getLastLoadedUrl());

        web.getWebChromeClient().onReceivedTitle(webView, "九个字的活动标题啊");
        assertEquals("九个字的活动标题啊", activity.getTitle().toString());
        // A nine-character title is kept whole, while this thirteen-character one is cut to its
        // first ten characters plus "...".
        web.getWebChromeClient().onReceivedTitle(webView, "十二个字的很长的活动标题啊");
        assertEquals("十二个字的很长的活动...", activity.getTitle().toString());
        // The bar shows while loading, at 40, and is hidden at 100.
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        // A download starts another activity with the file's address as its data.
        web.getDownloadListener().onDownloadStart("https://ad.test/game.apk", "", "", "", 1);
        assertEquals("https://ad.test/game.apk", shadow.getNextStartedActivity().getDataString());

        // With history in the WebView, the back key is consumed by going back one page, and the
        // screen stays open.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Finishing the screen starts the app's launcher activity.
        activity.finish();
        assertEquals(LoadingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGivenTitleStays() {
        Intent intent = new Intent().putExtra("url", "https://ad.test/page").putExtra("title", "活动");
        AdvertiseWebviewActivity activity = Robolectric.buildActivity(AdvertiseWebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The page's title arrives, but the intent's "title" extra stays.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "页面标题");
        assertEquals("活动", activity.getTitle().toString());
    }
}
