package com.netease.cbg.activities;

/**
 * A screen that may opt out of the swipe-back gesture.
 */
public class BaseSwitchActivity extends BaseActivity {

    /** True for a screen that is not to be closed by swiping back. */
    protected boolean dontNeedSwipeBack() {
        return false;
    }
}
