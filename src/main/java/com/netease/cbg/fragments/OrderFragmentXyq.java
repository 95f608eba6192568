/*
 * Hosts an order screen with three tabs titled by the all, wait_pay and wait_fetch strings, each
 * an OrderChildFragment in a ViewPager, plus an optional image banner and a WeChat follow-tips
 * bar. newInstance packs the banner URL and starting tab into arguments, onCreate reads them back,
 * and onViewCreated calls initView to build the pager, tabs and listeners. currentFragment tracks
 * the visible child; onPageShow forwards to it when it implements Refreshable, and every page
 * change updates it, calls onPageShow again and records a statistics event. viewPager, tabLayout
 * and logTag come from BaseOrderFragment and are used here without being assigned.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.StatisticsManager;
import com.netease.cbg.statis.StatisEvents;
import com.netease.cbg.fragment.BaseOrderFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder;
import com.netease.cbg.util.TabTracker;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ResourceUtil;


public class OrderFragmentXyq extends BaseOrderFragment implements Refreshable {
    /**
     * When set and ThunderUtil.canDrop accepts a call's arguments for the method's id, that method
     * hands the call to ThunderUtil and skips its own body.
     */
    public static Thunder thunder;
    private String adUrl;
    /**
     * Index of the tab to open first; 0 when no argument was given.
     */
    private int currentTab;
    private ListFragmentAdapter pagerAdapter;
    /**
     * Null until initView or a page change sets it; onPageShow keeps retrying while it is null.
     */
    private Fragment currentFragment;
    private View bannerLayout;
    private ImageView bannerImage;
    private WeChatPageFollowTipsViewHolder followTipsHolder;

    public static OrderFragmentXyq newInstance(String adUrl, int currentTab) {
        if (thunder != null) {
            Class[] clsArray = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{adUrl, currentTab}, clsArray, null, thunder, true, 14331)) {
                return (OrderFragmentXyq) ThunderUtil.drop(new Object[]{adUrl, currentTab}, clsArray, null, thunder,
                        true, 14331);
            }
        }
        ThunderUtil.canTrace(14331);
        OrderFragmentXyq fragmentXyq = new OrderFragmentXyq();
        Bundle bundle = new Bundle();
        // A null or empty URL is not stored, so onCreate reads null and the banner stays hidden.
        if (!TextUtils.isEmpty(adUrl)) {
            bundle.putString("key_ad_url", adUrl);
        }
        bundle.putInt("key_current_tab", currentTab);
        fragmentXyq.setArguments(bundle);
        return fragmentXyq;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_xyq;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArray = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArray, this, thunder, false, 14332)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArray, this, thunder, false, 14332);
                return;
            }
        }
        ThunderUtil.canTrace(14332);
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults: no banner URL and the first tab.
        if (getArguments() != null) {
            adUrl = getArguments().getString("key_ad_url");
            currentTab = getArguments().getInt("key_current_tab", 0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArray = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, clsArray, this, thunder, false, 14333)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, clsArray, this, thunder, false, 14333);
                return;
            }
        }
        ThunderUtil.canTrace(14333);
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after super.onViewCreated, because it looks up views in the inflated
        // layout and uses the base class's viewPager and tabLayout.
        initView();
    }

    private void initView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14334)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14334);
                return;
            }
        }
        ThunderUtil.canTrace(14334);
        bannerLayout = findViewById(R.id.layout_banner);
        bannerImage = (ImageView) findViewById(R.id.ad_banner);

        pagerAdapter = new ListFragmentAdapter(getChildFragmentManager());
        // The three children are added in positions 0, 1 and 2; trackTabSelected's switch and the
        // getTabAt calls below assume this order and count, so adding or reordering tabs means
        // changing all three places.
        pagerAdapter
                .addFragment(OrderChildFragment
                        .newInstance(false, null, false, false, ResourceUtil.getString(R.string.all)));
        pagerAdapter
                .addFragment(OrderChildFragment
                        .newInstance(true, String.valueOf(1), false, true,
                                ResourceUtil.getString(R.string.wait_pay)));
        pagerAdapter
                .addFragment(OrderChildFragment
                        .newInstance(true, null, true, false,
                                ResourceUtil.getString(R.string.wait_fetch)));
        viewPager.setAdapter(pagerAdapter);
        // onTabSelected is overridden without calling super, so this listener only re-tracks the
        // tab layout; switching pages comes from the listener that setupWithViewPager adds below.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            public static Thunder thunder;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (thunder != null) {
                    Class[] clsArray = {TabLayout.Tab.class};
                    if (ThunderUtil.canDrop(new Object[]{tab}, clsArray, this, thunder, false, 14481)) {
                        ThunderUtil.dropVoid(new Object[]{tab}, clsArray, this, thunder, false, 14481);
                        return;
                    }
                }
                ThunderUtil.canTrace(14481);
                TabTracker.instance.trackTabLayout(OrderFragmentXyq.this.tabLayout);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static Thunder thunder;

            @Override
            public void onPageSelected(int position) {
                if (thunder != null) {
                    Class[] clsArray = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{position}, clsArray, this, thunder, false, 14107)) {
                        ThunderUtil.dropVoid(new Object[]{position}, clsArray, this, thunder, false, 14107);
                        return;
                    }
                }
                ThunderUtil.canTrace(14107);
                super.onPageSelected(position);
                OrderFragmentXyq.this.viewPager.setTag(R.id.tree_click_event_ignore_widget_id, Boolean.TRUE);
                // Updates the visible child before onPageShow so the refresh goes to the newly
                // selected page.
                currentFragment = pagerAdapter.getItem(position);
                OrderFragmentXyq.this.onPageShow();
                trackTabSelected(position);
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, which is why the custom tab views
        // are set only after this call.
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 3 keeps every child fragment alive when it is off screen.
        viewPager.setOffscreenPageLimit(3);
        // Jumps without animation; ViewPager clamps an out-of-range index into 0 to 2.
        viewPager.setCurrentItem(currentTab, false);

        // getTabAt(0) to getTabAt(2) exist only because exactly three fragments were added above.
        tabLayout.getTabAt(0).setCustomView(createTabView(ResourceUtil.getString(R.string.all)));
        tabLayout.getTabAt(1).setCustomView(createTabView(ResourceUtil.getString(R.string.wait_pay)));
        tabLayout.getTabAt(2).setCustomView(createTabView(ResourceUtil.getString(R.string.wait_fetch)));
        // The banner is shown only when a URL was passed; otherwise the layout's own visibility is
        // kept.
        if (!TextUtils.isEmpty(adUrl)) {
            bannerLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(bannerImage, adUrl);
        }
        TabTracker.instance.trackTabLayout(tabLayout);

        // Sets the initial child from the pager's current item so onPageShow works before any page
        // change happens.
        currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        followTipsHolder = new WeChatPageFollowTipsViewHolder("page_my_order", getProductFactory(),
                findViewById(R.id.layout_wechat_page_tips));
    }

    @Override
    public void onPageShow() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14336)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14336);
                return;
            }
        }
        ThunderUtil.canTrace(14336);
        // While no child is known, the call is posted again every 100 ms with no limit on the
        // number of attempts.
        if (currentFragment != null) {
            if (currentFragment instanceof Refreshable) {
                LogHelper.d(logTag, "onPageShow---> " + viewPager.getCurrentItem());
                ((Refreshable) currentFragment).onPageShow();
            }
            // The follow-tips bar is refreshed only once a current child exists.
            if (followTipsHolder != null) {
                followTipsHolder.updateTipsVisibility();
            }
        } else {
            // 当前页面还未就绪，稍后重试
            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14472)) {
                            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14472);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14472);
                    OrderFragmentXyq.this.onPageShow();
                }
            }, 100);
        }
    }

    private void trackTabSelected(int position) {
        if (thunder != null) {
            Class[] clsArray = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, clsArray, this, thunder, false, 14335)) {
                ThunderUtil.dropVoid(new Object[]{position}, clsArray, this, thunder, false, 14335);
                return;
            }
        }
        ThunderUtil.canTrace(14335);
        // Positions outside 0 to 2 record no event.
        switch (position) {
            case 0:
                StatisticsManager.getInstance().traceEventWithValue(StatisEvents.ORDER_TAB_CLICK, ResourceUtil.getString(R.string.all));
                break;
            case 1:
                StatisticsManager.getInstance().traceEventWithValue(StatisEvents.ORDER_TAB_CLICK, ResourceUtil.getString(R.string.wait_pay));
                break;
            case 2:
                StatisticsManager.getInstance().traceEventWithValue(StatisEvents.ORDER_TAB_CLICK, ResourceUtil.getString(R.string.wait_fetch));
                break;
        }
    }
}
