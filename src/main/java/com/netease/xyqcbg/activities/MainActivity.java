/*
 * Runs the main screen: four pages (home, category, cart, mine) in a ViewPager tied to a
 * TabLayout, plus a right-edge drawer holding a FilterView that is unlocked only while the
 * category page is showing. onCreate builds the views, then runs startup work, hands the launch
 * intent to the product redirect and to deep-link routing, and checks the license. onResume
 * repeats the session and resume checks, applies downloaded static files behind a blocking dialog,
 * and reloads user data when RefreshFlagManager flags it. User-data updates and a local cart-count
 * broadcast drive the cart badge and new-message dot, and the home fragment's scroll callbacks
 * swap the home tab between its title and a back-to-top label. Most methods first offer their call
 * to ThunderUtil when the static thunder field is set, and skip their own body if canDrop returns
 * true.
 */
package com.netease.xyqcbg.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.activities.AreaSelectActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.checker.LaunchChecker;
import com.netease.cbg.common.AccountManager;
import com.netease.cbg.common.ActivityResumeChecker;
import com.netease.cbg.common.AppConfig;
import com.netease.cbg.common.LaunchTaskManager;
import com.netease.cbg.common.PushHelper;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.tracker.widget.TrackerWidget;
import com.netease.cbg.utils.PingHelper;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.model.TabConfig;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.PermissionUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.cbg.common.ActionRouter;
import com.netease.xyqcbg.common.ActivityHelper;
import com.netease.xyqcbg.common.AdvertiseController;
import com.netease.xyqcbg.common.LoginManager;
import com.netease.xyqcbg.common.RefreshFlagManager;
import com.netease.xyqcbg.common.SessionChecker;
import com.netease.cbg.common.StartupChecker;
import com.netease.xyqcbg.common.StartupTask;
import com.netease.xyqcbg.common.ThemeHelper;
import com.netease.xyqcbg.common.UserStateHelper;
import com.netease.xyqcbg.dialog.FilterGuideDialog;
import com.netease.xyqcbg.fragments.BaseFragment;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.xyqcbg.fragments.CategoryFragment;
import com.netease.xyqcbg.fragments.XyqMainHomeFragmentNew;
import com.netease.xyqcbg.fragments.MineFragment;
import com.netease.xyqcbg.helper.DataPreloader;
import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.ResponseCallback;
import com.netease.xyqcbg.message.MessageTipHelper;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.cbg.common.UserData;
import com.netease.xyqcbg.prefs.GuidePrefs;
import com.netease.xyqcbg.statis.action.Actions;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.xyqcbg.widget.FilterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：主界面
 */
