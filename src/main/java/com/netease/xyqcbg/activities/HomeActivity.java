package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.common.ActivityLauncher;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.viewholder.MainTabHelper;

/**
 * The home screen as its tabs reach it (the xyq main screen, and the product main screen, whose
 * tab bar is no TabLayout and tells its home tab itself): its tab bar (R.id.tablayout_main), the
 * current tab's name, and where the bar starts on screen.
 */
public class HomeActivity extends BaseActivity {
    private MainTabHelper mMainTabHelper;

    /** Brings the home screen (the current product's main page) to the front. */
    public static void launch(Context context) {
        ActivityLauncher.start(context, new Intent(context, ProductMainActivity.class)
                .putExtra("key_params_show_MAIN", true));
    }

    /** Opens the home screen (its first tab). */
    public static void start(Context context) {
        MainActivity.start(context, 0);
    }

    /** A list inside the home feed scrolls with the feed (nested scrolling). */
    public static void bindChildRecyclerView(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(true);
    }

    public MainTabHelper getMainTabHelper() {
        if (mMainTabHelper == null) {
            mMainTabHelper = new MainTabHelper((TabLayout) findViewById(R.id.tablayout_main));
        }
        return mMainTabHelper;
    }

    public String getCurrentTab() {
        return getMainTabHelper().getCurrentTab();
    }

    /** The top of the tab bar, in screen coordinates. */
    public int getBottomBarTop() {
        int[] location = new int[2];
        findViewById(R.id.tablayout_main).getLocationOnScreen(location);
        return location[1];
    }

    /**
     * The home tab's guide, once: the xyq feed's guide is its own two-step one (search, then
     * change game), so here it is only marked shown.
     */
    public void showGuide(Fragment fragment) {
        DefaultSetting.getInstance().mBoolean5000ShowHomeGuide.setTrue();
    }

    /** Shows the dialogs held back while a guide was on screen; this screen holds none back. */
    public void showPendingDialog() {
    }
}
