package com.netease.cbg.activities;

/**
 * Base of the product screens.
 */
public class BaseActivity extends CbgBaseActivity {
    /** Whether the screen asks the user to sign in through the channel first. */
    protected boolean shouldCheckChannelLogin() {
        return true;
    }
}
