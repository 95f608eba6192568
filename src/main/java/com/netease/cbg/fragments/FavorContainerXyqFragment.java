/*
 * Hosts a ranking page, a collection page and a browse-history page, either as three swipeable
 * tabs with custom tab views or as one page picked by the tab_index_select argument. onCreate
 * copies the arguments into fields. onViewCreated then binds the views, builds the
 * ListFragmentAdapter, wires the TabLayout and syncs the bottom tab container, so readArguments
 * has to run before initViews. Vertical drags passed to dispatchTouchEvent slide that container
 * out of sight or back, and a shared Handler brings it back two seconds after the gesture ends
 * unless setBottomBarLocked pins it hidden. Activity results and refresh requests are passed on to
 * the child pages.
 */
package com.netease.cbg.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.FavorContainerActivity;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.StatisticsManager;
import com.netease.cbg.common.TabBarConfig;
import com.netease.cbg.fragment.BaseSwitchFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.xyqcbg.fragments.BrowseHistoryFragment;
import com.netease.xyqcbg.fragments.MyCollectFragment;
import com.netease.xyqcbg.fragments.RanksContainerFragment;
import com.netease.cbg.statis.ScanAction;

import java.util.List;

import com.netease.cbg.fragment.BaseSwitchFragment.OnTabChangedListener;
import com.netease.cbg.statis.StatisEvents;

/**
 * Reports page changes, supplies a title to FavorContainerActivity and passes refresh calls down
 * to the current child page.
 */
