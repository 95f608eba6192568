/*
 * Clears the copy flag so that StaticFileManager.init copies the shipped static files again. It
 * then checks that a copied file matches the MD5 listed for it under global in the
 * static_file_md5s.dat asset. StaticFileMd5Record must report a change only after the file is
 * rewritten.
 */
package com.netease.cbgbase.staticfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.MD5Util;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticFileManagerTest {
    @Test
    public void shippedFilesAreCopiedReadBackAndRecorded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StaticFileManager manager = StaticFileManager.getInstance();
        manager.clearCopyFlag();
        assertTrue(manager.init());
        assertTrue(manager.checkInitialized());
        // The MD5 list is read directly from the app's assets, without the manager, so the check
        // below compares the copy with the shipped list.
        JSONObject md5s = new JSONObject(FileUtil.readStreamString(app.getAssets().open("static_file_md5s.dat")));
        String name = "global_manual_center.json";
        String md5 = md5s.getJSONObject("global").getString(name);
        File file = manager.getStaticFile(name);
        assertEquals(md5, MD5Util.getMd5(file));
        // checkFileChanged compares the file with the given MD5, and false here means the copy is
        // unchanged.
        assertFalse(StaticFileMd5Record.getInstance().checkFileChanged(file, md5));

        FileUtil.write(file, "{\"changed\": true}");
        assertTrue(StaticFileMd5Record.getInstance().checkFileChanged(file, md5));
        // the next start copies the shipped files again
        manager.clearCopyFlag();
    }
}
