package com.netease.cbg.util;

import com.netease.cbg.common.ServerAddressUtil;
import com.netease.cbg.CbgApp;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.staticfiles.StaticFileManager;

/**
 * Writes the state that debugging needs (servers in use, static-file version) to the debug log,
 * which shows it only while debugging is on.
 */
public class DebugTool {
    private static final DebugTool sInstance = new DebugTool();

    public static DebugTool getInstance() {
        return sInstance;
    }

    public void refresh() {
        LogHelper.d("DebugTool", "test server: " + ServerAddressUtil.getTestServer(CbgApp.getContext()));
        LogHelper.d("DebugTool", "centre server: " + ServerAddressUtil.getCenterServer(CbgApp.getContext()));
        LogHelper.d("DebugTool", "static files: " + StaticFileManager.getInstance().getStaticVersion());
    }
}
