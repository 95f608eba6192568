package com.netease.cbg.activities;

import android.content.Context;

/**
 * Base of the app's screens that the first commit's activities extend: CbgBaseActivity (toolbar,
 * results for callbacks) plus what they call on themselves.
 */
public class BaseActivity extends CbgBaseActivity {

    public Context getContext() {
        return this;
    }
}
