package com.netease.cbg.helper;

import android.app.Activity;

import com.netease.xy2cbg.R;

/**
 * The bottom tabs of the main screen: reset() unselects them all before the pages are rebuilt.
 */
public class TabHelper {
    private static final int[] TABS = {R.id.layout_main_tab, R.id.layout_search_tab, R.id.layout_order_tab, R.id.layout_me_tab};
    private final Activity mActivity;

    public TabHelper(Activity activity) {
        mActivity = activity;
    }

    public void reset() {
        for (int id : TABS) {
            mActivity.findViewById(id).setSelected(false);
        }
    }
}
