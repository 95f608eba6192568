/*
 * Drives a home screen that shows a paged, endlessly scrolled list of recommended items under a
 * header, a top bar and a floating ad. onViewCreated wires the RecyclerView, a
 * FlowRecyclerViewHelper and a NewHomeListConfig subclass. loadRecommend then hands the config a
 * request and calls refresh, and the config's page callbacks fill the shared dataList and switch
 * the loading, empty, error and login footers. The scroll listener adds each dy to scrolledY and
 * uses that distance to fade the title bar and brand icon and to show the rocket tab. Broadcasts,
 * resume, visibility changes and retries all go through lazyRefreshData, which reloads only while
 * isDataValid is false.
 */
package com.netease.cbg.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.activities.MessageCategoryActivity
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.common.AdvertiseLauncher
import com.netease.cbg.common.AdvertiseViewHelper
import com.netease.cbg.common.CbgIntent
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.common.ExposureManager
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.SettingData
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.RocketTabHelper
import com.netease.cbg.common.UserData
import com.netease.cbg.config.GlobalConfig
import com.netease.cbg.config.NewHomeListConfig
import com.netease.cbg.statis.ClickActions
import com.netease.cbg.util.ErrorReporter
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.helper.GameSwitchHelper
import com.netease.cbg.interfaces.StatusBarUpdater
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.HomeEquip
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.setting.DefaultSetting
import com.netease.cbg.setting.SettingManager
import com.netease.cbg.util.LogUtil
import com.netease.cbg.util.SystemBarUtil as StatusBarUtil
import com.netease.cbg.viewholder.HomeFooterLoginViewHolder
import com.netease.cbg.viewholder.HomeTopViewHolder
import com.netease.cbg.viewholder.MainTabHelper
import com.netease.cbg.viewholder.common.DataLoadingViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbg.viewholder.viewbinder.HomeEquipViewBinder
import com.netease.cbg.models.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.CollectionUtil
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbgbase.utils.HandlerUtil
import com.netease.cbgbase.utils.NetworkUtil
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.common.EquipJumpHelper
import com.netease.cbg.statis.ScanAction
import me.drakeet.multitype.Items
import org.json.JSONObject

/**
 * The fragment is its own status bar updater, tab change listener and item click listener. It
 * registers itself with MainTabHelper in initBottomTab and with the adapter in initRecyclerView.
 */
