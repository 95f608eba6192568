/*
 * Runs the main tabbed screen for one chosen product. It picks a product factory from saved state,
 * the intent or a default, builds three or four fragment pages in a ViewPager, and keeps the
 * bottom tab views in step through onClick, onPageSelected and highlightTab. It reacts to user
 * data updates, static file updates and broadcasts about login state and the unpaid order count,
 * and asks for startup permissions a little after each resume. onCreate must create the views and
 * pagerAdapter before initProduct runs, because initFragments fills that adapter and reads those
 * views. Most methods open with a guard that lets ThunderUtil handle the call instead of the body.
 */
package com.netease.cbg.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.config.AppServices;
import com.netease.cbg.common.UserManager;
import com.netease.cbg.common.AdvertiseView;
import com.netease.cbg.common.StartupChecker;
import com.netease.cbg.common.PushHelper;
import com.netease.cbg.common.ApplicationHelper;
import com.netease.cbg.common.AccountManager;
import com.netease.cbg.common.AppConfig;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.common.UseActionHelper;
import com.netease.cbg.common.UserData;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.ExitPrompt;
import com.netease.cbg.common.ActionRouter;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.helper.ProductNotice;
import com.netease.cbg.helper.TabHelper;
import com.netease.cbg.fragments.AdvancedSearchFragment;
import com.netease.cbg.fragments.CategoryFragment;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragment.HomeFragment;
import com.netease.cbg.fragments.EmptyFragment;
import com.netease.cbg.fragments.MainHomeFragmentV2;
import com.netease.cbg.fragments.MeFragment;
import com.netease.cbg.fragments.OrderFragment;
import com.netease.cbg.fragments.Refreshable;
import com.netease.cbg.fragments.SearchFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.statis.StatisEvents;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.StaticDataLoader;
import com.netease.cbg.util.UrlPinger;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.data.DataObserver;
import com.netease.cbgbase.event.EventCenter;
import com.netease.cbgbase.event.EventHandler;
import com.netease.cbgbase.event.ToolbarEvent;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.PermissionUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.MainActivity;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides being the home screen, the activity is its own page listener, tab click listener, user
 * data listener, exit prompt callback, data observer listener and static file listener, so every
 * one of those callbacks lands on this one instance.
 */