public class FavorContainerXyqFragment extends BaseSwitchFragment implements ViewPager.OnPageChangeListener
        , FavorContainerActivity.TitleProvider, Refreshable {
    /**
     * When set, each guarded method first offers its call to ThunderUtil.canDrop with its own id,
     * and if that accepts, the ThunderUtil result replaces the body; while null, the guarded
     * bodies run normally after canTrace.
     */
    public static Thunder thunderState;
    /**
     * Parallel to tabIcons by tab position 0 to 2. setupTabs reads both at the same index, and
     * getTitle reads this one at initialTabIndex.
     */
    private static String[] tabTitles = {"收藏榜", "我的收藏", "我的足迹"};
    private static int[] tabIcons = {R.drawable.ic_tab_collect_s,
            R.drawable.ic_tab_my_love_s,
            R.drawable.ic_tab_browse_s};

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View tabContainer;
    private int initialTabIndex;
    /**
     * Boxed, so it stays null when the fragment has no arguments bundle, and that null is what
     * MyCollectFragment.newInstance then receives.
     */
    private Boolean isCollectDataLoad;
    private Handler handler = new Handler();
    /**
     * Set in initViews; a drag must exceed twice this distance before the bar moves.
     */
    private int touchSlop;
    private float touchDownY;
    /**
     * Zero means no ACTION_MOVE has arrived since the last ACTION_UP, which dispatchTouchEvent
     * uses to ignore plain taps.
     */
    private float touchMoveY;
    /**
     * Lock set by setBottomBarLocked; while true, showBottomBar does nothing, including the
     * delayed re-show.
     */
    private boolean bottomBarHidden = false;
    /**
     * From the show_bottom_bar argument; false keeps the container invisible and makes
     * showBottomBar return at once.
     */
    public boolean showBottomBarArg = true;
    private String rankId;
    /**
     * In single-page mode there are no custom tabs, the container stays invisible, locking is
     * ignored and no tab statistics are sent.
     */
    private boolean singlePage;
    private boolean inTabPage;
    private ScanAction scanAction;
    private ListFragmentAdapter pagerAdapter;
    /**
     * Posted 2000 ms after each ACTION_UP and removed on ACTION_MOVE and in onDestroy. Its own
     * static thunderState guard is separate from the fragment's.
     */
    private Runnable showBarRunnable = new Runnable() {
        public static Thunder thunderState;

        @Override
        public void run() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14393)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14393);
                return;
            }
            ThunderUtil.canTrace(14393);
            showBottomBar();
        }
    };
    /**
     * Assigned only in multi-page mode; onPageSelected reads it only after returning early for
     * single-page mode.
     */
    private RanksContainerFragment ranksFragment;


    /**
     * Fills the adapter from the argument fields, so it needs readArguments and bindViews to have
     * run first. It then attaches tabs and decides whether the bottom container is visible.
     */
    private void initViews() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14174)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14174);
            return;
        }
        ThunderUtil.canTrace(14174);
        pagerAdapter = new ListFragmentAdapter(getChildFragmentManager());
        // Example: with initialTabIndex 1 the adapter holds only MyCollectFragment, so pager
        // position 0 is the collection page.
        if (singlePage) {
            CbgBaseFragment fragment;
            if (initialTabIndex == 0) {
                fragment = RanksContainerFragment.newInstance(rankId);
            } else if (initialTabIndex == 1) {
                fragment = MyCollectFragment.newInstance(isCollectDataLoad
                        , inTabPage, scanAction, getProductFactory());
            } else if (initialTabIndex == 2) {
                fragment = new BrowseHistoryFragment();
            } else {
                // Any index other than 0, 1 or 2 is rejected here in single-page mode.
                throw new IllegalArgumentException("not tab Index indicate when singe page mode");
            }
            pagerAdapter.addFragment(fragment);
        } else {
            pagerAdapter.addFragment(ranksFragment = RanksContainerFragment.newInstance(rankId));
            // 我的收藏页
            pagerAdapter.addFragment(MyCollectFragment.newInstance(isCollectDataLoad
                    , inTabPage, scanAction, getProductFactory()));
            // 我的足迹
            pagerAdapter.addFragment(new BrowseHistoryFragment());
        }

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three pages alive beside the current one, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(2);
        // This creates one tab per adapter page, and it has to come before setupTabs, which
        // fetches those tabs with getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        // Single-page mode has one item, so the pager stays at position 0 there.
        if (!singlePage) {
            viewPager.setCurrentItem(initialTabIndex);
        }
        setupTabs();

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The container is made invisible if the tab bar is disabled, the argument turned it off,
        // or only one page is shown; syncBottomBar then leaves it alone.
        if (!TabBarConfig.getInstance().isTabBarEnabled(productFactory) || !showBottomBarArg
                || singlePage) {
            tabContainer.setVisibility(View.INVISIBLE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Looks up the three views from the inflated layout; initViews uses all three, so this must
     * run first.
     */
    private void bindViews() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14173)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14173);
            return;
        }
        ThunderUtil.canTrace(14173);
        tabLayout = findViewById(R.id.tab_browse_collect);
        viewPager = findViewById(R.id.viewpager_browse_collect);
        tabContainer = findViewById(R.id.layout_tab);
    }

    /**
     * Without an arguments bundle the field defaults remain: tab 0, isCollectDataLoad null, bottom
     * bar allowed, rankId and scanAction null, single-page and in-tab-page false.
     */
    private void readArguments() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14166)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14166);
            return;
        }
        ThunderUtil.canTrace(14166);
        if (getArguments() == null) {
            return;
        }
        initialTabIndex = getArguments().getInt("tab_index_select", 0);
        isCollectDataLoad = getArguments().getBoolean("key_is_collect_data_load", false);
        showBottomBarArg = getArguments().getBoolean("show_bottom_bar", true);
        rankId = getArguments().getString("rank_id");
        singlePage = getArguments().getBoolean("is_single_page", false);
        inTabPage = getArguments().getBoolean("in_tab_page", false);
        scanAction = getArguments().getParcelable("scan_action");
    }

    /**
     * Replaces each tab's view with an inflated icon-and-text item taken from the two static
     * arrays.
     */
    private void setupTabs() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14176)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14176);
            return;
        }
        ThunderUtil.canTrace(14176);
        if (singlePage) {
            return;
        }
        for (int i = 0; i < tabTitles.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.main_tab_item, null);
            ((TextView) view.findViewById(R.id.txt_tab)).setText(tabTitles[i]);
            ((ImageView) view.findViewById(R.id.imageview_tab)).setImageResource(tabIcons[i]);
            // Example: if initialTabIndex is 2, the pager is already on item 2, so only the third
            // view starts selected.
            if (i == viewPager.getCurrentItem()) {
                view.setSelected(true);
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            tabLayout.getTabAt(i).setCustomView(view);
        }
        // This listener takes the tap on the collection tab's custom view, so the tab has to be
        // selected by hand. A logged-out user is sent to login first, and the tab is selected only
        // when login succeeds.
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderState;

            @Override
            public void onClick(View v) {
                if (thunderState != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderState, false, 14352)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderState, false, 14352);
                        return;
                    }
                }
                ThunderUtil.canTrace(14352);
                if (!LoginInformation.getInstance().isLogin()) {
                    requireLogin(new com.netease.xyqcbg.callback.LoginCallback() {
                        public static Thunder thunderState;

                        @Override
                        public void onLoginSuccess() {
                            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14120)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14120);
                                return;
                            }
                            ThunderUtil.canTrace(14120);
                            tabLayout.getTabAt(1).select();
                        }
                    });
                } else {
                    tabLayout.getTabAt(1).select();
                }
            }
        });
    }

    /**
     * Sets no arguments, so readArguments returns early and the field defaults apply.
     */
    public static FavorContainerXyqFragment newInstance() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState, true, 14164)) {
            return (FavorContainerXyqFragment) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 14164);
        }
        ThunderUtil.canTrace(14164);
        return new FavorContainerXyqFragment();
    }

    /**
     * Acts only when initViews left the container visible, and then shows or hides it according to
     * the current TabBarConfig.
     */
    private void syncBottomBar() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14170)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14170);
            return;
        }
        ThunderUtil.canTrace(14170);
        if (tabContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (TabBarConfig.getInstance().isTabBarEnabled(productFactory)) {
            showBottomBar();
        } else {
            hideBottomBar();
        }
    }

    /**
     * Only watches vertical gestures and always returns false on the normal path. Example: with
     * touchSlop 8 the threshold is 16 px. A press at y 300 with a last move at 320 gives +20 and
     * shows the bar, while a last move at 280 gives -20 and hides it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{event}, argTypes, this, thunderState, false, 14177)) {
                return (boolean) ThunderUtil.drop(new Object[]{event}, argTypes, this, thunderState, false, 14177);
            }
        }
        ThunderUtil.canTrace(14177);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // touchMoveY > 0 skips taps with no move. A gesture within the threshold changes
                // nothing, but the delayed re-show below is still posted.
                if (touchMoveY > 0 && touchMoveY - touchDownY > 0
                        && Math.abs(touchMoveY - touchDownY) > touchSlop * 2) {
                    showBottomBar();
                } else if (touchMoveY > 0 && touchMoveY - touchDownY < 0
                        && Math.abs(touchMoveY - touchDownY) > touchSlop * 2) {
                    hideBottomBar();
                }
                // The reset keeps the next gesture from reusing these positions.
                touchDownY = 0;
                touchMoveY = 0;
                handler.postDelayed(showBarRunnable, 2000);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveY = event.getY();
                // Any movement cancels a pending re-show, so the bar only comes back after two
                // seconds with no move.
                handler.removeCallbacks(showBarRunnable);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Slides the container down by its own height over 200 ms. It returns early if it is already
     * there, and it ignores the lock and the show_bottom_bar argument.
     */
    public void hideBottomBar() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14178)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14178);
            return;
        }
        ThunderUtil.canTrace(14178);
        // The boxed Float is unboxed for the comparison with height.
        Float translationY = tabContainer.getTranslationY();
        float height = tabContainer.getHeight();
        if (translationY == height) {
            return;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(tabContainer, "translationY",
                translationY, height);
        oa.setDuration(200);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.setTarget(tabContainer);
        oa.start();
    }

    /**
     * Passes the result on to each child page; pagerAdapter exists only after onViewCreated has
     * run initViews.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, argTypes, this, thunderState, false, 14169)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, argTypes, this, thunderState, false, 14169);
                return;
            }
        }
        ThunderUtil.canTrace(14169);
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : pagerAdapter.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Arguments are read here, before any view exists, so initViews can rely on the fields.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunderState, false, 14165)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunderState, false, 14165);
                return;
            }
        }
        ThunderUtil.canTrace(14165);
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderState, false, 14167)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderState, false, 14167);
            }
        }
        ThunderUtil.canTrace(14167);
        // The layout must contain the three ids that bindViews looks up.
        return inflater.inflate(R.layout.activity_browse_collect, container, false);
    }

    @Override
    public void onDestroy() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14172)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14172);
            return;
        }
        ThunderUtil.canTrace(14172);
        super.onDestroy();
        // Removing the pending runnable stops a queued re-show from animating the container after
        // destruction.
        handler.removeCallbacks(showBarRunnable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tells a listening activity about every page change, even in single-page mode, and then sends
     * one statistics event for the newly selected tab.
     */
    @Override
    public void onPageSelected(int position) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunderState, false, 14180)) {
                ThunderUtil.dropVoid(new Object[]{position}, argTypes, this, thunderState, false, 14180);
                return;
            }
        }
        ThunderUtil.canTrace(14180);
        if (getActivity() instanceof OnTabChangedListener) {
            ((OnTabChangedListener) getActivity()).onTabChanged(position);
        }
        if (singlePage) {
            return;
        }
        switch (position) {
            case 0:
                // The rank tab's event carries a value that depends on whether the rank page is
                // set to the local server.
                if (ranksFragment.isLocalServer()) {
                    StatisticsManager.getInstance().traceEventWithValue(StatisEvents.TAB_RANK, "本服");
                } else {
                    StatisticsManager.getInstance().traceEventWithValue(StatisEvents.TAB_RANK, "全服");
                }
                break;
            case 1:
                StatisticsManager.getInstance().traceEvent(StatisEvents.TAB_MY_COLLECT);
                break;
            case 2:
                StatisticsManager.getInstance().traceEvent(StatisEvents.TAB_BROWSE_HISTORY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunderState, false, 14168)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunderState, false, 14168);
                return;
            }
        }
        ThunderUtil.canTrace(14168);
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        initViews();
        syncBottomBar();
    }

    /**
     * Slides the container back to translation 0 over 200 ms. It stops early when the argument
     * turned the bar off, when the lock is on, or when the container is already in place.
     */
    public void showBottomBar() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14179)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14179);
            return;
        }
        ThunderUtil.canTrace(14179);
        if (!showBottomBarArg) {
            return;
        }
        // 如果底部栏被隐藏，不再显示底部栏
        if (bottomBarHidden) {
            return;
        }
        Float translationY = tabContainer.getTranslationY();
        if (translationY == 0) {
            return;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(tabContainer, "translationY",
                translationY, 0);
        oa.setDuration(200);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.setTarget(tabContainer);
        oa.start();
    }

    /**
     * Stores the lock before animating. Hiding then goes ahead regardless, and unlocking calls
     * showBottomBar, which now passes the lock check. Single-page mode ignores the call and keeps
     * the previous state.
     */
    public void setBottomBarLocked(boolean hide) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{hide}, argTypes, this, thunderState, false, 14175)) {
                ThunderUtil.dropVoid(new Object[]{hide}, argTypes, this, thunderState, false, 14175);
                return;
            }
        }
        ThunderUtil.canTrace(14175);
        if (singlePage) {
            return;
        }
        // Setting the field first matters, because showBottomBar and the delayed runnable read it.
        bottomBarHidden = hide;
        if (hide) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    /**
     * Refreshes only the page currently shown, and only if it implements Refreshable.
     */
    @Override
    public void refresh() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14171)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14171);
            return;
        }
        ThunderUtil.canTrace(14171);
        List<Fragment> fragmentList = pagerAdapter.getFragments();
        // Returns quietly when there are no pages or the current index is past the end of the
        // list.
        if (CollectionUtil.isEmpty(fragmentList) || fragmentList.size() <= viewPager.getCurrentItem()) {
            return;
        }
        Fragment fragment = fragmentList.get(viewPager.getCurrentItem());
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }

    /**
     * The title comes from the starting tab index and does not follow later swipes. Example:
     * starting on tab 1 gives the second title even after the user moves to tab 0.
     */
    @Override
    public String getTitle() {
        return tabTitles[initialTabIndex];
    }
}
