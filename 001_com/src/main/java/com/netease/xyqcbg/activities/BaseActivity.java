package com.netease.xyqcbg.activities;

/**
 * Base of the xyq screens: the app's BaseActivity.
 */
public class BaseActivity extends com.netease.cbg.activities.BaseActivity {
}