public class ProductMainActivity extends HomeActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        UserData.OnUserDataUpdateListener,
        ExitPrompt.Callback,
        DataObserver.Listener,
        StaticFileManager.OnStaticUpdateListener {

    /**
     * Static, so the double-press window is shared by every instance; it starts at 0, so the first
     * back press always shows the toast, because the current epoch time minus 0 is far above 2000
     * ms.
     */
    private static long lastBackPressTime;
    private ViewPager viewPager;
    private ListFragmentAdapter pagerAdapter;
    private TextView orderNumText;

    /**
     * Static so the last known count outlives the activity: onCreate shows it right away, before
     * fetchUnpaidOrders reports a fresh value.
     */
    public static int unpaidOrderNum;
    /**
     * Broadcasts that only trigger a fresh user data request in actionReceiver; the unpaid order
     * action is registered separately and handled on its own branch.
     */
    public static final String[] receiverActions = {
            CbgIntent.ACTION_LOGIN,
            CbgIntent.ACTION_LOGOUT,
            CbgIntent.ACTION_ROLE_CHANGED,
            CbgIntent.ACTION_USER_DATA_CHANGED
    };
    private View selectedTab;
    private ImageView updateTipView;

    /**
     * Stays 0 until initFragments sets it to 4 with the search page or 3 without; hasExtraTab and
     * the tab index arithmetic in onNewIntent depend on it.
     */
    private int tabCount = 0;

    private View searchTab;
    /**
     * Per instance, so the storage pair is asked for at most once while this activity lives, even
     * though the check runs on every resume.
     */
    private boolean storagePermissionAsked = false;

    private ProgressDialog progressDialog;
    private TextView searchTabText;
    /**
     * Index of the shown page, written to the saved state and read back in onRestoreInstanceState
     * and initProduct.
     */
    private int currentTab;
    private TabHelper tabHelper;
    private AdvertiseView advertise;

    /**
     * When non-null, the guards at the top of the methods pass each call to ThunderUtil first.
     */
    public static Thunder thunder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If thunder is set and ThunderUtil.canDrop accepts this call with its arguments,
        // ThunderUtil.dropVoid handles it and none of the setup below runs; each guard passes its
        // own argument types and its own number.
        if (thunder != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClass, this, thunder, false, 943)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClass, this, thunder, false, 943);
                return;
            }
        }

        super.onCreate(savedInstanceState);
        tabHelper = new TabHelper(this);
        // The layout must be in place before the findViewById calls below, and those views must
        // exist before initProduct, because initFragments writes searchTabText and searchTab.
        setContentView(R.layout.activity_product_main);

        StaticDataLoader.load(this);
        searchTabText = findViewById(R.id.tv_tab_search);
        // The advertisement is attached to its own container; onPause hides it and
        // refreshCurrentPage shows it again while home is on screen.
        advertise = new AdvertiseView(this, (ViewGroup) findViewById(R.id.layout_advertise));
        viewPager = findViewById(R.id.vp_fragment);
        orderNumText = findViewById(R.id.tv_order_num);
        updateTipView = findViewById(R.id.iv_update_tip);

        findViewById(R.id.layout_search_tab).setOnClickListener(this);
        findViewById(R.id.layout_main_tab).setOnClickListener(this);
        findViewById(R.id.layout_order_tab).setOnClickListener(this);
        findViewById(R.id.layout_me_tab).setOnClickListener(this);
        searchTab = findViewById(R.id.layout_search_tab);
        // A limit of 3 keeps up to three pages on each side alive, so with at most four pages
        // (indexes 0 to 3) none is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // The adapter has to exist before initProduct, since initFragments adds the pages to it
        // and then hands it to the pager.
        pagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(this);
        // initProduct may hand over to MainActivity and call finish(), but onCreate still goes on
        // with the rest of its setup.
        initProduct(getIntent(), savedInstanceState);
        UserData.get().addUserDataUpdateListener(this);
        StaticFileManager.getInstance().addStaticUpdateListener(this);
        // mProductFactory is only known once initProduct has run, so the observer listener can
        // only be attached here.
        if (mProductFactory.getDataObserver() != null) {
            mProductFactory.getDataObserver().setListener(this);
        }

        // Shows the badge from the static count that an earlier instance or broadcast left behind.
        setUnpaidOrderNum(unpaidOrderNum);

        // Despite its name, this only asks UserData for a fresh update for this activity; the
        // result arrives in onUserDataUpdate.
        removeUserDataListener();
        // Does nothing when logged out; otherwise the count comes back as an
        // ACTION_UNPAID_ORDER_NUM broadcast, which the receiver registered just below handles.
        fetchUnpaidOrders();

        // One receiver serves both registrations; onReceive tells the login-related actions apart
        // from the unpaid order action.
        BroadcastUtil.registerReceiver(this, actionReceiver, receiverActions);
        BroadcastUtil.registerReceiver(this, actionReceiver, CbgIntent.ACTION_UNPAID_ORDER_NUM);

        ApplicationHelper.init(getApplication());
        checkLicense();
        // Runs after initProduct, so the isFinishing() check in handleUriIntent skips routing when
        // the screen has already handed over to MainActivity.
        handleUriIntent(getIntent());
        UseActionHelper.traceActivate();
        PushHelper.init(this);
        pingServers();
    }

    /**
     * Asks the server whether the logged-in user still has to accept a license and opens
     * ProtocolWebActivity if so; it does nothing for logged-out users, and errors are ignored.
     */
    private void checkLicense() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 944)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 944);
            return;
        }
        if (!UserManager.isLoggedIn()) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        // The request names the app type from ProductConfig, so the answer is about the whole app
        // rather than the current product.
        args.put("app_type", ProductConfig.getInstance().getAppType());
        AppServices.getInstance().http.request("check_license", args, new ResponseCallback(this) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] argsClass = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, argsClass, this, thunder, false, 930)) {
                        ThunderUtil.dropVoid(new Object[]{data}, argsClass, this, thunder, false, 930);
                        return;
                    }
                }
                // optBoolean gives false when the key is missing, so a reply without the flag
                // never opens the protocol page.
                boolean needAcceptLicense = data.optBoolean("need_accept_license");
                // Login is checked again because the reply arrives later and the user may have
                // logged out in the meantime.
                if (needAcceptLicense && UserManager.isLoggedIn()) {
                    ProtocolWebActivity.launch(ProductMainActivity.this);
                }
            }

            @Override
            public void onError(HttpError error) {

            }
        });
    }

    /**
     * Returns true only when the "product" extra is exactly "xyq", after which initProduct stops.
     * An empty or missing extra returns false, and so does any other product name, which
     * initProduct then builds here.
     */
    private boolean handleProductRedirect(Intent intent) {
        if (thunder != null) {
            Class[] argsClass = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, argsClass, this, thunder, false, 945)) {
                // On this path the result of ThunderUtil.drop is used as the method's boolean
                // answer.
                return (boolean) ThunderUtil.drop(new Object[]{intent}, argsClass, this, thunder, false, 945);
            }
        }
        String product = intent.getStringExtra("product");
        if (TextUtils.isEmpty(product)) {
            return false;
        } else if ("xyq".equals(product)) {
            // xyq becomes the current product, and this screen (which still ends its onCreate) uses it.
            // MainActivity gets the data URI.
            mProductFactory = AccountManager.create(product);
            recordProductOpen();
            Intent intent1 = new Intent(getContext(), MainActivity.class);
            intent1.setData(intent.getData());
            startActivity(intent1);
            finish();
            return true;
        }
        return false;
    }

    private void handleUriIntent(Intent data) {
        if (thunder != null) {
            Class[] argsClass = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argsClass, this, thunder, false, 946)) {
                ThunderUtil.dropVoid(new Object[]{data}, argsClass, this, thunder, false, 946);
                return;
            }
        }
        // Intents without a data URI route nothing, nor does a screen that handed over to another
        // one (which routes the URI itself).
        Uri uri = data.getData();
        if (uri != null && !isFinishing()) {
            // The whole URI string goes to ActionRouter wrapped in an ActionEvent built with a
            // fixed 10.
            ActionRouter.getInstance().handle(this, new ActionEvent(uri.toString(), 10));
        }
    }

    @Override
    protected void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 947)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 947);
            return;
        }
        super.onStart();
        // Runs on every start, not only the first one, so the check repeats each time the screen
        // comes back to the foreground.
        StartupChecker.getInstance().check(this, false);
    }

    @Override
    protected void onPause() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 948)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 948);
            return;
        }
        super.onPause();
        // Hidden on pause so it is not left up over other screens; onResume calls
        // refreshCurrentPage, which shows it again only if home is the visible page.
        advertise.hide();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (thunder != null) {
            Class[] argClass = {int.class, String[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, permissions, grantResults}, argClass, this, thunder, false, 949)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, permissions, grantResults}, argClass, this, thunder, false, 949);
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the only code requestStartupPermissions uses, so this branch covers that
        // request.
        if (requestCode == 1) {
            List<String> requestedPermissions = Arrays.asList(permissions);
            // Acts only when both storage permissions were part of the request; a request that
            // held only READ_PHONE_STATE, because storage was already granted or already asked
            // for, ends here with nothing done.
            if (requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Both storage permissions must be granted: for example write granted and read
                // denied leads to the alert below instead of starting push.
                if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)
                        && isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, permissions, grantResults)) {
                    PushHelper.start(this);
                    // The server pings are put off by 100 ms so they run after PushHelper.start
                    // has returned.
                    HandlerUtil.getUIHandler().postDelayed(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 931)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 931);
                                return;
                            }
                            pingServers();
                        }
                    }, 100);
                } else {
                    // The alert tells the user that without external storage access the push
                    // messages will not arrive.
                    DialogUtil.alert(getContext(), "您没有给予藏宝阁存取外部存储的权限，将无法收到藏宝阁的推送消息");
                }
            }
        }

    }

    /**
     * Picks the product, records it as opened, builds the pages and shows a tab. A redirect in
     * handleProductRedirect ends it early. A product name in the saved state wins over the
     * intent's "product" extra, and createDefault is used when neither yields a factory.
     */
    public void initProduct(Intent intent, Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argsClass = {Intent.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{intent, savedInstanceState}, argsClass, this, thunder, false, 950)) {
                ThunderUtil.dropVoid(new Object[]{intent, savedInstanceState}, argsClass, this, thunder, false, 950);
                return;
            }
        }
        // On redirect the factory has already been set to "xyq" and the screen is finishing, so no
        // pages are built.
        if (handleProductRedirect(intent)) {
            return;
        }

        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("KEY_CURRENT_GAME"))) {
            mProductFactory = AccountManager.create(savedInstanceState.getString("KEY_CURRENT_GAME"));
        } else {
            mProductFactory = AccountManager.create(intent.getStringExtra("product"));
        }

        if (mProductFactory == null) {
            mProductFactory = AccountManager.createDefault();
        }

        // Has to follow the factory choice, because it stores that factory's identifier as the
        // current product.
        recordProductOpen();

        initFragments();
        // A fresh start, which includes every onNewIntent product switch since that passes null,
        // shows page 0; a restore reopens the saved tab, which defaults to 0.
        if (savedInstanceState == null) {
            showTab(0);
        } else {
            if (savedInstanceState != null) {
                currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB", 0);
            }
            showTab(currentTab);
        }

        // The notice is shown whenever ProductFactory still knows the chosen identifier;
        // onStaticFileUpdate treats a null lookup as a product that must be picked again.
        boolean showGameChanged = ProductFactory.getProduct(mProductFactory.getIdentifier()) != null;
        if (showGameChanged) {
            new ProductNotice(this).show();
        }
    }

    /**
     * Moves the pager without animation and marks the tab. A real page change also fires
     * onPageSelected, but when the page is already current no callback comes, so highlightTab is
     * called here as well.
     */
    private void showTab(int tab) {
        if (thunder != null) {
            Class[] argsClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, argsClass, this, thunder, false, 951)) {
                ThunderUtil.dropVoid(new Object[]{tab}, argsClass, this, thunder, false, 951);
                return;
            }
        }
        viewPager.setCurrentItem(tab, false);
        highlightTab(tab);
        currentTab = tab;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argsClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argsClass, this, thunder, false, 952)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argsClass, this, thunder, false, 952);
                return;
            }
        }
        // The tab index is read first because clear() then empties the bundle, so the base class
        // restores none of the saved entries.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB", 0);
            savedInstanceState.clear();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (thunder != null) {
            Class[] argsClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{outState}, argsClass, this, thunder, false, 953)) {
                ThunderUtil.dropVoid(new Object[]{outState}, argsClass, this, thunder, false, 953);
                return;
            }
        }
        // These two keys are what initProduct and onRestoreInstanceState read back, so renaming
        // one requires renaming both.
        outState.putInt("KEY_CURRENT_TAB", currentTab);
        outState.putString("KEY_CURRENT_GAME", mProductFactory.getIdentifier());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (thunder != null) {
            Class[] argsClass = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, argsClass, this, thunder, false, 954)) {
                ThunderUtil.dropVoid(new Object[]{intent}, argsClass, this, thunder, false, 954);
                return;
            }
        }
        super.onNewIntent(intent);

        // Each new intent asks for a fresh user data update whichever branch below runs.
        UserData.get().requestUpdate(this);

        Bundle bundle = intent.getExtras();
        // A product extra rebuilds everything: old pages are removed, initProduct runs with no
        // saved state so page 0 is shown, and ACTION_SWITCH_GAME tells other receivers about the
        // switch.
        if (bundle != null && bundle.containsKey("product")) {
            resetFragments();
            initProduct(intent, null);
            BroadcastUtil.sendBroadcast(this, new Intent(CbgIntent.ACTION_SWITCH_GAME));
        } else if (intent.getBooleanExtra("key_params_show_me", false)) {
            // The me page is always last: with 4 pages 4-1 gives 3, with 3 pages it gives 2,
            // matching onClick's mapping.
            showTab(tabCount - 1);
        } else if (intent.getBooleanExtra("key_show_order_page", false)) {
            // The order page is second to last: 4-2 gives 2 and 3-2 gives 1, the same index
            // hasExtraTab selects elsewhere.
            showTab(tabCount - 2);
            // bundle is checked because getExtras() may be null; a missing key reads as false, so
            // no switch broadcast is sent.
            if (bundle != null && bundle.getBoolean("key_show_order_page_switch_to_all_tab")) {
                BroadcastUtil.sendBroadcast(this, new Intent(CbgIntent.ACTION_ORDER_SWITCH_TO_ALL_TAB));
            }
        } else if (intent.getBooleanExtra("key_params_show_MAIN", false)) {
            showTab(0);
        }

        // The factory may have been replaced by initProduct above, so the listener is attached
        // again to the current factory's observer.
        if (mProductFactory.getDataObserver() != null) {
            mProductFactory.getDataObserver().setListener(this);
        }
        handleUriIntent(intent);
    }

    /**
     * Empties the adapter and tells the pager first, then removes the fragments from the manager.
     * Any exception from the removal is printed and dropped, so a rebuild goes on regardless.
     */
    private void resetFragments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 956)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 956);
            return;
        }
        pagerAdapter.clear();
        pagerAdapter.notifyDataSetChanged();
        try {
            this.clearFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFragments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 957)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 957);
            return;
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        // Pops the back stack one entry at a time, as many times as it had entries, so later
        // removal works on a manager with no pending back stack.
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if (backStackCount > 0) {
            for (int i = 0; i < backStackCount; i++) {
                fragmentManager.popBackStackImmediate();
            }
        }
        // getFragments may hold null entries, hence the per-item check in the loop below.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (CollectionUtil.isEmpty(fragments)) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }

        // Commits at once even if state has already been saved, so the old fragments are gone
        // before initFragments adds new ones in the same call chain.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 958)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 958);
            return;
        }
        super.onResume();
        // A new toolbar handler is installed on each resume so toolbar events from EventCenter go
        // through this screen's ToolbarEventListener.
        EventCenter.getInstance().setHandler(new ToolbarEventListener(findViewById(R.id.view_tool_bar)));
        loadDataWithProgress();
        if (mProductFactory.getDataObserver() != null) {
            mProductFactory.getDataObserver().refresh();
        }
        refreshCurrentPage();
        // Permission requests wait 250 ms and only go out if this activity is still on top.
        schedulePermissionCheck();
    }


    /**
     * On a worker thread, if StaticFileManager has downloaded files waiting, shows a blocking
     * dialog, applies the files, reloads static data and dismisses the dialog. Showing and
     * dismissing are posted to the UI thread, while applying and loading stay on the worker.
     */
    private void loadDataWithProgress() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 959)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 959);
            return;
        }
        // Created once and reused; it cannot be cancelled, so the user waits until the files are
        // applied.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        TaskThreaPool.get().execute(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 934)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 934);
                    return;
                }
                if (StaticFileManager.getInstance().checkHasDownloadFile()) {
                    // A finishing activity skips the dialog and the file apply altogether.
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 932)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 932);
                                return;
                            }
                            // A failure to show the dialog is printed and ignored, and the file
                            // apply goes on regardless.
                            try {
                                progressDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Runs on the worker thread, possibly before the posted show has taken effect,
                    // since nothing waits for it.
                    StaticFileManager.getInstance().applyDownloadFiles();
                    StaticDataLoader.load(ProductMainActivity.this);
                    ProductMainActivity.this.runOnUiThread(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 933)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 933);
                                return;
                            }
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 960)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 960);
            return;
        }
        super.onDestroy();
        // Undoes what onCreate registered: the receiver, the user data listener and the static
        // file listener, and clears the observer listener if the factory has one.
        BroadcastUtil.unregisterReceiver(this, actionReceiver);
        UserData.get().removeUserDataUpdateListener(this);
        StaticFileManager.getInstance().removeStaticUpdateListener(this);
        if (mProductFactory.getDataObserver() != null) {
            mProductFactory.getDataObserver().setListener((DataObserver.Listener) null);
        }
    }

    private void recordProductOpen() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 961)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 961);
            return;
        }
        // Stores the open time for the current identifier and makes it the app's current product;
        // both initProduct and the "xyq" redirect use this.
        long currentTime = System.currentTimeMillis();
        AccountManager.recordOpenTime(mProductFactory.getIdentifier(), currentTime);
        AppConfig.setCurrentProduct(mProductFactory.getIdentifier());
    }

    private void initFragments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 962)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 962);
            return;
        }
        // Clears the tab helper's state before the new set of pages is made.
        tabHelper.reset();
        // The second tab reads "分类" (category) when categories are enabled and "搜索" (search)
        // otherwise.
        if (mProductFactory.Config.categoryEnabled.isTrue()) {
            searchTabText.setText("分类");
        } else {
            searchTabText.setText("搜索");
        }
        // Each fragment below gets its own copy of this bundle, so no two pages share one mutable
        // argument set.
        Bundle args = new Bundle();
        args.putString("product", mProductFactory.getIdentifier());

        CbgBaseFragment mainFragment;
        CbgBaseFragment searchFragment;
        CbgBaseFragment orderFragment = new OrderFragment();
        CbgBaseFragment meFragment = new MeFragment();
        // For the home page the first enabled option wins: custom, simple, category, then the
        // default HomeFragment. The configured forms are the product home, MainHomeFragmentV2.
        if (mProductFactory.Config.customHomeEnabled.isTrue()) {
            mainFragment = new MainHomeFragmentV2();
        } else if (mProductFactory.Config.simpleHomeEnabled.isTrue()) {
            mainFragment = new MainHomeFragmentV2();
        } else if (mProductFactory.Config.categoryEnabled.isTrue()) {
            mainFragment = new MainHomeFragmentV2();
        } else {
            mainFragment = new HomeFragment();
        }

        mainFragment.setArguments(new Bundle(args));
        orderFragment.setArguments(new Bundle(args));
        meFragment.setArguments(new Bundle(args));

        // The search tab is only shown when the product has search configured
        if (mProductFactory.Config.searchConfig != null || mProductFactory.Config.advancedSearchEnabled) {
            pagerAdapter.addFragment(mainFragment);
            // The search page choice mirrors the home choice: category first, then advanced
            // search, then the plain SearchFragment.
            if (mProductFactory.Config.categoryEnabled.isTrue()) {
                searchFragment = CategoryFragment.newInstance();
            } else if (mProductFactory.Config.advancedSearchEnabled) {
                searchFragment = new AdvancedSearchFragment();
            } else {
                searchFragment = new SearchFragment();
            }

            searchFragment.setArguments(new Bundle(args));

            pagerAdapter.addFragment(searchFragment);
            pagerAdapter.addFragment(orderFragment);
            pagerAdapter.addFragment(meFragment);
            searchTab.setVisibility(View.VISIBLE);
            tabCount = 4;
        } else {
            pagerAdapter.addFragment(mainFragment);
            pagerAdapter.addFragment(orderFragment);
            pagerAdapter.addFragment(meFragment);
            searchTab.setVisibility(View.GONE);
            tabCount = 3;
        }

        // Set last so the pager sees every page at once; onNewIntent and reloadFragments rely on
        // this to replace the old set.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {

        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 963)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 963);
            return;
        }
        // A visible advertisement takes the back press: it is hidden and the press does not count
        // toward exiting.
        if (advertise.mView.getVisibility() == View.VISIBLE) {
            advertise.mView.setVisibility(View.GONE);
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example a press at t=5000 after one at t=4000
        // finishes, while one at t=7000 is 3000 ms later, so it shows the toast again and becomes
        // the new reference time.
        if (currentTime - lastBackPressTime >= 2000) {
            Toast.makeText(this, "再按一次返回键退出手机藏宝阁", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    public void onProductChanged(String product) {
        if (thunder != null) {
            Class[] argsClass = {String.class};
            if (ThunderUtil.canDrop(new Object[]{product}, argsClass, this, thunder, false, 967)) {
                ThunderUtil.dropVoid(new Object[]{product}, argsClass, this, thunder, false, 967);
                return;
            }
        }
        // The order page index: 2 with the search page, 1 without. It is worked out once, before
        // posting.
        final int target = hasExtraTab() ? 2 : 1;
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
        // pager is only touched on the UI thread.
        runOnUiThread(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 935)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 935);
                    return;
                }
                viewPager.setCurrentItem(target);
            }
        });
    }

    private void fetchUnpaidOrders() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 968)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 968);
            return;
        }
        // Logged-out users get no request; the badge for them is reset in onUserDataUpdate
        // instead.
        if (!UserManager.isLoggedIn()) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        // Only page 1 of the orders is fetched; the unpaid count comes from a field of that reply.
        args.put("page", "1");
        mProductFactory.Http.request("user_info.py?act=my_orders", args,
                new ResponseCallback(this) {
                    public static Thunder thunder;

                    @Override
                    public void onError(HttpError error) {
                        if (thunder != null) {
                            Class[] argsClass = {HttpError.class};
                            if (ThunderUtil.canDrop(new Object[]{error}, argsClass, this, thunder, false, 937)) {
                                ThunderUtil.dropVoid(new Object[]{error}, argsClass, this, thunder, false, 937);
                                return;
                            }
                        }
                        // Errors not flagged for notice are dropped quietly; the rest go to the
                        // base callback.
                        if (error.shouldNotify()) {
                            super.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        if (thunder != null) {
                            Class[] argsClass = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, argsClass, this, thunder, false, 938)) {
                                ThunderUtil.dropVoid(new Object[]{data}, argsClass, this, thunder, false, 938);
                                return;
                            }
                        }
                        try {
                            // The count is not set here directly but broadcast, so actionReceiver
                            // updates the badge; optInt gives 0 for a missing field, which hides
                            // the badge.
                            Intent intent = new Intent(CbgIntent.ACTION_UNPAID_ORDER_NUM);
                            intent.putExtra("unpaid_order_num", data
                                    .optInt("unpaid_order_num"));
                            BroadcastUtil.sendBroadcast(getContext(), intent);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] argsClass = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argsClass, this, thunder, false, 936)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argsClass, this, thunder, false, 936);
                    return;
                }
            }
            String action = intent.getAction();
            // Login, logout, role change and user data change all end in a fresh user data
            // request.
            if (Arrays.asList(receiverActions).contains(action)) {
                removeUserDataListener();
            } else if (CbgIntent.ACTION_UNPAID_ORDER_NUM.equals(action)) {
                // A missing extra reads as 0 and hides the badge.
                int unpaidOrderNum = intent.getExtras().getInt("unpaid_order_num", 0);
                setUnpaidOrderNum(unpaidOrderNum);
            }
        }
    };

    public void refreshCurrentPage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 964)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 964);
            return;
        }
        // The advertisement is only shown, never hidden, here; it appears when this activity is on
        // top, not finishing, and on page 0.
        if (isHomeShowing()) {
            advertise.show();
        }
    }

    public void setUnpaidOrderNum(int num) {
        if (thunder != null) {
            Class[] argsClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{num}, argsClass, this, thunder, false, 965)) {
                ThunderUtil.dropVoid(new Object[]{num}, argsClass, this, thunder, false, 965);
                return;
            }
        }
        // Kept in the static field so a new instance can show it at once in onCreate.
        unpaidOrderNum = num;
        // The badge shows a fixed "待支付" (awaiting payment) label, not the number: a count of 3 and
        // a count of 1 look the same, while 0 or less hides it.
        if (num > 0) {
            orderNumText.setText("待支付");
            orderNumText.setVisibility(View.VISIBLE);
        } else {
            orderNumText.setVisibility(View.GONE);
        }

    }

    public void setUpdateTipVisible(boolean show) {
        if (thunder != null) {
            Class[] argsClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{show}, argsClass, this, thunder, false, 966)) {
                ThunderUtil.dropVoid(new Object[]{show}, argsClass, this, thunder, false, 966);
                return;
            }
        }
        updateTipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void removeUserDataListener() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 969)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 969);
            return;
        }
        // Only asks UserData for an update; the listener added in onCreate then receives the
        // result in onUserDataUpdate.
        UserData.get().requestUpdate(this);
    }

    @Override
    public void onUserDataUpdate(UserData userData) {
        if (thunder != null) {
            Class[] argsClass = {UserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, argsClass, this, thunder, false, 970)) {
                ThunderUtil.dropVoid(new Object[]{userData}, argsClass, this, thunder, false, 970);
                return;
            }
        }
        super.onUserDataUpdate(userData);
        // The tip follows the shared UserData singleton, not the passed argument.
        setUpdateTipVisible(UserData.get().hasNewMessage());
        // Logging out clears the badge, and because setUnpaidOrderNum also writes the static
        // field, new instances start at 0 too.
        if (!UserManager.isLoggedIn()) {
            setUnpaidOrderNum(0);
        }
    }

    private void setSelectedTab(View view) {
        if (thunder != null) {
            Class[] argsClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argsClass, this, thunder, false, 971)) {
                ThunderUtil.dropVoid(new Object[]{view}, argsClass, this, thunder, false, 971);
                return;
            }
        }
        // Only one tab view is selected at a time: the previous one is cleared before the new one
        // is set.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = view;
        selectedTab.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argsClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argsClass, this, thunder, false, 972)) {
                ThunderUtil.dropVoid(new Object[]{v}, argsClass, this, thunder, false, 972);
                return;
            }
        }
        int id = v.getId();
        // The search tab is only visible with four pages, where index 1 is the search page.
        if (id == R.id.layout_search_tab) {
            setSelectedTab(v);
            viewPager.setCurrentItem(1, false);
        } else if (id == R.id.layout_order_tab) {
            // A logged-out tap on orders starts the login flow and leaves the current tab and page
            // as they were.
            if (!UserManager.isLoggedIn()) {
                login(this);
                return;
            }
            setSelectedTab(v);
            // Order index 2 with search, 1 without; the me tab below is 3 or 2 in the same way.
            viewPager.setCurrentItem(hasExtraTab() ? 2 : 1, false);
        } else if (id == R.id.layout_me_tab) {
            setSelectedTab(v);
            viewPager.setCurrentItem(hasExtraTab() ? 3 : 2, false);
        } else if (id == R.id.layout_main_tab) {
            setSelectedTab(v);
            // A tap on the shown home page is a reselect, which the pager doesn't report.
            if (viewPager.getCurrentItem() == 0) {
                // This goes through before setCurrentItem, which fires no page callback when page
                // 0 is already current.
                getMainTabHelper().notifyTabSelected("tab_home", 0);
            }
            viewPager.setCurrentItem(0, false);
        }
    }

    // True when the search tab is present, shifting the order and me tabs by one
    private boolean hasExtraTab() {
        return tabCount > 3;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int tab) {
        if (thunder != null) {
            Class[] argsClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, argsClass, this, thunder, false, 973)) {
                ThunderUtil.dropVoid(new Object[]{tab}, argsClass, this, thunder, false, 973);
                return;
            }
        }
        // Runs before currentTab is updated; whether the advertisement shows depends on the
        // pager's current item, not on currentTab.
        refreshCurrentPage();
        currentTab = tab;
        highlightTab(tab);
        // Names follow the page order, e.g. with three pages index 1 gives "tab_cart" and with
        // four it gives "tab_kind".
        String[] tabNames = hasExtraTab() ? new String[]{"tab_home", "tab_kind", "tab_cart", "tab_me"}
                : new String[]{"tab_home", "tab_cart", "tab_me"};
        getMainTabHelper().notifyTabSelected(tabNames[tab], tab);
    }

    private void highlightTab(int tab) {
        if (thunder != null) {
            Class[] argsClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, argsClass, this, thunder, false, 974)) {
                ThunderUtil.dropVoid(new Object[]{tab}, argsClass, this, thunder, false, 974);
                return;
            }
        }
        // Maps a page index to its tab view and logs tracking events: the category event only for
        // index 1 with four pages and category on, and the me event for the last page, index 2 of
        // three or 3 of four. Other indexes do nothing.
        switch (tab) {
            case 0:
                setSelectedTab(findViewById(R.id.layout_main_tab));
                break;
            case 1:
                setSelectedTab(findViewById(hasExtraTab() ? R.id.layout_search_tab : R.id.layout_order_tab));
                if ((hasExtraTab() && mProductFactory.Config.categoryEnabled.isTrue())) {
                    TrackerHelper.get().trace(StatisEvents.CATEGORY_TAB);
                }
                break;
            case 2:
                setSelectedTab(findViewById(hasExtraTab() ? R.id.layout_order_tab : R.id.layout_me_tab));
                if (!hasExtraTab()) {
                    TrackerHelper.get().trace(StatisEvents.ME_TAB);
                }
                break;
            case 3:
                setSelectedTab(findViewById(R.id.layout_me_tab));
                TrackerHelper.get().trace(StatisEvents.ME_TAB);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDataReady() {
    }

    private void reloadFragments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 975)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 975);
            return;
        }
        resetFragments();
        // The index is read after the reset and restored without animation once the pages are
        // rebuilt, with the tab marked again.
        int tab = viewPager.getCurrentItem();
        initFragments();
        viewPager.setCurrentItem(tab, false);
        highlightTab(tab);
        currentTab = tab;
    }

    @Override
    public void onStaticFileUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 976)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 976);
            return;
        }
        // The update is handled on the UI thread through the main handler.
        HandlerUtil.getUIHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 939)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 939);
                    return;
                }
                // A finishing screen ignores the update, so it neither relaunches nor rebuilds.
                if (isFinishing()) {
                    return;
                }
                // If the updated files no longer know the current product, the user sees "请重新选择游戏"
                // (please pick the game again) and is sent to NewMainActivity, and this screen
                // closes.
                if (ProductFactory.getProduct(mProductFactory.getIdentifier()) == null) {
                    ToastUtils.show(getContext(), "请重新选择游戏");
                    NewMainActivity.launch(ProductMainActivity.this);
                    ProductMainActivity.this.finish();
                    return;
                }
                UserData.get().requestUpdate(ProductMainActivity.this);
                // The success toast is shown only in debug builds and only when this screen is on
                // top.
                if (BuildCheck.isDebug() && isTopActivity()) {
                    ToastUtils.show(ProductMainActivity.this, "静态文件更新成功");
                }
                // Rebuilds the pages so they are created from the freshly applied static data.
                reloadFragments();
            }
        });
    }

    @Override
    public void onFragmentsRefresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 977)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 977);
            return;
        }
        // Runs 250 ms later, then refreshes every page that implements Refreshable and
        // re-evaluates the advertisement.
        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 940)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 940);
                    return;
                }
                // Pages that don't implement Refreshable are left as they are.
                for (Fragment fragment : pagerAdapter.getFragments()) {
                    if (fragment instanceof Refreshable) {
                        ((Refreshable) fragment).refresh();
                    }
                }
                refreshCurrentPage();
            }
        }, 250);
    }

    private void pingServers() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 978)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 978);
            return;
        }
        // Two pings go out: one to the shared app service "ping" URL and one to the current
        // product's "login.py" URL.
        UrlPinger.ping(this, AppServices.getInstance().http.getHttpUrl("ping"));
        UrlPinger.ping(this, mProductFactory.Http.getHttpUrl("login.py"));
    }

    private boolean isPermissionGranted(String permission, String[] permissions, int[] grantResults) {
        if (thunder != null) {
            Class[] argsClass = {String.class, String[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{permission, permissions, grantResults}, argsClass, this, thunder, false, 979)) {
                return (boolean) ThunderUtil.drop(new Object[]{permission, permissions, grantResults}, argsClass, this, thunder, false, 979);
            }
        }
        // The first matching entry decides. For example, with permissions [READ, WRITE] and
        // results [granted, denied], WRITE gives false; a permission absent from the array also
        // gives false.
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(permission, permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    private void schedulePermissionCheck() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 980)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 980);
            return;
        }
        // The 250 ms delay gives the activity time to settle; if another activity has come on top
        // by then, nothing is asked.
        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 941)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 941);
                    return;
                }
                if (isTopActivity()) {
                    requestStartupPermissions();
                }
            }
        }, 250);
    }

    private void requestStartupPermissions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 981)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 981);
            return;
        }
        List<String> permissions = new ArrayList<>();
        // Storage is requested as a read and write pair when either is missing, and only on this
        // instance's first try.
        if (!PermissionUtil.hasReadStoragePermission(getContext())
                || !PermissionUtil.hasWriteStoragePermission(getContext())) {
            if (!storagePermissionAsked) {
                storagePermissionAsked = true;
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        // Phone state is asked for only when missing, when ProductConfig needs it and when
        // DefaultSetting has no record of an earlier request; the flag is set before asking, so it
        // is requested once at most.
        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                && ProductConfig.getInstance().needPhoneState()
                && !DefaultSetting.getInstance().mBoolean_PhoneStateRequested.isTrue()) {
            DefaultSetting.getInstance().mBoolean_PhoneStateRequested.setTrue();
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissions.size() > 0) {
            // Code 1 leads to the storage branch in onRequestPermissionsResult; nothing is
            // requested when the list is empty.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
        }

    }

    public static void launchMe(Activity activity) {
        if (thunder != null) {
            Class[] argsClass = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argsClass, null, thunder, true, 982)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argsClass, null, thunder, true, 982);
                return;
            }
        }
        // The flag is read only in onNewIntent, so it moves to the me page when an instance
        // already exists; a newly created instance starts on page 0.
        activity.startActivity(new Intent(activity, ProductMainActivity.class)
                .putExtra("key_params_show_me", true));
    }

    public static void showMainMeTab(Activity activity) {
        // Same as launchMe.
        launchMe(activity);
    }

    public static void launchMainPage(Activity activity) {
        if (thunder != null) {
            Class[] argsClass = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argsClass, null, thunder, true, 983)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argsClass, null, thunder, true, 983);
                return;
            }
        }
        // Like launchMe, the flag takes effect only through onNewIntent, where it shows page 0.
        activity.startActivity(new Intent(activity, ProductMainActivity.class)
                .putExtra("key_params_show_MAIN", true));
    }

    public static void launchOrderPage(Activity activity, boolean switchToAllTab) {
        if (thunder != null) {
            Class[] argsClass = {Activity.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{activity, switchToAllTab}, argsClass, null, thunder, true, 984)) {
                ThunderUtil.dropVoid(new Object[]{activity, switchToAllTab}, argsClass, null, thunder, true, 984);
                return;
            }
        }
        Intent intent = new Intent(activity, ProductMainActivity.class)
                .putExtra("key_show_order_page", true);
        // Read in onNewIntent, where true also sends ACTION_ORDER_SWITCH_TO_ALL_TAB after the
        // order page is shown.
        intent.putExtra("key_show_order_page_switch_to_all_tab", switchToAllTab);
        activity.startActivity(intent);
    }

    /**
     * Installed on each resume as the EventCenter handler for toolbar events, bound to this
     * screen's toolbar view.
     */
    private class ToolbarEventListener extends EventHandler {

        public static Thunder thunder;

        public ToolbarEventListener(View toolbar) {
            super(toolbar);
        }

        @Override
        public void onEvent(ToolbarEvent event) {
            if (thunder != null) {
                Class[] argsClass = {ToolbarEvent.class};
                if (ThunderUtil.canDrop(new Object[]{event}, argsClass, this, thunder, false, 942)) {
                    ThunderUtil.dropVoid(new Object[]{event}, argsClass, this, thunder, false, 942);
                    return;
                }
            }
            // On the order page the event is queued instead of being shown
            if (viewPager.getCurrentItem() == (hasExtraTab() ? 2 : 1)) {
                // Order index is 2 with the search page and 1 without; on any other page the base
                // handler shows the event on the toolbar.
                EventCenter.getInstance().enqueue(event);
            } else {
                super.onEvent(event);
            }
        }
    }

    public boolean isHomeShowing() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 985)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 985);
        }
        // True only when this activity is not finishing, is the top of ActivityStack and shows
        // page 0; refreshCurrentPage uses it to decide whether to show the advertisement.
        return !isFinishing() && ActivityStack.getInstance().getTopActivity() == this && viewPager.getCurrentItem() == 0;
    }

}