class HomeFragment : BaseHomeFragment(), StatusBarUpdater, MainTabHelper.TabChangeListener,
    BaseItemViewBinder.OnItemClickedListener {
    /**
     * View that takes focus in handleBroadcast, so the list gives up focus before it is reloaded.
     */
    private var viewFocus: View? = null
    /**
     * Top advertise chosen in updateTitleBar. toggleTitleBar does nothing while it is null or has
     * an empty icon, so the bars only fade when such an ad sits behind them.
     */
    private var advertiseTop: Advertise? = null

    /**
     * Header holder created in initHeaderFooterView; lazyRefreshData, updateAdvertise and
     * setHotRecoGameInvalid skip their header work while it is null.
     */
    private var topViewHolder: HomeTopViewHolder? = null

    private var loginViewHolder: HomeFooterLoginViewHolder? = null

    private var dataLoadingViewHolder: DataLoadingViewHolder? = null

    /**
     * Running sum of every dy the scroll listener has seen, used as the current scroll distance.
     * It is reset to 0 whenever the list cannot scroll further up, which wipes any drift at the
     * top.
     */
    private var scrolledY = 0

    private var mainTabHelper: MainTabHelper? = null
    private var rocketTabHelper: RocketTabHelper? = null
    /**
     * Tab passed to the previous onTabSelected call. It is compared with the new tab to detect a
     * repeated tap on the home tab.
     */
    private var lastTab: String? = null

    private var recyclerViewHelper: FlowRecyclerViewHelper<Any>? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Paging configuration created in initRecyclerListConfig. loadRecommend sets its request and
     * reads isLoading to avoid starting a second load.
     */
    private var config: NewHomeListConfig? = null
    /**
     * Set true once the first page arrives and false by the refresh broadcasts. While it is true,
     * loadRecommend returns at once, so resuming or becoming visible does not reload the list.
     */
    private var isDataValid = false

    private var statusBar: View? = null
    private var titleBar: View? = null
    private var ivCenterBrand: View? = null

    private var viewOfficialTip: View? = null
    private var ivMoneyIcon: View? = null
    private var ivMsgRedDot: View? = null

    private var viewTop: View? = null
    private var ivFloatAd: ImageView? = null

    /**
     * Adapter created with this fragment. dataList is handed to it in initRecyclerView and must
     * stay the same instance, because the page callbacks change it in place and then notify.
     */
    private var cbgMultiAdapter = CbgMultiTypeAdapter.create(this)
    private var dataList: Items = Items()

    /**
     * Footer states for dataLoadingViewHolder. setLoadStateView shows the view for LOADING_DATA,
     * EMPTY_DATA and NETWORK_ERROR and hides it for any other value, including
     * EMPTY_DATA_WITHOUT_LOGIN and GONE.
     */
    enum class STATE {
        LOADING_DATA,
        EMPTY_DATA,
        EMPTY_DATA_WITHOUT_LOGIN,
        NETWORK_ERROR,
        GONE;

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Scroll handling for the home list, attached through recyclerViewHelper in initRecyclerView.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // If the companion thunder is set and ThunderUtil.canDrop accepts these arguments,
            // dropVoid runs in place of the body and the method returns. The same guard, each time
            // with its own number, opens every method in this file.
            val thunder: Thunder? = thunder
            if (thunder != null) {
                val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(
                    RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(recyclerView, dx, dy), clsArr, this, thunder, false, 12457)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(recyclerView, dx, dy), clsArr, this, thunder, false, 12457)
                    return
                }
            }
            super.onScrolled(recyclerView, dx, dy)
            // scrolledY must be updated before toggleTitleBar and handleBrandIcon run, since both
            // read it for this scroll step.
            scrolledY += dy
            // The exposure check runs on every scroll step, so items scrolled into view are passed
            // to ExposureManager as they appear.
            ExposureManager.getInstance().checkExposure(getContext(), recyclerView)

            toggleTitleBar(dy)
            showReturnToTop()
            handleBrandIcon(dy)
        }

        private fun showReturnToTop() {
            val thunder: Thunder? = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12458)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12458)
                return
            }
            if (mainTabHelper == null) {
                return
            }
            // The cast assumes the list uses a LinearLayoutManager. A different manager, or a null
            // recyclerView, throws here.
            val lastVisiblePosition: Int =
                (recyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // A last visible position of 11 or more shows the rocket, and 10 hides it. The choice
            // goes to scrollPageCallBack, which forwards it to rocketTabHelper.
            if (lastVisiblePosition >= 11) {
                scrollPageCallBack(true)
            } else {
                scrollPageCallBack(false)
            }
        }

        private fun toggleTitleBar(dy: Int) {
            val thunder: Thunder? = thunder
            if (thunder != null) {
                val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dy), clsArr, this, thunder, false, 12459)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dy), clsArr, this, thunder, false, 12459)
                    return
                }
            }

            // Without a top ad icon the bars stay opaque, as updateTitleBar left them, so there is
            // nothing to toggle.
            if (advertiseTop == null || TextUtils.isEmpty(advertiseTop?.icon)) {
                return
            }
            // A height of 0 means the top layout has not been measured yet. Returning avoids
            // comparing against a zero threshold.
            val topHeight: Int = viewTop?.height ?: 0
            if (topHeight <= 0) {
                return
            }

            if (recyclerView != null && !recyclerView!!.canScrollVertically(-1)) {
                scrolledY = 0
            }

            // The threshold is half the top layout height. Example: a height of 400 gives 200. At
            // scrolledY 250 with alpha 0 the bars become opaque, and back at 150 with alpha 1 they
            // turn transparent again.
            if (scrolledY >= topHeight shr 1) {
                // These two returns skip the flip when the alpha already matches the side of the
                // threshold. Each crossing therefore toggles once instead of on every scroll
                // event.
                if (titleBar?.getAlpha() == 1f) {
                    return
                }
            } else if (scrolledY < topHeight shr 1) {
                if (titleBar?.getAlpha() == 0f) {
                    return
                }
            }
            // Reaching this point means the alpha is on the wrong side, so it is inverted. The
            // status bar, title bar and money icon always switch together.
            if (titleBar?.getAlpha() == 1f) {
                statusBar?.setAlpha(0f)
                titleBar?.setAlpha(0f)
                ivMoneyIcon?.setAlpha(0f)
            } else {
                statusBar?.setAlpha(1f)
                titleBar?.setAlpha(1f)
                ivMoneyIcon?.setAlpha(1f)
            }
        }
    }

    /**
     * Inflates layout_fragment_home without attaching it. The child views are looked up later by
     * the init calls in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> =
                arrayOf<Class<*>?>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(inflater, container, savedInstanceState),
                    clsArr,
                    this,
                    thunder,
                    false,
                    12406
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(inflater, container, savedInstanceState),
                    clsArr,
                    this,
                    thunder,
                    false,
                    12406
                ) as View?
            }
        }
        return inflater.inflate(R.layout.layout_fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), clsArr, this, thunder, false, 12407)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), clsArr, this, thunder, false, 12407)
                return
            }
        }

        super.onViewCreated(view, savedInstanceState)
        // The status bar is set to non-light mode here and again whenever updateStatusBarLightMode
        // is called.
        StatusBarUtil.setLightMode(getActivity(), false)

        // Order matters. initRecyclerView creates recyclerView, recyclerViewHelper and config,
        // which initTopBar (through updateTitleBar), initHeaderFooterView and loadRecommend all
        // read. Run any later, those calls would find nulls and skip their work.
        this.initRecyclerView()
        this.initTopBar()
        this.initHeaderFooterView()
        this.initBottomTab()

        // The first load is attempted here directly. The resume and visibility paths go through
        // lazyRefreshData instead.
        this.loadRecommend()
        this.showHomeGuide()

        HomeActivity.bindChildRecyclerView(recyclerView)
    }

    private fun showHomeGuide() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12408)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12408)
            return
        }
        // The guide is skipped once the stored flag is true, or when the host is not a
        // HomeActivity. showGuide receives this fragment.
        val homeGuideShown = DefaultSetting.getInstance().mBoolean5000ShowHomeGuide
        if (homeGuideShown.isTrue() || getActivity() == null || getActivity() !is HomeActivity) {
            return
        }
        (getActivity() as HomeActivity).showGuide(this)
    }

    private fun initBottomTab() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12409)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12409)
            return
        }
        // getActivity()!! throws if the fragment is detached. initBottomTab is only called from
        // onViewCreated, while the fragment is attached.
        rocketTabHelper = RocketTabHelper(getActivity()!!, "tab_home")

        val ctx: Context? = getContext()
        // The tab helper is only obtained when the context is a HomeActivity. Otherwise
        // mainTabHelper stays null, and showReturnToTop, scrollPageCallBack and onTabSelected all
        // return early.
        if (ctx is HomeActivity) {
            mainTabHelper = ctx.getMainTabHelper()
            mainTabHelper?.addTabChangeListener(this)
            rocketTabHelper?.setMainTabHelper(mainTabHelper)
        }
        // The float ad view must be found before updateFloatButtonAd, which reads ivFloatAd.
        ivFloatAd = findViewById<ImageView>(R.id.iv_float_ad)
        updateFloatButtonAd()
    }

    private fun initTopBar() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12410)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12410)
            return
        }
        viewTop = findViewById<View>(R.id.layout_top)
        statusBar = findViewById<View>(com.netease.xy2cbg.R.id.status_bar)
        ivMoneyIcon = findViewById<View>(R.id.iv_cbg_icon)
        titleBar = findViewById<View>(R.id.layout_title)
        ivCenterBrand = findViewById<View>(R.id.iv_center_brand)
        viewOfficialTip = findViewById<View>(R.id.layout_official_tip)
        findViewById<View>(R.id.layout_msg)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val thunder: Thunder? = thunder
                    if (thunder != null) {
                        val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(View::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(v), clsArr, this, thunder, false, 12442)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(v), clsArr, this, thunder, false, 12442)
                            return
                        }
                    }

                    // The click is traced with the label "home" before any navigation.
                    CrashReporter.getInstance().traceClickWithLabel(v, ClickActions.CLICK_MESSAGE, "home")
                    val product: ProductFactory? = ProductFactory.getCurrent()
                    // With no current product the message screen is not opened; NewMainActivity is
                    // launched instead.
                    if (product == null) {
                        NewMainActivity.launch(getActivity())
                        return
                    }
                    // The message category screen is opened only through runAfterLogin, so it
                    // waits for login rather than opening straight away.
                    runAfterLogin(object : Runnable {
                        override fun run() {
                            val thunder: Thunder? = thunder
                            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12443)) {
                                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12443)
                                return
                            }
                            MessageCategoryActivity.openMessageCategoryActivity(getActivity())
                        }
                    })
                }
            })
        ivMsgRedDot = findViewById<View>(R.id.iv_msg_red_dot)
        // The first alpha setup runs here, once all the bar views are found.
        updateTitleBar()
    }

    private fun updateTitleBar() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12411)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12411)
            return
        }
        // The top ad source follows the same rule as the float ad: the default product config when
        // no product is current, otherwise the current product's advertise loader.
        advertiseTop = if (ProductFactory.getCurrent() == null) {
            GlobalConfig.getInstance().getDefaultProductConfig()?.getTopAdvertise()
        } else {
            ProductFactory.getCurrent()?.getProductAdvertiseLoader()?.getTopAdvertise()
        }
        // advertiseTop is refreshed even when the bars are not touched, so toggleTitleBar always
        // sees the latest ad.
        if (statusBar == null) return
        // Alphas are only reset while the list is at its top. Once it has scrolled, toggleTitleBar
        // controls them.
        if ((recyclerView?.computeVerticalScrollOffset() ?: 0) > 0) return

        // At the top, no ad icon gives opaque bars. An ad icon makes them transparent so the ad
        // shows through until the user scrolls past half the top layout.
        if (advertiseTop == null || TextUtils.isEmpty(advertiseTop!!.icon)) {
            statusBar?.setAlpha(1f)
            titleBar?.setAlpha(1f)
            ivMoneyIcon?.setAlpha(1f)
        } else {
            statusBar?.setAlpha(0f)
            titleBar?.setAlpha(0f)
            ivMoneyIcon?.setAlpha(0f)
        }
    }

    private fun initHeaderFooterView() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12412)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12412)
            return
        }
        // The header and footers are built against the RecyclerView as their parent. Without it
        // none are created, and the holder fields stay null.
        val recyclerView = recyclerView
        if (recyclerView != null) {
            val parent: ViewGroup = recyclerView
            topViewHolder = HomeTopViewHolder.create(parent)
            loginViewHolder = HomeFooterLoginViewHolder.create(parent)
            dataLoadingViewHolder = DataLoadingViewHolder.create(parent)

            if (topViewHolder != null) {
                recyclerViewHelper?.addHeaderView(topViewHolder!!.mView)
            }

            if (loginViewHolder != null) {
                // The login footer is added before the loading footer. setLoginViewVisible later
                // shows or hides it as pages load.
                recyclerViewHelper?.addFooterView(loginViewHolder!!.mView)
            }

            if (dataLoadingViewHolder != null) {
                // Retry goes through lazyRefreshData, so it reloads only while the fragment is
                // resumed and visible and isDataValid is false.
                dataLoadingViewHolder!!.setOnRetryListener(object : DataLoadingViewHolder.OnRetryListener {
                    override fun onRetry() {
                        val thunder: Thunder? = thunder
                        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12444)) {
                            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12444)
                            return
                        }
                        lazyRefreshData()
                    }
                })
                recyclerViewHelper?.addFooterView(dataLoadingViewHolder!!.mView)
            }
        }
    }

    private fun initRecyclerView() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12413)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12413)
            return
        }
        viewFocus = findViewById<View>(R.id.layout_focus)
        recyclerView = findViewById<RecyclerView>(R.id.home_fragment_recycler_view)

        // From here on the adapter and the page callbacks share dataList.
        cbgMultiAdapter.setItems(dataList)

        cbgMultiAdapter.register(HomeEquip::class.java, HomeEquipViewBinder())
        cbgMultiAdapter.setOnItemClickedListener(this)

        if (recyclerView != null) {
            // Caps the recycled view pool at 10 for the view type index that the adapter's type
            // pool reports for Equip.
            val recycledViewPool: RecyclerView.RecycledViewPool? = recyclerView!!.getRecycledViewPool()
            recycledViewPool?.setMaxRecycledViews(
                cbgMultiAdapter.getTypePool().firstIndexOf(Equip::class.java),
                10
            )
        }
        recyclerViewHelper = FlowRecyclerViewHelper<Any>(getContext())
        recyclerViewHelper?.attachRecyclerView(recyclerView)
        // The same scroll listener object is attached each time the view is created.
        recyclerViewHelper?.addOnScrollListener(scrollListener)
        // The config is created last, so it is handed to a helper that already has the
        // RecyclerView attached.
        this.initRecyclerListConfig()
    }

    /**
     * Adds two login actions and the personalized recommendation switch to the base action list.
     * handleBroadcast reacts to exactly these three.
     */
    protected override fun setupActions(actions: MutableList<String>) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(actions), clsArr, this, thunder, false, 12414)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(actions), clsArr, this, thunder, false, 12414)
                return
            }
        }

        super.setupActions(actions)
        actions.add(CbgIntent.ACTION_LOGIN_STATUS_INVALID)
        actions.add(CbgIntent.ACTION_LOGIN)
        actions.add("local.personalized_recommend_switch")
    }

    override fun handleBroadcast(action: String, intent: Intent) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(String::class.java, Intent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(action, intent), clsArr, this, thunder, false, 12415)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(action, intent), clsArr, this, thunder, false, 12415)
                return
            }
        }
        super.handleBroadcast(action, intent)
        if (TextUtils.equals(action, CbgIntent.ACTION_LOGIN_STATUS_INVALID) ||
            TextUtils.equals(action, CbgIntent.ACTION_LOGIN) ||
            TextUtils.equals(action, "local.personalized_recommend_switch")
        ) {
            // On a login change or the recommendation switch, the list scrolls to the top and
            // focus moves off it. The data and the header's two sections are then marked stale,
            // and a reload is attempted.
            recyclerView?.smoothScrollToPosition(0)
            viewFocus?.requestFocus()
            recyclerView?.clearFocus()
            // Must be cleared before lazyRefreshData, since loadRecommend returns while it is
            // true.
            isDataValid = false
            setHotRecoGameInvalid()
            lazyRefreshData()
        }
    }

    override fun onResume() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12416)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12416)
            return
        }

        super.onResume()
        // The reload on resume does nothing while isDataValid is true. The message red dot is
        // refreshed on every resume.
        lazyRefreshData()
        updateMsgRedPoint()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(isVisibleToUser), clsArr, this, thunder, false, 12417)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(isVisibleToUser), clsArr, this, thunder, false, 12417)
                return
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible triggers the same refresh as onResume. lazyRefreshData also checks the
        // hint itself, so a call made just before the hint takes effect still loads nothing.
        if (isVisibleToUser) {
            lazyRefreshData()
            updateMsgRedPoint()
        }

        //延迟更新火箭icon状态
        if (rocketTabHelper != null && mainTabHelper != null && mainTabHelper!!.mView != null) {
            // Runs only when both tab helpers and the tab view exist. The Runnable keeps the
            // isVisibleToUser value from this call and passes it to onVisibleChanged after 50 ms.
            mainTabHelper!!.mView
                .postDelayed(object : Runnable {
                    override fun run() {
                        val thunder: Thunder? = thunder
                        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12445)) {
                            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12445)
                            return
                        }
                        rocketTabHelper?.onVisibleChanged(isVisibleToUser)
                    }
                }, 50)
        }
    }

    private fun lazyRefreshData() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12418)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12418)
            return
        }
        // Both conditions are needed. Example: a broadcast that arrives while the fragment is
        // paused sets isDataValid false, and the actual load then happens on the next onResume.
        if (isResumed && getUserVisibleHint()) {
            loadRecommend()
            // Header sections are refreshed only when at least one is not loaded yet, as after
            // setHotRecoGameInvalid.
            if (topViewHolder != null && !topViewHolder!!.isAllLoaded()) {
                topViewHolder!!.refreshAll()
            }
        }
    }

    private fun setLoginViewVisible(visible: Boolean) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(visible), clsArr, this, thunder, false, 12419)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(visible), clsArr, this, thunder, false, 12419)
                return
            }
        }
        LogUtil.log(TAG, "setLoginViewVisible-->$visible")
        // Visibility goes through the holder's setVisibility, with the holder's own root view.
        if (visible) {
            if (loginViewHolder != null) {
                loginViewHolder!!.setVisibility(View.VISIBLE, loginViewHolder!!.mView)
            }
        } else {
            if (loginViewHolder != null) {
                loginViewHolder!!.setVisibility(View.GONE, loginViewHolder!!.mView)
            }
        }
    }

    private fun setLoadStateView(state: STATE) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(STATE::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(state), clsArr, this, thunder, false, 12420)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(state), clsArr, this, thunder, false, 12420)
                return
            }
        }

        LogUtil.log(TAG, "setLoadStateView-->$state")

        // These three states go to refreshState; any other value hides the footer view.
        if (state == STATE.NETWORK_ERROR || state == STATE.EMPTY_DATA || state == STATE.LOADING_DATA) {
            refreshState(state)
        } else {
            dataLoadingViewHolder?.setVisibility(View.GONE, dataLoadingViewHolder?.mView)
        }
    }

    private fun refreshState(state: STATE) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(STATE::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(state), clsArr, this, thunder, false, 12421)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(state), clsArr, this, thunder, false, 12421)
                return
            }
        }

        // Does nothing if the holder was not created. GONE and EMPTY_DATA_WITHOUT_LOGIN never
        // reach this method.
        if (dataLoadingViewHolder != null) {
            if (state == STATE.EMPTY_DATA) {
                dataLoadingViewHolder!!.showEmpty()
            } else if (state == STATE.NETWORK_ERROR) {
                dataLoadingViewHolder!!.showNetworkError()
            } else if (state == STATE.LOADING_DATA) {
                dataLoadingViewHolder!!.showLoading()
            }
        }
    }

    private fun handleBrandIcon(dy: Int) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(dy), clsArr, this, thunder, false, 12422)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dy), clsArr, this, thunder, false, 12422)
                return
            }
        }
        // Same measurement guard as toggleTitleBar, but this one runs whether or not there is a
        // top ad.
        val topHeight: Int = viewTop?.height ?: 0
        if (topHeight <= 0) {
            return
        }

        if (recyclerView != null && !recyclerView!!.canScrollVertically(-1)) {
            scrolledY = 0
        }

        // Fraction of the top layout scrolled, clamped to 0..1. Example: scrolledY 100 over a
        // height of 400 gives 0.25, so the brand icon shows at 0.75 and the official tip at 0.25.
        // Past 400 the brand is hidden and the tip is fully shown.
        var offset: Float = scrolledY.toFloat() / topHeight
        if (offset > 1) {
            offset = 1f
        } else if (offset < 0) {
            offset = 0f
        }
        ivCenterBrand?.setAlpha(1 - offset)
        viewOfficialTip?.setAlpha(offset)
    }

    override fun onSwitchGameSuccess() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12423)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12423)
            return
        }
        super.onSwitchGameSuccess()
        // After a game switch the login footer rule is applied again: visible only from page 2
        // onward and only when logged out. Example: page 2 while logged out shows it; page 1, or a
        // null config read as 0, hides it.
        config?.onGameSwitched()
        setLoginViewVisible((config?.currentPage ?: 0) >= 2 && !LoginInformation.getInstance().isLogin())
    }

    private fun initRecyclerListConfig() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12424)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12424)
            return
        }
        // The subclass hooks the paging callbacks so that each page result updates dataList, the
        // footers and isDataValid.
        config = object : NewHomeListConfig(getContext(), cbgMultiAdapter) {
            override fun onPageLoaded(curPage: Int, l: MutableList<Any>?, json: JSONObject?) {
                val thunder: Thunder? = thunder
                if (thunder != null) {
                    val clsArr: Array<Class<*>?> =
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType, List::class.java, JSONObject::class.java)
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(curPage, l, json),
                            clsArr,
                            this as Any,
                            thunder,
                            false,
                            12446
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(curPage, l, json),
                            clsArr,
                            this as Any,
                            thunder,
                            false,
                            12446
                        )
                        return
                    }
                }

                super.onPageLoaded(curPage, l, json)
                // The login footer appears once page 2 or later has loaded and the user is logged
                // out.
                setLoginViewVisible(curPage >= 2 && !LoginInformation.getInstance().isLogin())
            }

            override fun onReset() {
                val thunder: Thunder? = thunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this as Any, thunder, false, 12447)) {
                    ThunderUtil.dropVoid(arrayOf(), null, this as Any, thunder, false, 12447)
                    return
                }
                super.onReset()
                // A reset hides the login footer until a later page shows it again.
                setLoginViewVisible(false)
            }

            override fun onFirstPageLoaded(l: MutableList<Any>?) {
                val thunder: Thunder? = thunder
                if (thunder != null) {
                    val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(List::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(l), clsArr, this as Any, thunder, false, 12448)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(l), clsArr, this as Any, thunder, false, 12448)
                        return
                    }
                }

                super.onFirstPageLoaded(l)
                // The first page replaces the whole list, and a null list is treated as empty.
                dataList.clear()
                dataList.addAll(l ?: ArrayList<Any?>())
                cbgMultiAdapter.notifyDataSetChanged()
                if (topViewHolder != null) {
                    topViewHolder!!.mView.setVisibility(View.VISIBLE)
                }
                // An empty or null page shows the empty footer; otherwise the footer is hidden.
                // isDataValid becomes true either way, so an empty result is not reloaded on
                // resume.
                setLoadStateView(if (CollectionUtil.isEmpty(l)) STATE.EMPTY_DATA else STATE.GONE)
                isDataValid = true
            }

            override fun onMorePageLoaded(l: MutableList<Any>?) {
                val thunder: Thunder? = thunder
                if (thunder != null) {
                    val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(List::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(l), clsArr, this as Any, thunder, false, 12449)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(l), clsArr, this as Any, thunder, false, 12449)
                        return
                    }
                }

                super.onMorePageLoaded(l)
                // Appends the page to the end of the list. A null list throws here because of the
                // !! operator.
                dataList.addAll(l!!)
                cbgMultiAdapter.notifyDataSetChanged()
            }

            override fun shouldRequest(task: CbgHttpRequest?, curPage: Int): Boolean {
                val thunder: Thunder? = thunder
                if (thunder != null) {
                    val clsArr: Array<Class<*>?> =
                        arrayOf<Class<*>?>(CbgHttpRequest::class.java, Int::class.javaPrimitiveType)
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(task, curPage),
                            clsArr,
                            this as Any,
                            thunder,
                            false,
                            12450
                        )
                    ) {
                        return ThunderUtil.drop(
                            arrayOf<Any?>(task, curPage),
                            clsArr,
                            this as Any,
                            thunder,
                            false,
                            12450
                        ) as Boolean
                    }
                }

                // Without a context no request is made.
                if (getContext() == null) {
                    return false
                }
                // On page 1 without network the error footer is shown, but true is still returned,
                // so the request goes ahead anyway.
                if (curPage == 1 && !NetworkUtil.isConnected(getContext())) {
                    setLoadStateView(STATE.NETWORK_ERROR)
                }
                return true
            }

            override fun onStartLoad(curPage: Int) {
                val thunder: Thunder? = thunder
                if (thunder != null) {
                    val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(curPage), clsArr, this as Any, thunder, false, 12451)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(curPage), clsArr, this as Any, thunder, false, 12451)
                        return
                    }
                }

                // The loading footer is shown only for page 1, before the base class starts the
                // load. Later pages load without it.
                if (curPage == 1) {
                    setLoadStateView(STATE.LOADING_DATA)
                }
                super.onStartLoad(curPage)
            }
        }
        recyclerViewHelper?.setConfig(config)
    }

    private fun loadRecommend() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12425)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12425)
            return
        }
        // Skips when the data is current, the helper is missing or a load is already running, so
        // repeated calls from resume, visibility and retry do not stack requests.
        if (isDataValid) return
        if (recyclerViewHelper == null) return
        if (config != null && config!!.isLoading) return
        LogUtil.log(TAG, "loadRecommend-->")
        val params: MutableMap<String, String> = HashMap<String, String>()
        // Each page asks for 15 items, with view_loc set to reco_newhome.
        params.put("num_per_page", "15")
        params.put("view_loc", "reco_newhome")
        // When the personalized switch is off, results are ordered by selling_time, newest first.
        if (!SettingManager.getInstance().mHasSwitchPersonalizedRecommend.isEnabled()) {
            params.put("order_by", "selling_time DESC")
        }
        val request: CbgHttpRequest =
            CbgHttpRequest(GlobalConfig.getInstance().getHttpUrl() + "recommend/recommd_home", params, null)
        // The request is handed to config before refresh, so the refresh uses this request.
        config?.setRequest(request)

        recyclerViewHelper?.refresh()
    }

    private fun scrollPageCallBack(showReturnToTop: Boolean) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(showReturnToTop), clsArr, this, thunder, false, 12426)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(showReturnToTop), clsArr, this, thunder, false, 12426)
                return
            }
        }
        // Without the tab helper the rocket is not updated. The current visibility hint is passed
        // along with the flag.
        if (mainTabHelper == null) return
        rocketTabHelper?.update(getUserVisibleHint(), showReturnToTop)
    }

    override fun onTabSelected(tab: String, index: Int) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(tab, index), clsArr, this, thunder, false, 12427)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(tab, index), clsArr, this, thunder, false, 12427)
                return
            }
        }

        if (mainTabHelper == null || rocketTabHelper == null) {
            return
        }
        // A second selection of the home tab while the rocket is showing scrolls the list back to
        // the top. lastTab is updated on every selection that gets past the null checks.
        if (tab === "tab_home" && lastTab === "tab_home") {
            if (rocketTabHelper != null && rocketTabHelper!!.isRocketShowing()) {
                recyclerView?.smoothScrollToPosition(0)
            }
        }
        lastTab = tab
    }

    override fun onDestroyView() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12428)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12428)
            return
        }

        super.onDestroyView()
        // Removes the listener added in initBottomTab, because mainTabHelper comes from the
        // activity and outlives this view.
        if (mainTabHelper != null) {
            mainTabHelper!!.removeTabChangeListener(this)
        }
    }

    override fun updateStatusBarLightMode(activity: Activity?, force: Boolean) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(Activity::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(activity, force),
                    clsArr,
                    this,
                    thunder,
                    false,
                    12429
                )
            ) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, force), clsArr, this, thunder, false, 12429)
                return
            }
        }

        // force is not read; the mode is always set to non-light.
        StatusBarUtil.setLightMode(activity, false)
    }

    override fun onUserDataUpdate(userData: UserData) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(UserData::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(userData), clsArr, this, thunder, false, 12430)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(userData), clsArr, this, thunder, false, 12430)
                return
            }
        }
        super.onUserDataUpdate(userData)
        // User data updates can change the new message count, so the red dot is refreshed.
        updateMsgRedPoint()
    }

    private fun updateMsgRedPoint() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12431)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12431)
            return
        }
        if (ivMsgRedDot != null) {
            // Example: a count of 0 hides the dot, and a count of 3 shows it.
            val total: Int = UserData.get().getNewMsgCount()
            ivMsgRedDot?.visibility = if (total <= 0) View.GONE else View.VISIBLE
        }
    }

    override fun onItemClicked(view: View, position: Int, data: Any) {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> =
                arrayOf<Class<*>?>(View::class.java, Int::class.javaPrimitiveType, Any::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, position, data), clsArr, this, thunder, false, 12432)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, position, data), clsArr, this, thunder, false, 12432)
                return
            }
        }

        // Only HomeEquip items are handled; any other data is ignored.
        if (data !is HomeEquip) return
        // Items of product "xyq" need the current identifier to be "xyq". Otherwise a confirm
        // dialog offers a game switch, and this click ends at the return below.
        if (data.product == "xyq" && SettingData.getCurrentIdentifier() != "xyq") {
            DialogUtil.confirm(
                getContext(),
                "切换至梦幻端游方可继续查看",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val thunder: Thunder? = thunder
                        if (thunder != null) {
                            val clsArr: Array<Class<*>?> =
                                arrayOf<Class<*>?>(DialogInterface::class.java, Int::class.javaPrimitiveType)
                            if (ThunderUtil.canDrop(
                                    arrayOf<Any?>(dialog, which),
                                    clsArr,
                                    this as Any,
                                    thunder,
                                    false,
                                    12452
                                )
                            ) {
                                ThunderUtil.dropVoid(
                                    arrayOf<Any?>(dialog, which),
                                    clsArr,
                                    this as Any,
                                    thunder,
                                    false,
                                    12452
                                )
                                return
                            }
                        }

                        // The switch needs a FragmentActivity context; otherwise confirming does
                        // nothing.
                        if (getContext() is FragmentActivity) {
                            val switchHelper: GameSwitchHelper =
                                GameSwitchHelper(getContext() as FragmentActivity)
                            switchHelper.setOnSelectGameListener(object : GameSwitchHelper.OnSelectGameListener {
                                override fun onSelectGameSuccess() {
                                    val thunder: Thunder? = thunder
                                    if (thunder != null && ThunderUtil.canDrop(
                                            arrayOf(),
                                            null,
                                            this,
                                            thunder,
                                            false,
                                            12453
                                        )
                                    ) {
                                        ThunderUtil.dropVoid(
                                            arrayOf(),
                                            null,
                                            this,
                                            thunder,
                                            false,
                                            12453
                                        )
                                        return
                                    }
                                    try {
                                        // After a successful switch this waits 50 ms on the main
                                        // handler, then, after login, calls onItemClicked again
                                        // with the same view, position and data, so the check
                                        // above runs once more.
                                        HandlerUtil.getMainHandler().postDelayed(object : Runnable {
                                            override fun run() {
                                                val thunder: Thunder? = thunder
                                                if (thunder != null && ThunderUtil.canDrop(
                                                        arrayOf(),
                                                        null,
                                                        this,
                                                        thunder,
                                                        false,
                                                        12454
                                                    )
                                                ) {
                                                    ThunderUtil.dropVoid(
                                                        arrayOf(),
                                                        null,
                                                        this,
                                                        thunder,
                                                        false,
                                                        12454
                                                    )
                                                    return
                                                }
                                                runAfterLogin(object : Runnable {
                                                    override fun run() {
                                                        val thunder: Thunder? = thunder
                                                        if (thunder != null && ThunderUtil.canDrop(
                                                                arrayOf(),
                                                                null,
                                                                this,
                                                                thunder,
                                                                false,
                                                                12455
                                                            )
                                                        ) {
                                                            ThunderUtil.dropVoid(
                                                                arrayOf(),
                                                                null,
                                                                this,
                                                                thunder,
                                                                false,
                                                                12455
                                                            )
                                                            return
                                                        }
                                                        onItemClicked(view, position, data)
                                                    }
                                                })
                                            }
                                        }, 50L)
                                    } catch (e: Exception) {
                                        // Exceptions thrown while posting are reported rather than
                                        // rethrown.
                                        ErrorReporter.report(e)
                                    }
                                }
                            })
                            // The listener is set before switchGame starts, so the success
                            // callback is not missed.
                            switchHelper.switchGame("xyq")
                        }
                    }
                })
            return
        }

        // The tag goes on a clone of recoHome rather than on the shared field.
        val scanAction: ScanAction = ScanAction.recoHome.clone()
        if (!TextUtils.isEmpty(data.tag_key)) {
            scanAction.withTag(data.tag_key)
        }

        // "xyq" items open by order serial when eid is empty and by eid otherwise, both carrying
        // the item tag under key_tag. Other products open EquipInfoActivity with the item
        // converted by toEquip.
        if (TextUtils.equals("xyq", data.product)) {
            val bundle: Bundle = Bundle()
            bundle.putString("key_tag", data.tag)
            if (TextUtils.isEmpty(data.eid)) {
                EquipJumpHelper.openByOrderSn(
                    getContext(),
                    data.serverid,
                    data.game_ordersn,
                    scanAction,
                    bundle
                )
            } else {
                EquipJumpHelper.openByEid(
                    getContext(),
                    data.serverid,
                    data.eid,
                    scanAction,
                    bundle
                )
            }
        } else {
            EquipInfoActivity.showEquip(
                getActivity(),
                data.toEquip(),
                scanAction
            )
        }

        // The product is saved as the last product only when it is non-empty.
        if (!data.product.isNullOrEmpty()) {
            DefaultSetting.getInstance().saveLastProduct(data.product)
        }

        // The click is traced with the adapter position as its label.
        CrashReporter.getInstance().traceClickWithLabel(view, ClickActions.CLICK_HOME_RECO_EQUIP, position.toString())
    }

    override fun onItemLongClicked(view: View, position: Int, data: Any): Boolean {
        val thunder: Thunder? = thunder
        if (thunder != null) {
            val clsArr: Array<Class<*>?> =
                arrayOf<Class<*>?>(View::class.java, Int::class.javaPrimitiveType, Any::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(view, position, data),
                    clsArr,
                    this,
                    thunder,
                    false,
                    12433
                )
            ) {
                return (ThunderUtil.drop(
                    arrayOf<Any?>(view, position, data),
                    clsArr,
                    this,
                    thunder,
                    false,
                    12433
                ) as Boolean)
            }
        }
        // Long clicks are not consumed.
        return false
    }

    public override fun onAdvertiseUpdate() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12434)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12434)
            return
        }
        super.onAdvertiseUpdate()
        // An ad update refreshes the top bar alphas, the header and the float ad, in that order.
        updateTitleBar()
        updateAdvertise()
    }

    private fun updateAdvertise() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12435)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12435)
            return
        }
        if (topViewHolder != null) {
            topViewHolder!!.refresh()
        }
        updateFloatButtonAd()
    }

    private fun setHotRecoGameInvalid() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12436)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12436)
            return
        }
        if (topViewHolder != null) {
            // Marks the header's latest trade and recommendation sections as unloaded, so the
            // isAllLoaded check in lazyRefreshData triggers refreshAll.
            topViewHolder!!.setLatestTradeLoaded(false)
            topViewHolder!!.setRecommendLoaded(false)
        }
    }

    private fun updateFloatButtonAd() {
        val thunder: Thunder? = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 12437)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 12437)
            return
        }
        // The source is chosen from mProductFactory here, whereas updateTitleBar asks
        // ProductFactory.getCurrent().
        val advertise: Advertise? = if (mProductFactory == null) {
            GlobalConfig.getInstance().getDefaultProductConfig()?.getFloatAdvertise()
        } else {
            mProductFactory?.getProductAdvertiseLoader()?.getFloatAdvertise()
        }
        if (ivFloatAd != null) {
            // With no ad the view is hidden; with an ad it is shown and filled below.
            ivFloatAd?.visibility = if (advertise == null) View.GONE else View.VISIBLE
        }
        if (advertise != null) {
            // The click handler launches the same advertise object that was loaded into the view.
            ImageLoader.getInstance().load(ivFloatAd, advertise.icon)
            ivFloatAd?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val thunder: Thunder? = thunder
                    if (thunder != null) {
                        val clsArr: Array<Class<*>?> = arrayOf<Class<*>?>(View::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(v), clsArr, this, thunder, false, 12456)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(v), clsArr, this, thunder, false, 12456)
                            return
                        }
                    }
                    AdvertiseLauncher().launch(getContext(), advertise)
                }
            })
            // After binding, the exposure check runs at once on the parent view, so an ad already
            // on screen can be counted without waiting for a scroll.
            ExposureManager.getInstance().bindAdvertise(ivFloatAd, advertise)
            ivFloatAd?.let {
                ExposureManager.getInstance().checkViewExposure(getContext(), it.parent as View)
            }
            AdvertiseViewHelper.bindLabel(ivFloatAd, advertise)
        }
    }

    /**
     * Left empty: this fragment takes no action when the tab configuration changes.
     */
    override fun onTabConfigChanged() {
    }

    companion object {
        /**
         * Log tag used by the LogUtil calls in this class.
         */
        private const val TAG = "HomeFragment"

        /**
         * Hook checked at the top of every method. While it is null, every method runs its own
         * body.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
