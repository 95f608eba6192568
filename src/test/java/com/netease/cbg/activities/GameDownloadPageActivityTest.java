/*
 * Walks the game download page through the states of its action button, with a signed-in user and
 * GameApkServer supplying the APK bytes. click() taps the button, confirm() accepts the latest
 * dialog and returns its message, and awaitAction() polls until the button shows the expected
 * text, because the download runs off the main thread. The first test goes through download,
 * pause, resume and install. The second puts an APK on disk and checks two cases: a matching MD5
 * offers install directly, and a changed file must be downloaded again.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.stub.GameApkServer;
import com.netease.cbgbase.utils.MD5Util;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadPageActivityTest extends SignedInStandInTest {
    /**
     * The page under test. Each test assigns it before calling the helpers, and every helper reads
     * it.
     */
    private GameDownloadPageActivity mPage;

    private String action() {
        return ((TextView) mPage.findViewById(R.id.tv_download_game_action)).getText().toString();
    }

    private void click() {
        mPage.findViewById(R.id.layout_download_game_action).performClick();
        // Idling runs whatever the click posts, such as the dialog it opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the latest dialog (the non-Wi-Fi confirm, the install offer) with its first button. */
    private static String confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Lets the download and the page's checks run until the button reads text. */
    private void awaitAction(String text) throws InterruptedException {
        // Up to 1000 rounds of 5 ms, about five seconds. If the text never appears, the final
        // assert reports the text actually shown.
        for (int i = 0; i < 1000 && !text.equals(action()); i++) {
            Thread.sleep(5);
            // Each round also drains the main looper, so state posted from the download reaches
            // the button.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, action());
    }

    @Test
    public void buttonDownloadsPausesResumesAndInstalls() throws Exception {
        mPage = Robolectric.buildActivity(GameDownloadPageActivity.class).setup().get();
        assertEquals("下载", action());
        click();
        assertEquals("当前处于非WIFI环境,是否继续下载？", confirm());
        awaitAction("暂停");
        click();
        assertEquals("继续下载", action());
        // Resuming asks for confirmation again, so the dialog is accepted before waiting for
        // completion.
        click();
        confirm();
        awaitAction("安装游戏");
        File apk = ProductFactory.getCurrent().getDownloadHelper().getApkFile(ProductFactory.getCurrent());
        // The file on disk must match the server's bytes for this product exactly.
        assertArrayEquals(GameApkServer.apk("xyq"), Files.readAllBytes(apk.toPath()));
        assertEquals("xyq已下载完成，是否安装？", confirm());
        // Accepting the install offer starts an intent carrying the APK MIME type.
        Intent install = shadowOf(mPage).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void keptApkIsOfferedWhenItsMd5MatchesElseDownloadedAgain() throws Exception {
        ProductFactory product = ProductFactory.getCurrent();
        File apk = product.getDownloadHelper().getApkFile(product);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), GameApkServer.apk("xyq"));
        // The product's recorded MD5 is set from the file just written, so the page takes it as a
        // finished download and offers install.
        product.getDownloadInfo().apkInfo.setMd5(MD5Util.getMd5(apk));
        mPage = Robolectric.buildActivity(GameDownloadPageActivity.class).setup().get();
        awaitAction("安装游戏");

        // The recorded MD5 still belongs to the earlier bytes, so the file no longer matches and
        // the page offers a new download.
        Files.write(apk.toPath(), GameApkServer.apk("xyz"));   // same size, other bytes
        mPage = Robolectric.buildActivity(GameDownloadPageActivity.class).setup().get();
        awaitAction("重新下载");
        click();
        confirm();
        awaitAction("安装游戏");
        assertArrayEquals(GameApkServer.apk("xyq"), Files.readAllBytes(apk.toPath()));
    }
}
