package com.netease.xyqcbg.message;

import android.view.ViewGroup;

/**
 * Where a screen shows its message tips: the container it was given.
 */
public class MessageTipHelper {
    public final ViewGroup mContainer;

    public MessageTipHelper(ViewGroup container) {
        mContainer = container;
    }
}
