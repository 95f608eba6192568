package com.netease.cbg.helper;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.common.UserData;

/**
 * A home toolbar's message entry: its title counts the new messages.
 */
public class CbgMenuHelper {
    private final Toolbar mToolbar;

    public CbgMenuHelper(Toolbar toolbar) {
        mToolbar = toolbar;
        refresh();
    }

    public void refresh() {
        int count = UserData.get().getNewMsgCount();
        mToolbar.setSubtitle(count > 0 ? "消息(" + count + ")" : "消息");
    }
}
