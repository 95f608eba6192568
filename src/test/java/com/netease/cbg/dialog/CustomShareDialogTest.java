/*
 * Opens CustomShareDialog in web-link mode with three share apps installed. It then checks the
 * listed targets, that copying puts the link on the clipboard, the toast for a share app's answer,
 * and that a loaded long screenshot is saved to the gallery. setUp installs the packages, then
 * sets the content and the mode and shows the dialog, in that order, before idling the looper.
 * grid, targetNames and tap find targets by their display name. tearDown sets the ShareApps
 * outcome back to SENT because one test changes it.
 */
package com.netease.cbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.netease.cbg.R;
import com.netease.cbg.stub.ShareApps;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomShareDialogTest {
    private Activity mActivity;
    private CustomShareDialog mDialog;
    private ShareContent mContent;

    @Before
    public void setUp() {
        // Registering these package names in the package manager makes the dialog list their share
        // targets.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "im.yixin"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.versionName = "8.0.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // As the item detail opens it: the content first, then the link mode, then show.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mDialog = new CustomShareDialog(mActivity);
        mContent = new ShareContent("alt").setTitle("神兵").setDesc("九黎城 150 级").setWebUrl("https://xy2.example/equip?eid=e1");
        mDialog.setShareContent(mContent);
        mDialog.setShareMode(CustomShareDialog.SHARE_MODE_WEB);
        mDialog.show();
        // Runs whatever the dialog posted while showing, before the tests read the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShareApps.setOutcome(ShareApps.SENT);
    }

    private GridView grid() {
        return mDialog.findViewById(R.id.share);
    }

    private List<String> targetNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            // ShareTarget is written out with its full name because it is not imported.
            names.add(((com.netease.ps.unisharer.ShareTarget) grid().getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void tap(String name) {
        // The position comes from the display name; a name that is not listed gives -1.
        grid().performItemClick(null, targetNames().indexOf(name), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkModeListsTheLinkTargetsAndCopyPutsTheTracedLinkOnTheClipboard() {
        assertEquals(Arrays.asList("微信好友", "微信朋友圈", "QQ", "复制链接", "QQ空间", "易信好友", "易信朋友圈"), targetNames());

        tap("复制链接");
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the content's URL with &view_loc=link_copy added to its query.
        assertEquals("https://xy2.example/equip?eid=e1&view_loc=link_copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWechatShareReportsTheShareAppsAnswer() {
        tap("微信好友");
        returnFromShareApp();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share app received exactly one message.
        assertEquals(1, ShareApps.getMessages().size());

        // From here on the share app answers with a cancel, so the next share reports 分享已取消.
        ShareApps.setOutcome(ShareApps.CANCELLED);
        tap("微信朋友圈");
        returnFromShareApp();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    private void returnFromShareApp() {
        // The next activity the app records starting is ShareEntryActivity. Running it with that
        // intent and idling delivers the share app's answer, which leads to the toast.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(ShareEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLoadedScreenshotIsSavedToTheGallery() throws Exception {
        File shot = new File(mActivity.getCacheDir(), "long_screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Writes a 20 x 60 PNG to the cache so there is a screenshot file to save.
            Bitmap.createBitmap(20, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mDialog.setScreenShotPath(shot.getPath());
        // The loading state is set to success before the tap on the long-screen entry, which
        // switches the grid to four targets that include the save target.
        mDialog.setScreenShotLoadingState(CustomShareDialog.LOAD_SUCCESS);
        mDialog.findViewById(R.id.layout_share_long_screen).performClick();
        assertEquals(Arrays.asList("微信好友", "微信朋友圈", "QQ", "保存到本地"), targetNames());

        tap("保存到本地");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving adds a row to the external image store and passes the file's path to the media
        // scanner.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(mActivity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
    }
}