public class MainActivity extends HomeActivity implements
        ViewPager.OnPageChangeListener, StaticFileManager.OnStaticUpdateListener, XyqMainHomeFragmentNew.Listener {
    /**
     * When non-null, each guarded method passes its arguments to ThunderUtil.canDrop and, on true,
     * returns the result of ThunderUtil.drop or dropVoid instead of running its body. When null,
     * the guards do nothing. No code in this class assigns it.
     */
    public static Thunder thunder;

    /**
     * Indexed by page position. Index 0 is also the text the home tab returns to after back-to-top
     * mode, and onNewIntent uses the length as the upper bound for a requested tab index.
     */
    private static final String[] tabTitles = new String[]{"首页", "分类", "购物车", "我的"};
    /**
     * Parallel to tabTitles and in ViewPager page order. initTabs loops over this array's length
     * and indexes tabTitles with the same counter, so the two arrays must stay the same length.
     * These icons are also the fallback whenever a remote tab icon fails to load.
     */
    static final int[] tabIcons = new int[]{
            R.drawable.ic_main_home,
            R.drawable.ic_main_category,
            R.drawable.ic_main_cart,
            R.drawable.ic_main_me
    };

    public TabLayout tabLayout;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private FrameLayout filterContainer;
    private FilterView filterView;
    /**
     * Badge inside the cart tab's custom view. It is assigned in initTabs, so updateCartBadge must
     * not run before initViews has finished.
     */
    private TextView cartNumView;
    /**
     * Dot inside the mine tab's custom view, shown or hidden by updateNewTip from
     * UserData.hasNewMessage().
     */
    private View newTipView;
    /**
     * Kept so the home tab's click handler can call scrollToTop while the tab reads back-to-top.
     */
    private XyqMainHomeFragmentNew homeFragment;
    /**
     * Set by openFilterDrawer and re-applied to the filter view every time the drawer finishes
     * opening. Nothing resets it, so later opens re-apply the last value passed in.
     */
    private String pendingFilterConfig = null;
    /**
     * Created in initViews. It is shown by updateAdvertise only while the home page is the current
     * page, paused in onPause, and its view is hidden first by onBackPressed.
     */
    private AdvertiseController advertise;

    // 首页按钮显示回到顶部或者首页
    private TextView tabTextView; // 字
    /**
     * Icon view of the home tab. It holds either the rocket icon or the home icon, depending on
     * back-to-top mode.
     */
    private ImageView tabIconView; // 图
    /**
     * Remote state-list icon for the home tab, set once both of its images have loaded. While it
     * is null, back-to-top switching falls back to the bundled tabIcons[0].
     */
    StateListDrawable homeTabDrawable; // 首页按钮样式
    /**
     * Last isBackToTop value from onBackToTopChanged. onScrollDirectionChanged combines it with
     * the scroll direction to decide the label.
     */
    private boolean showBackToTop = false;

    /**
     * Created lazily on the first static-file apply and reused afterwards. It is not cancelable,
     * so the user waits until the apply finishes.
     */
    private ProgressDialog progressDialog;
    /**
     * Set before the background apply starts and cleared on the UI thread when it ends. It stops
     * onResume and onStaticFileUpdate from starting a second apply while one is running.
     */
    private boolean isUpdatingStaticFiles;
    /**
     * Handles the local cart-count broadcast. The badge updates at once from the extra, which
     * defaults to 0 when absent. If that count differs from UserData's unpaid total, a full
     * refresh is requested, and its result reaches onUserDataUpdate.
     */
    private BroadcastReceiver cartNumReceiver = new BroadcastReceiver() {
        // Each anonymous class has its own static thunder field, checked in the same way as the
        // activity's.
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] paramTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this, thunder, false, 4619)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this, thunder, false, 4619);
                    return;
                }
            }
            String action = intent.getAction();
            if (action.equals("local.action_update_cart_num")) {
                int cartNum = intent.getIntExtra("extra_cart_num", 0);
                updateCartBadge(cartNum);
                // Example: the broadcast carries 3 while UserData holds 2. The badge shows 3 at
                // once, a refresh is requested, and onUserDataUpdate later sets the badge from the
                // refreshed total.
                if (cartNum != UserData.get().getAllUnPaidNum()) {
                    UserData.get().requestUpdate(MainActivity.this);
                }
            }
        }
    };

    /**
     * The order matters. The content view must be set before the findViewById calls, the four
     * views must be found before initViews uses them, and the static-file listener added here is
     * removed again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 4642)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 4642);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        ThemeHelper.applyWindow(getWindow());
        StaticFileManager.getInstance().addStaticUpdateListener(this);
        setContentView(R.layout.activity_main);
        setTitle("主页");
        // Initializes AccountManager and AppConfig for the current product. It runs before
        // initViews, whose initTabs reads AppConfig.getInstance() for the tab bar configuration.
        saveLaunchTime();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setTag(R.id.flowlistview_loading, "1");
        filterContainer = (FrameLayout) findViewById(R.id.layout_filter_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager_main);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_main);

        IntentFilter filter = new IntentFilter();
        filter.addAction("local.action_update_cart_num");
        // Paired with the unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(cartNumReceiver, filter);

        initViews();
        // May start ProductMainActivity and call finish(); the remaining onCreate steps still run
        // in that case.
        handleProductRedirect(getIntent());

        // When area selection is switched on in the product config and no server has been chosen
        // yet (a negative server id), AreaSelectActivity is opened on top with key_can_finish
        // false and key_update_current_server true.
        if (productInfo.Config.mBoolean_AreaSelectSwitch.isTrue() && productInfo.Session.getServerId() < 0) {
            Intent intent = new Intent(getContext(), AreaSelectActivity.class);
            intent.putExtra("key_can_finish", false);
            intent.putExtra("key_update_current_server", true);
            startActivity(intent);
        }

        // Startup checks, preloading, startup tasks, the license request, the session check and
        // launch tasks all start here. Only the license check's result is handled in this class,
        // through showPrivacyDialog.
        StartupChecker.getInstance().check(getContext());
        DataPreloader.preload();
        new StartupTask().run(this);
        checkLicense();
        SessionChecker.check(this, true);
        LaunchTaskManager.getInstance().start();
        // Routes a deep-link URI carried by the launching intent. onNewIntent does the same for
        // intents delivered later.
        handleUriIntent(getIntent());
        new LaunchChecker(this).run();
    }

    /**
     * Records the current time as the launch time under the product identifier.
     */
    private void saveLaunchTime() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4643)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4643);
            return;
        }
        long time = System.currentTimeMillis();
        AccountManager.init(productInfo.getIdentifier());
        AccountManager.saveLaunchTime(productInfo.getIdentifier(), time);
        AppConfig.init(productInfo.getIdentifier());
    }

    /**
     * Builds the four pages in the order home, category, cart, mine, matching tabTitles and
     * tabIcons. setupWithViewPager creates one tab per page, and initTabs then decorates those
     * tabs, so it must come after that call.
     */
    public void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4644)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4644);
            return;
        }
        advertise = new AdvertiseController(this, (ViewGroup) findViewById(R.id.layout_advertise));
        ListFragmentAdapter adapter = new ListFragmentAdapter(getSupportFragmentManager());
        homeFragment = new XyqMainHomeFragmentNew();
        adapter.addFragment(homeFragment);
        adapter.addFragment(CategoryFragment.newInstance());
        BaseFragment cartFragment = CartFragment.newInstance();
        Bundle bundle = new Bundle();
        // Only the cart page receives extra_show_status_bar set to true.
        bundle.putBoolean("extra_show_status_bar", true);
        cartFragment.setArguments(bundle);
        adapter.addFragment(cartFragment);
        adapter.addFragment(MineFragment.newInstance());
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page attached, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        initTabs();
        initFilterView();

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public static Thunder thunder;

            @Override
            public void onDrawerOpened(View drawerView) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, paramTypes, this, thunder, false, 4616)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, paramTypes, this, thunder, false, 4616);
                        return;
                    }
                }
                super.onDrawerOpened(drawerView);
                // Applies the config stored by openFilterDrawer each time the drawer finishes
                // opening, whether it was opened by code or by a swipe.
                if (pendingFilterConfig != null) {
                    filterView.setFilterConfig(pendingFilterConfig);
                }
                // The guide flag is set before the search-type checks. The guide therefore shows
                // at most once, and it is never shown if the first open happens with search type 3
                // or 4.
                if (!GuidePrefs.getInstance().filterGuideShown.isSet()) {
                    GuidePrefs.getInstance().filterGuideShown.set();
                    if (filterView.getSearchType() == 3) {
                        return;
                    }
                    if (filterView.getSearchType() == 4) {
                        return;
                    }
                    new FilterGuideDialog(MainActivity.this).show();
                }
            }

            @Override
            public void onDrawerStateChanged(int dragState) {
                if (thunder != null) {
                    Class[] paramTypes = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{dragState}, paramTypes, this, thunder, false, 4617)) {
                        ThunderUtil.dropVoid(new Object[]{dragState}, paramTypes, this, thunder, false, 4617);
                        return;
                    }
                }
                // When the end drawer is open and starts settling, filterView.focusEmpty() is
                // called.
                if (dragState == DrawerLayout.STATE_SETTLING
                        && drawerLayout.isDrawerOpen(Gravity.END)) {
                    filterView.focusEmpty();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, paramTypes, this, thunder, false, 4618)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, paramTypes, this, thunder, false, 4618);
                        return;
                    }
                }
                // After the drawer closes, removeTopDrawer is called on the filter view.
                filterView.removeTopDrawer();
            }
        });

        PushHelper.start(getContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("local.action_update_cart_num");
        LocalBroadcastManager.getInstance(this).registerReceiver(cartNumReceiver, filter);
    }

    /**
     * Called from every onResume. The request waits 250 ms and only goes ahead if this activity is
     * still on top of the ActivityStack by then.
     */
    private void postRequestPermissions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4645)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4645);
            return;
        }
        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4630)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4630);
                    return;
                }
                if (isTopActivity()) {
                    requestStoragePermissions();
                }
            }
        }, 250);
    }

    /**
     * If either storage permission is missing, both are requested together with request code 1.
     * onRequestPermissionsResult checks that same code. When both are already granted, the list
     * stays empty and nothing is requested.
     */
    private void requestStoragePermissions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4646)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4646);
            return;
        }
        List<String> permissionList = new ArrayList<>();
        if (!PermissionUtil.hasReadStoragePermission(getContext()) || !PermissionUtil.hasWriteStoragePermission(getContext())) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions( this, permissionList.toArray(new String[0]),
                    1);
        }
    }

    /**
     * Supplies five local action names to the base-class hook. The cart-count action is not in
     * this list; cartNumReceiver handles it.
     */
    @Override
    protected String[] getLocalBroadcastActions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4648)) {
            return (String[]) ThunderUtil.drop(new Object[0], null, this, thunder,
                    false, 4648);
        }
        return new String[]{
                "local.login_changed",
                "local.message_changed",
                "local.onsale_changed",
                "local.order_changed",
                "local.collect_changed",
        };
    }

    /**
     * Undoes the receiver and static-file listener registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4649)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4649);
            return;
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartNumReceiver);
        StaticFileManager.getInstance().removeStaticUpdateListener(this);
    }

    /**
     * userDataLoaded becomes true in the logged-out branch of loadUserData or in onUserDataUpdate.
     * A logged-in request still waiting for its reply therefore does not block another request.
     */
    @Override
    protected void loadUserDataIfNeeded() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4650)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4650);
            return;
        }
        if (!userDataLoaded) {
            loadUserData();
        }
    }

    /**
     * Does nothing while productInfo is null. When logged in, the request is asynchronous and the
     * UI updates later in onUserDataUpdate. When logged out, the stored user state is cleared, the
     * badge is hidden, the dot is refreshed and the data is marked loaded, all at once.
     */
    @Override
    protected void loadUserData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4651)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4651);
            return;
        }
        if (productInfo == null) return;
        if (LoginManager.getInstance().isLogin()) {
            UserData.get().requestUpdate(this);
        } else {
            UserStateHelper.clear(getContext());
            updateCartBadge(0);
            updateNewTip();
            userDataLoaded = true;
        }
    }

    /**
     * Reloads user data on every start if RefreshFlagManager has flagged it.
     */
    @Override
    protected void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4652)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4652);
            return;
        }
        super.onStart();
        refreshUserDataIfNeeded();
    }

    /**
     * Loads an optional remote tab-bar background; if loading fails, the tabTabBackground color
     * resource is used. With no tab-bar config or an empty URL, the tab layout keeps its layout
     * background.
     */
    private void initTabs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4653)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4653);
            return;
        }
        TabConfig tab = AppConfig.getInstance().getTabBarConfig();
        if (tab != null && !TextUtils.isEmpty(tab.backgroundUrl)) {
            ImageLoader.getInstance().load(tab.backgroundUrl, new ImageLoader.Callback() {
                public static Thunder thunder;

                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (thunder != null) {
                        Class[] paramTypes = {Bitmap.class};
                        if (ThunderUtil.canDrop(new Object[]{bitmap}, paramTypes, this, thunder, false, 4631)) {
                            ThunderUtil.dropVoid(new Object[]{bitmap}, paramTypes, this, thunder, false, 4631);
                            return;
                        }
                    }
                    BitmapDrawable resultBack = new BitmapDrawable(getContext().getResources(), bitmap);
                    tabLayout.setBackground(resultBack);
                }

                @Override
                public void onFailed(Exception e, Object loadingSource) {
                    if (thunder != null) {
                        Class[] paramTypes = {Exception.class, Object.class};
                        if (ThunderUtil.canDrop(new Object[]{e, loadingSource}, paramTypes, this, thunder, false, 4632)) {
                            ThunderUtil.dropVoid(new Object[]{e, loadingSource}, paramTypes, this, thunder, false, 4632);
                            return;
                        }
                    }
                    tabLayout.setBackgroundResource(R.color.tabBackground);
                }
            });
        }

        // Inflates one custom view per tab. The view for the ViewPager's current page starts out
        // selected, so the state-list icon and text colors show the active tab straight away.
        for (int i = 0; i < tabIcons.length; i++) {
            View customView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
            TextView txtTab = (TextView) customView.findViewById(R.id.txt_tab);
            txtTab.setText(tabTitles[i]);
            ImageView imageViewTab = (ImageView) customView.findViewById(R.id.imageview_tab);
            imageViewTab.setImageResource(tabIcons[i]);
            if (i == viewPager.getCurrentItem()) {
                customView.setSelected(true);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            customView.setLayoutParams(params);
            // getTabAt(i) expects the tab to exist, which holds because setupWithViewPager created
            // one tab per adapter page.
            tabLayout.getTabAt(i).setCustomView(customView);
            final int tabIndex = i;
            customView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] paramTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 4633)) {
                            ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 4633);
                            return;
                        }
                    }
                    // Only the cart tab (index 2) goes through selectTab, which asks for login
                    // first. Every other tab is selected directly.
                    if (tabIndex == 2) {
                        selectTab(tabIndex);
                    } else {
                        tabLayout.getTabAt(tabIndex).select();
                    }
                }
            });
        }
        // The badge and dot views are taken from tabs 2 and 3 after every custom view is in place.
        cartNumView = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.txt_tip_num);
        newTipView = tabLayout.getTabAt(3).getCustomView().findViewById(R.id.imageview_new_tip);
        // Locks the filter drawer unless the category page is selected. onPageSelected keeps this
        // rule as pages change.
        if (tabLayout.getSelectedTabPosition() != 1) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Replaces the click listener that the loop gave the home tab. If the label currently
        // reads back-to-top, the home fragment scrolls up and the action is traced; tab 0 is
        // selected either way.
        View customView = tabLayout.getTabAt(0).getCustomView();
        tabTextView = (TextView) customView.findViewById(R.id.txt_tab);
        tabIconView = (ImageView) customView.findViewById(R.id.imageview_tab);
        customView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 4634)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 4634);
                        return;
                    }
                }
                if (TextUtils.equals(tabTextView.getText().toString(), "回到顶部")) {
                    homeFragment.scrollToTop();
                    TrackerHelper.get().trace(Actions.HOME_BACK_TO_TOP);
                }
                tabLayout.getTabAt(0).select();
            }
        });

        // Runs last so that remote icons, once loaded, replace the bundled icons set in the loop.
        setupTabsFromConfig();
    }

    /**
     * Maps config keys to tab positions: tab_home to 0, tab_kind to 1, tab_cart to 2, tab_me to 3.
     * Unknown keys are ignored. A null or empty list leaves the bundled icons in place.
     */
    private void setupTabsFromConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4654)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4654);
            return;
        }
        List<TabConfig> tabs = AppConfig.getInstance().getTabConfigs();
        if (tabs != null && tabs.size() > 0) {
            for (TabConfig tab : tabs) {
                if (TextUtils.equals("tab_home", tab.key)) {
                    loadTabIcon(tab, 0);
                } else if (TextUtils.equals("tab_kind", tab.key)) {
                    loadTabIcon(tab, 1);
                } else if (TextUtils.equals("tab_cart", tab.key)) {
                    loadTabIcon(tab, 2);
                } else if (TextUtils.equals("tab_me", tab.key)) {
                    loadTabIcon(tab, 3);
                }
            }
        }
    }

    /**
     * Needs both icon URLs, otherwise it returns and keeps the bundled icon. The selected image
     * loads first and the normal image only after it succeeds. If either load fails, the bundled
     * icon for this index is set. Text colors are applied only after both images are in.
     */
    private void loadTabIcon(final TabConfig tab, final int tabIndex) {
        if (thunder != null) {
            Class[] paramTypes = {TabConfig.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{tab, tabIndex}, paramTypes, this, thunder, false, 4655)) {
                ThunderUtil.dropVoid(new Object[]{tab, tabIndex}, paramTypes, this, thunder, false, 4655);
                return;
            }
        }
        if (TextUtils.isEmpty(tab.selectedIconUrl) || TextUtils.isEmpty(tab.normalIconUrl)) return;
        View customView = tabLayout.getTabAt(tabIndex).getCustomView();
        final ImageView imageViewTab = (ImageView) customView.findViewById(R.id.imageview_tab);
        final StateListDrawable stateListDrawable = new StateListDrawable();
        ImageLoader.getInstance().load(tab.selectedIconUrl, new ImageLoader.Callback() {
            public static Thunder thunder;

            @Override
            public void onLoaded(Bitmap bitmap) {
                if (thunder != null) {
                    Class[] paramTypes = {Bitmap.class};
                    if (ThunderUtil.canDrop(new Object[]{bitmap}, paramTypes, this, thunder, false, 4637)) {
                        ThunderUtil.dropVoid(new Object[]{bitmap}, paramTypes, this, thunder, false, 4637);
                        return;
                    }
                }
                BitmapDrawable selectedDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                // StateListDrawable uses the first entry whose states match the view. Selected and
                // pressed are therefore added before the empty state set, which matches every view
                // and acts as the fallback.
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
                ImageLoader.getInstance().load(tab.normalIconUrl, new ImageLoader.Callback() {
                    public static Thunder thunder;

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (thunder != null) {
                            Class[] paramTypes = {Bitmap.class};
                            if (ThunderUtil.canDrop(new Object[]{bitmap}, paramTypes, this, thunder, false, 4635)) {
                                ThunderUtil.dropVoid(new Object[]{bitmap}, paramTypes, this, thunder, false, 4635);
                                return;
                            }
                        }
                        BitmapDrawable normalDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        stateListDrawable.addState(new int[]{}, normalDrawable);
                        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
                        imageViewTab.setImageDrawable(stateListDrawable);
                        // Only the home tab's drawable is kept, so back-to-top mode can restore it
                        // in place of the rocket icon.
                        if (TextUtils.equals("tab_home", tab.key)) {
                            MainActivity.this.homeTabDrawable = stateListDrawable;
                        }
                        // Color.parseColor throws IllegalArgumentException on a malformed color
                        // string. The catch leaves the default text colors in that case, while the
                        // icons stay applied.
                        try {
                            applyTabTextColor(tab, tabIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Exception e, Object loadingSource) {
                        if (thunder != null) {
                            Class[] paramTypes = {Exception.class, Object.class};
                            if (ThunderUtil.canDrop(new Object[]{e, loadingSource}, paramTypes, this, thunder, false, 4636)) {
                                ThunderUtil.dropVoid(new Object[]{e, loadingSource}, paramTypes, this, thunder, false, 4636);
                                return;
                            }
                        }
                        imageViewTab.setImageResource(tabIcons[tabIndex]);
                    }
                });
            }

            @Override
            public void onFailed(Exception e, Object loadingSource) {
                if (thunder != null) {
                    Class[] paramTypes = {Exception.class, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{e, loadingSource}, paramTypes, this, thunder, false, 4638)) {
                        ThunderUtil.dropVoid(new Object[]{e, loadingSource}, paramTypes, this, thunder, false, 4638);
                        return;
                    }
                }
                imageViewTab.setImageResource(tabIcons[tabIndex]);
            }
        });
    }

    /**
     * Needs both color strings, otherwise the text keeps its default colors. The strings must be
     * in a form Color.parseColor accepts, for example "#FF3300".
     */
    private void applyTabTextColor(TabConfig tab, int tabIndex) {
        if (thunder != null) {
            Class[] paramTypes = {TabConfig.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{tab, tabIndex}, paramTypes, this, thunder, false, 4656)) {
                ThunderUtil.dropVoid(new Object[]{tab, tabIndex}, paramTypes, this, thunder, false, 4656);
                return;
            }
        }
        if (TextUtils.isEmpty(tab.selectedTextColor) || TextUtils.isEmpty(tab.normalTextColor)) return;
        View customView = tabLayout.getTabAt(tabIndex).getCustomView();
        TextView txtTab = (TextView) customView.findViewById(R.id.txt_tab);
        int selectedColor = Color.parseColor(tab.selectedTextColor);
        ColorStateList colorStateList = createTabColorStates(Color.parseColor(tab.normalTextColor), selectedColor);
        txtTab.setTextColor(colorStateList);
    }

    /**
     * ColorStateList returns the color of the first matching state set. Example: a tab that is
     * selected and enabled matches the first row and gets selectedColor; an unselected, enabled
     * tab falls through to the state_enabled row and gets normalColor.
     */
    private ColorStateList createTabColorStates(int normalColor, int selectedColor) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{normalColor, selectedColor}, paramTypes, this, thunder, false, 4657)) {
                return (ColorStateList) ThunderUtil.drop(new Object[]{normalColor, selectedColor}, paramTypes, this, thunder, false, 4657);
            }
        }
        int[] colors = new int[] {selectedColor, selectedColor, normalColor, normalColor};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * When logged out, the tab is selected only from the login-success callback. If the user does
     * not log in, the current page stays as it is.
     */
    private void selectTab(final int tabIndex) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{tabIndex}, paramTypes, this, thunder, false, 4658)) {
                ThunderUtil.dropVoid(new Object[]{tabIndex}, paramTypes, this, thunder, false, 4658);
                return;
            }
        }
        if (LoginManager.getInstance().isLogin()) {
            tabLayout.getTabAt(tabIndex).select();
        } else {
            requireLogin(new LoginCallback() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4639)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4639);
                        return;
                    }
                    tabLayout.getTabAt(tabIndex).select();
                }
            });
        }
    }

    /**
     * Called when the UserData request started by loadUserData or the cart receiver completes. It
     * refreshes the badge from the unpaid total, refreshes the message dot, and marks the data
     * loaded.
     */
    @Override
    public void onUserDataUpdate(UserData userData) {
        if (thunder != null) {
            Class[] paramTypes = {UserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, paramTypes, this, thunder, false, 4659)) {
                ThunderUtil.dropVoid(new Object[]{userData}, paramTypes, this, thunder, false, 4659);
                return;
            }
        }
        updateCartBadge(userData.getAllUnPaidNum());
        updateNewTip();

        userDataLoaded = true;
    }

    /**
     * True only when this activity is not finishing, is the top of the ActivityStack, and is
     * showing page 0. updateAdvertise shows the ad only under these conditions.
     */
    public boolean isCurrentHomeTab() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4660)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 4660);
        }
        return !isFinishing() && ActivityStack.getInstance().getTopActivity() == this &&
                viewPager.getCurrentItem() == 0;
    }

    /**
     * Every page change refreshes the tracker widget and offers the ad again. It also unlocks the
     * filter drawer on the category page only, and traces a click event specific to each page.
     */
    @Override
    public void onPageSelected(int position) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, paramTypes, this, thunder, false, 4661)) {
                ThunderUtil.dropVoid(new Object[]{position}, paramTypes, this, thunder, false, 4661);
                return;
            }
        }
        TrackerWidget.getInstance().refresh(getContext());
        updateAdvertise();
        if (position == 1) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        if (position == 2) {
            TrackerHelper.get().trace(Actions.CART_TAB_CLICK, "main");
        } else if (position == 3) {
            TrackerHelper.get().trace(Actions.MINE_TAB_CLICK);
        } else if (position == 1) {
            TrackerHelper.get().trace(Actions.CATEGORY_TAB_CLICK);
        } else if (position == 0) {
            TrackerHelper.get().trace(Actions.HOME_TAB_CLICK, "click");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears the container before inflating, so repeated calls replace the filter view instead of
     * stacking a second copy. When the product config turns filter search off, the drawer is
     * locked closed and no confirm or back listeners are attached.
     */
    private void initFilterView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4662)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4662);
            return;
        }
        filterContainer.removeAllViews();
        getLayoutInflater().inflate(R.layout.xyq_layout_filter_view, filterContainer);
        filterView = (FilterView) filterContainer.findViewById(R.id.filterview);

        if (productInfo != null && !productInfo.Config.mBoolean_ShowFilterSearch.isTrue()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            filterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
                public static Thunder thunder;

                @Override
                public void onConfirm(Bundle args, ServerTypeInfo stInfo) {
                    if (thunder != null) {
                        Class[] paramTypes = {Bundle.class, ServerTypeInfo.class};
                        if (ThunderUtil.canDrop(new Object[]{args, stInfo}, paramTypes, this, thunder, false, 4640)) {
                            ThunderUtil.dropVoid(new Object[]{args, stInfo}, paramTypes, this, thunder, false, 4640);
                            return;
                        }
                    }
                    // Confirming closes the drawer and opens EquipListActivity, passing the search
                    // Bundle, the advance-search scan action and the selected server type info.
                    drawerLayout.closeDrawer(Gravity.END);
                    Intent intent = new Intent(getContext(), EquipListActivity.class);
                    intent.putExtra("key_advance_search_params", args);
                    intent.putExtra("key_scan_action", ScanAction.ADVANCE_SEARCH);
                    intent.putExtra("key_current_server_type_info", stInfo);
                    startActivity(intent);
                }
            });
            filterView.setOnBackClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] paramTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 4641)) {
                            ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 4641);
                            return;
                        }
                    }
                    drawerLayout.closeDrawer(Gravity.END);
                }
            });
        }
    }

    /**
     * The config is stored rather than applied at once; onDrawerOpened applies it when the open
     * completes. If the FilterView's own inner drawer is open, it is closed first.
     */
    public void openFilterDrawer(String filterConfig) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{filterConfig}, paramTypes, this, thunder, false, 4663)) {
                ThunderUtil.dropVoid(new Object[]{filterConfig}, paramTypes, this, thunder, false, 4663);
                return;
            }
        }
        pendingFilterConfig = filterConfig;
        if (filterView != null && filterView.isDrawerOpen()) {
            filterView.closeDrawer(false);
        }
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Counts above 9 show "9+": 12 shows "9+", 5 shows "5", and 0 or a negative number hides the
     * badge.
     */
    public void updateCartBadge(int num) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{num}, paramTypes, this, thunder, false, 4664)) {
                ThunderUtil.dropVoid(new Object[]{num}, paramTypes, this, thunder, false, 4664);
                return;
            }
        }
        if (num > 0) {
            String strNum = num > 9 ? "9+" : String.valueOf(num);
            cartNumView.setText(strNum);
            cartNumView.setVisibility(View.VISIBLE);
        } else {
            cartNumView.setVisibility(View.GONE);
        }
    }

    private void updateNewTip() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4665)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4665);
            return;
        }
        if (UserData.get().hasNewMessage()) {
            newTipView.setVisibility(View.VISIBLE);
        } else {
            newTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it is shared across instances and survives recreation within the process. It
     * starts at 0, so the first back press always shows the exit toast.
     */
    public static long lastBackPressTime;

    /**
     * Back presses are handled in this order: a visible ad view is hidden; an open filter drawer
     * dismisses its recent-items popup, closes its inner drawer, or closes itself; otherwise a
     * second press within 2000 ms exits. Example: presses at 10000 and 11500 ms exit (1500 <
     * 2000), while presses at 10000 and 12500 ms show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4666)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4666);
            return;
        }
        if (advertise.mView.getVisibility() == View.VISIBLE) {
            advertise.mView.setVisibility(View.GONE);
            return;
        }

        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            if (filterView == null || !filterView.isDrawerOpen()) {
                if (filterView != null &&
                        filterView.mRecentHelper != null &&
                        filterView.mRecentHelper.isShowing()) {
                    filterView.mRecentHelper.dismiss();
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            } else {
                filterView.closeDrawer(true);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime >= 2000) {
                Toast.makeText(this, "再按一次返回键退出手机藏宝阁", Toast.LENGTH_LONG).show();
                lastBackPressTime = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * key_param_to_tab_index defaults to -1 and is used only when it lies within 0..3, so missing
     * or out-of-range values leave the current tab unchanged. The product redirect and deep-link
     * handling then run as they do in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, paramTypes, this, thunder, false, 4667)) {
                ThunderUtil.dropVoid(new Object[]{intent}, paramTypes, this, thunder, false, 4667);
                return;
            }
        }
        super.onNewIntent(intent);
        int position = intent.getIntExtra("key_param_to_tab_index", -1);
        if (position >= 0 && position < tabTitles.length) {
            tabLayout.getTabAt(position).select();
        }
        handleProductRedirect(intent);
        handleUriIntent(intent);
    }

    /**
     * A product extra that is non-empty and not "xyq" moves the data URI and product to
     * ProductMainActivity and finishes this activity. A null or empty extra, or "xyq", keeps this
     * screen.
     */
    private void handleProductRedirect(Intent intent) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, paramTypes, this, thunder, false, 4668)) {
                ThunderUtil.dropVoid(new Object[]{intent}, paramTypes, this, thunder, false, 4668);
                return;
            }
        }
        // 跳转到其他商品界面
        String product = intent.getStringExtra("product");
        if (!TextUtils.isEmpty(product) && !"xyq".equals(product)) {
            Intent newIntent = new Intent(getContext(), ProductMainActivity.class);
            newIntent.setData(intent.getData()); // transfer link
            newIntent.putExtra("product", product);
            startActivity(newIntent);
            finish();
        }
    }

    /**
     * Intents without a data URI are ignored. Otherwise the full URI string is handed to
     * ActionRouter inside an ActionEvent.
     */
    private void handleUriIntent(Intent intent) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, paramTypes, this, thunder, false, 4669)) {
                ThunderUtil.dropVoid(new Object[]{intent}, paramTypes, this, thunder, false, 4669);
                return;
            }
        }
        // 通过链接跳转到指定页面
        Uri uri = intent.getData();
        if (uri != null) {
            ActionRouter.getInstance().handle(this, new ActionEvent(uri.toString(), 10));
        }
    }

    /**
     * filterView is assigned unconditionally in initFilterView, so the two filter checks here can
     * run even when filter search is switched off. The refresh-flag callback reloads user data
     * only if this activity is still on top when it fires.
     */
    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4670)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4670);
            return;
        }
        super.onResume();
        postRequestPermissions();
        SessionChecker.check(this, false);
        ActivityResumeChecker.getInstance().check(this, false);
        checkStaticFileUpdate();
        filterView.checkServerStateChanged();
        filterView.checkArgsChanged();
        RefreshFlagManager.getInstance().check(this, new RefreshFlagManager.Callback() {
            public static Thunder thunder;

            @Override
            public void onChecked() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4620)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4620);
                    return;
                }
                if (ActivityStack.getInstance().getTopActivity() == MainActivity.this) {
                    refreshUserDataIfNeeded();
                }
            }
        });
        updateAdvertise();
    }

    /**
     * Clears the flag right after starting the load, so onStart and the RefreshFlagManager
     * callback trigger at most one reload each time the flag is set.
     */
    private void refreshUserDataIfNeeded() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4671)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4671);
            return;
        }
        if (RefreshFlagManager.getInstance().isRefreshNeeded()) {
            loadUserData();
            RefreshFlagManager.getInstance().setRefreshNeeded(false);
        }
    }

    @Override
    protected boolean isHomeActivity() {
        return true;
    }

    /**
     * Attaches the message tip helper to the view_message_location2 container in this layout.
     */
    @Override
    protected void initMessageTip() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4672)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4672);
            return;
        }
        messageTipHelper = new MessageTipHelper((ViewGroup) findViewById(R.id.view_message_location2));
    }

    /**
     * Runs only when no apply is in progress and StaticFileManager reports downloaded files. The
     * files are applied and the theme reloaded on a TaskThreaPool thread. The dialog, the flag
     * reset and the follow-up work then run on the UI thread. Success reloads user data; failure
     * traces an exception and finishes the activity.
     */
    private void checkStaticFileUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4673)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4673);
            return;
        }
        if (!isUpdatingStaticFiles && StaticFileManager.getInstance().checkHasDownloadFile()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            isUpdatingStaticFiles = true;
            progressDialog.show();
            TaskThreaPool.get().execute(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4622)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4622);
                        return;
                    }
                    final boolean isSuccess = StaticFileManager.getInstance().applyDownloadFiles();
                    ThemeHelper.reload(MainActivity.this);
                    runOnUiThread(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4621)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4621);
                                return;
                            }
                            // dismiss is wrapped because the activity may be finishing by the time
                            // the background work returns, and a failure here must not skip the
                            // flag reset below.
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isUpdatingStaticFiles = false;
                            if (isSuccess) {
                                if (LogHelper.IS_DEBUG) {
                                    ToastUtils.show(getContext(), "静态文件更新成功");
                                }
                                loadUserData();
                            } else {
                                if (LogHelper.IS_DEBUG) {
                                    ToastUtils.show(getContext(), "静态文件更新出错");
                                }
                                TrackerHelper.get().traceException(new IllegalArgumentException("static file update error"));
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends a ping to the API server's ping URL and re-checks the session. It is called only after
     * storage permission is granted.
     */
    private void sendPing() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4674)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4674);
            return;
        }
        PingHelper.send(this, AppServices.getInstance().apiServer.getHttpUrl("ping"));
        SessionChecker.check(this, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, String[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, permissions, grantResults}, paramTypes, this, thunder, false, 4675)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, permissions, grantResults}, paramTypes, this, thunder, false, 4675);
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by requestStoragePermissions. When all are granted, push
        // restarts and a ping follows 100 ms later. Otherwise an alert explains that push messages
        // will not arrive without storage access.
        if (requestCode == 1) {
            if (PermissionUtil.isAllGranted(permissions, grantResults)) {
                PushHelper.restart(getContext());
                HandlerUtil.getUIHandler().postDelayed(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4623)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4623);
                            return;
                        }
                        sendPing();
                    }
                }, 100);
            } else {
                DialogUtil.alert(getContext(), "您没有给予藏宝阁存取外部存储的权限，将无法收到藏宝阁的推送消息");
            }
        }
    }

    /**
     * The work is posted to the UI handler, so the check and progress dialog run on the main
     * thread whichever thread calls this listener. It is skipped unless this activity is on top
     * and not finishing.
     */
    @Override
    public void onStaticFileUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4676)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4676);
            return;
        }
        HandlerUtil.getUIHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4624)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4624);
                    return;
                }
                if (ActivityStack.getInstance().getTopActivity() == MainActivity.this && !isFinishing()) {
                    checkStaticFileUpdate();
                    updateAdvertise();
                }
            }
        });
    }

    /**
     * Layout-height and message callbacks from the home fragment have no effect on this screen.
     */
    @Override
    public void onLayoutHeightChanged(int adHeight, int btmHeight) {
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * The flag is stored even when visible is false, so a later onScrollDirectionChanged still
     * knows about back-to-top mode. The entry animation plays only on the change into back-to-top,
     * when the label does not already read it. The icon becomes the rocket, or else the remote
     * home drawable if loaded, or the bundled icon.
     */
    @Override
    public void onBackToTopChanged(boolean visible, boolean isBackToTop) {
        if (thunder != null) {
            Class[] paramTypes = {boolean.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{visible, isBackToTop}, paramTypes, this, thunder, false, 4677)) {
                ThunderUtil.dropVoid(new Object[]{visible, isBackToTop}, paramTypes, this, thunder, false, 4677);
                return;
            }
        }
        showBackToTop = isBackToTop;

        if (!visible) return;

        if (isBackToTop && !TextUtils.equals(tabTextView.getText(), "回到顶部")) {
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in_set);
            tabIconView.setAnimation(operatingAnim);
            operatingAnim.start();
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            anim.setDuration(500);
            tabTextView.setAnimation(anim);
            anim.start();
        }
        tabTextView.setText(isBackToTop ? "回到顶部" : tabTitles[0]);

        if (homeTabDrawable != null) {
            if (isBackToTop) {
                tabIconView.setImageResource(R.drawable.icon_rocket);
            } else {
                tabIconView.setImageDrawable(homeTabDrawable);
            }
        } else {
            tabIconView.setImageResource(isBackToTop ? R.drawable.icon_rocket : tabIcons[0]);
        }
    }

    /**
     * The back-to-top label and rocket show only when showBackToTop is set and the scroll is
     * forward. Any other combination restores the home title and icon. Unlike onBackToTopChanged,
     * this path plays no animation.
     */
    @Override
    public void onScrollDirectionChanged(boolean isForward) {
        if (thunder != null) {
            Class[] paramTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isForward}, paramTypes, this, thunder, false, 4678)) {
                ThunderUtil.dropVoid(new Object[]{isForward}, paramTypes, this, thunder, false, 4678);
                return;
            }
        }
        tabTextView.setText(showBackToTop && isForward ? "回到顶部" : tabTitles[0]);

        if (homeTabDrawable != null) {
            if (showBackToTop && isForward) {
                tabIconView.setImageResource(R.drawable.icon_rocket);
            } else {
                tabIconView.setImageDrawable(homeTabDrawable);
            }
        } else {
            tabIconView.setImageResource(showBackToTop && isForward ? R.drawable.icon_rocket : tabIcons[0]);
        }
    }

    /**
     * Shows the ad only while isCurrentHomeTab is true. It is called from onResume, page changes
     * and static-file updates.
     */
    public void updateAdvertise() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4679)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4679);
            return;
        }
        if (isCurrentHomeTab()) {
            advertise.show();
        }
    }

    /**
     * Exposes the controller created in initViews; it is null before that.
     */
    public AdvertiseController getAdvertise() {
        return advertise;
    }

    @Override
    protected void onPause() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4680)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4680);
            return;
        }
        super.onPause();
        advertise.pause();
    }

    /**
     * Starts or brings up this activity with a tab index extra. onNewIntent reads the index and
     * selects that tab when it lies within 0..3.
     */
    public static void start(Context context, int tabPositionToShow) {
        if (thunder != null) {
            Class[] paramTypes = {Context.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, tabPositionToShow}, paramTypes, null, thunder, true, 4681)) {
                ThunderUtil.dropVoid(new Object[]{context, tabPositionToShow}, paramTypes, null, thunder, true, 4681);
                return;
            }
        }
        context.startActivity(new Intent(context, MainActivity.class)
                        .putExtra("key_param_to_tab_index", tabPositionToShow)
        );
    }

    /**
     * Request errors are ignored, so the dialog appears only after a successful reply. optBoolean
     * returns false when check_valid is missing, so a reply without the field also shows it.
     */
    private void checkLicense() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4682)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4682);
            return;
        }
        AppServices.getInstance().http.request("login.py?act=check_license", null, new ResponseCallback(false) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 4625)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 4625);
                        return;
                    }
                }
                if (!result.optBoolean("check_valid")) {
                    showPrivacyDialog();
                }
            }

            @Override
            public void onError(HttpError error) {
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch. The privacy link opens the
     * policy URL from GlobalConfig in a WebActivity. Agreeing calls acceptLicense, and the exit
     * button dismisses the dialog, finishes the activity and ends the process with System.exit(0).
     */
    private void showPrivacyDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4683)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4683);
            return;
        }
        View privacyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_eu_privacy_license, null);
        ((TextView) privacyView.findViewById(R.id.tv_privacy)).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 4626)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 4626);
                        return;
                    }
                }
                WebActivity.openUrl(getContext(),
                        GlobalConfig.getInstance().mString_PrivacyPolicyUrl.value(),
                        "隐私政策");
            }
        });

        DialogUtil.createBuilder(this).setView(privacyView).setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] paramTypes = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, which}, paramTypes, this, thunder, false, 4628)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, which}, paramTypes, this, thunder, false, 4628);
                                return;
                            }
                        }
                        acceptLicense(dialog);
                    }
                }).setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] paramTypes = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, which}, paramTypes, this, thunder, false, 4627)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, which}, paramTypes, this, thunder, false, 4627);
                                return;
                            }
                        }
                        dialog.dismiss();
                        finish();
                        System.exit(0);
                    }
                }).create().show();
    }

    /**
     * Posts the acceptance to the server and dismisses the passed dialog from onSuccess. No error
     * handler is defined here, so a failed request does not reach that dismiss call.
     */
    private void acceptLicense(final DialogInterface dialog) {
        if (thunder != null) {
            Class[] paramTypes = {DialogInterface.class};
            if (ThunderUtil.canDrop(new Object[]{dialog}, paramTypes, this, thunder, false, 4684)) {
                ThunderUtil.dropVoid(new Object[]{dialog}, paramTypes, this, thunder, false, 4684);
                return;
            }
        }
        AppServices.getInstance().http.request("login.py?act=accept_license", null, new ResponseCallback() {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 4629)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 4629);
                        return;
                    }
                }
                dialog.dismiss();
            }
        });
    }
}
