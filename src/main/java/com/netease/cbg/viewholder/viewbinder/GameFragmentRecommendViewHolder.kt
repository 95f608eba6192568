/*
 * Builds a home-screen block holding a tab strip and a ViewPager with one recommendation list per
 * tab. The constructor reads the tab set from product config, makes one RecommendPage per tab, and
 * starts loading only the "all_kind" tab at once; other tabs load when selected. Each page wraps a
 * RecyclerView, a FlowListView and a paged loader that fills a MainHomeEquipAdapter, and it shows
 * a state view when the list is empty. When the view is attached, the parent container is resized
 * and a single ad-text request runs, after which tab widths are adjusted. Outside callers push
 * cached items, item height, background state and server changes through the public methods.
 */
package com.netease.cbg.viewholder.viewbinder

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbg.models.RecommendLiveHttpModel
import com.netease.cbg.activities.WebActivity
import com.netease.cbg.setting.SettingManager
import com.netease.cbg.util.EquipRouter
import com.netease.cbg.widget.nestedscroll.NestedChildRecyclerView
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.CollectionUtil
import com.netease.cbgbase.utils.DimenUtil
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbgbase.utils.ResourceUtil
import com.netease.cbgbase.utils.ScreenUtil
import com.netease.cbgbase.widget.flowlist.FlowListView
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.adapter.MainHomeEquipAdapter
import com.netease.xyqcbg.common.EquipDetailLauncher
import com.netease.xyqcbg.net.HttpError
import com.netease.xyqcbg.net.ResponseCallback
import com.netease.xyqcbg.net.RecommendRequest
import com.netease.cbg.statis.ScanAction
import com.netease.cbg.common.ExposureManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.widget.flowlist.PagedListLoader
import org.json.JSONException
import org.json.JSONObject

class GameFragmentRecommendViewHolder(
    view: View,
    productFactory: ProductFactory
) : AbsViewHolder(view) {

    private var productFactory = productFactory

    private val tabLayout: TabLayout = findViewById(R.id.tab_layout) as TabLayout
    private val tabContainer: RelativeLayout = findViewById(R.id.tab_container_recommend) as RelativeLayout
    private val viewPager: ViewPager = findViewById(R.id.viewPager) as ViewPager
    /**
     * Page order matches tabInfos and the pager positions, because both are built in the same
     * loop.
     */
    private val pages = ArrayList<RecommendPage>()
    private var backgroundVisible = true
    /**
     * Items pushed in by cacheKindEquips, keyed by tab kindId.
     */
    private val equipCache = HashMap<String, List<Equip>>()
    /**
     * Stays 0 until setItemHeight is called; any value of 500 or less falls back to screenHeight
     * when the container is sized.
     */
    private var itemHeight = 0
    private var serverId = productFactory.Session.serverId
    /**
     * Screen height minus status bar, navigation bar and 50dp; set once in init.
     */
    private val screenHeight: Int
    private val tabInfos: ArrayList<TabInfo>

    /**
     * Index of the last ccLive tab, or -1 if no tab is live; the ad tag is shown only on this tab.
     */
    private var defaultTabIndex = -1
    private var currentPage: RecommendPage? = null
    /**
     * Set only when the ad request succeeds, or when there is no live tab, so a failed request is
     * tried again on the next attach.
     */
    private var adRequested = false

    /**
     * One tab's page: builds its own request, loader and adapter in init, then loads through
     * loadMore (first load) or refreshPage (reload).
     */
    inner class RecommendPage(val tabInfo: TabInfo, parent: ViewGroup) {

        val pageView =
            LayoutInflater.from(parent.context).inflate(R.layout.recommend_page_layout, parent, false)
        val recyclerView = pageView.findViewById<NestedChildRecyclerView>(R.id.nested_child_recycler_view)
        val showMoreView = LayoutInflater.from(pageView.context).inflate(R.layout.show_more_item, recyclerView, false)
        private val stateView = pageView.findViewById<TextView>(R.id.list_state_view)
        private val listLoader: PagedListLoader<Equip>
        private val requestParams: Bundle
        private val requestConfig: RecommendRequest
        private var flowList: FlowListView<Equip>
        var adapter: MainHomeEquipAdapter
            private set
        private var aggregationUrl: String? = null

        /**
         * A null or empty list hides the RecyclerView and swaps the state view's animated top
         * drawable for the static empty icon; any other list shows the RecyclerView.
         */
        private fun updateEmptyState(datas: List<Equip>?) {
            if (CollectionUtil.isEmpty(datas)) {
                recyclerView.visibility = View.GONE
                stateView.visibility = View.VISIBLE
                stateView.animation?.cancel()
                stateView.text = "暂无推荐"
                stateView.textSize = 16f
                stateView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(pageView.context, R.drawable.icon_placeholder_empty),
                    null, null
                )
            } else {
                recyclerView.visibility = View.VISIBLE
                stateView.visibility = View.GONE
            }
        }

        /**
         * 初始化列表加载器和请求配置
         */
        private fun initListLoader() {
            // Live tabs fetch a single page, so load-more is turned off for them.
            requestConfig.setLoadMoreEnabled(!tabInfo.ccLive)

            listLoader.setRequestConfig(requestConfig)
            flowList.setListLoader(listLoader)
        }

        /**
         * Real equips open the detail screen, with the scan action cloned and tagged with the
         * clicked position; any other item goes through EquipRouter. An exception from either path
         * is only printed.
         */
        private fun onEquipItemClick(
            adapter: MainHomeEquipAdapter,
            parent: ViewGroup,
            recyclerView: RecyclerView,
            view: View,
            pos: Int,
            itemId: Long
        ) {
            try {
                val equip = adapter.getItem(pos)
                if (equip.isRealEquip) {
                    EquipDetailLauncher.showDetail(parent.context, equip, ScanAction.recoHome.clone().withPosition(pos))
                } else {
                    EquipRouter.open(parent.context, equip, "reco_home")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        inner class RecommendListLoader(parent: ViewGroup) : PagedListLoader<Equip>(parent.context) {

            override fun onRequestError(e: HttpError): Boolean {
                // A failed request shows the empty state only when the list shows no items.
                if (adapter.itemCount == 0) {
                    updateEmptyState(null)
                }
                return super.onRequestError(e)
            }

            /**
             * Live tabs are parsed into two-stream rows, and other tabs into equips. A
             * JSONException yields null instead of being thrown.
             */
            override fun parseList(json: JSONObject?): List<Equip>? {
                return try {
                    if (tabInfo.ccLive) parseLiveList(json) else EquipDetailLauncher.parseEquipList(json, true)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }

            /**
             * After new data is set, if the nested parent cannot scroll further down, the child
             * list is scrolled by one pixel so that its scroll listeners (exposure) run when it
             * moves.
             */
            override fun setDatas(datas: MutableList<Equip>?) {
                super.setDatas(datas)
                adapter.setDatas(datas)
                adapter.notifyDataSetChanged()
                val layoutManager = recyclerView.findNestedParent()
                layoutManager?.let {
                    if (!it.canScrollVertically(1)) {
                        recyclerView.scrollBy(0, 1)
                    }
                }
            }

            override fun addDatas(newData: MutableList<Equip>?) {
                super.addDatas(newData)
                adapter.addAll(newData)
                adapter.notifyDataSetChanged()
            }

            /**
             * The local aggregationUrl shadows the page field and is set only for a live tab that
             * has items. The "show more" footer is then added only when the URL from the last
             * parse is non-empty.
             */
            override fun onLoadAll() {
                var aggregationUrl: String? = null
                val datas = getDatas()
                if (datas.isNotEmpty() && tabInfo.ccLive) {
                    aggregationUrl = this@RecommendPage.aggregationUrl
                }

                if (!aggregationUrl.isNullOrEmpty()) {
                    showMoreView.findViewById<View>(R.id.show_more_entrance)
                        .setOnClickListener { onShowMoreClick() }
                    flowList.addFooterView(showMoreView)
                }
            }

            /**
             * Marks the page as loaded so that loadMore stops triggering loadNext, and reports
             * exposure for the first batch.
             */
            override fun onLoadFirstPage(datas: List<Equip>?, page: JSONObject?) {
                firstPageLoaded = true
                updateEmptyState(datas)
                trackExposure()
            }

            private fun onShowMoreClick() {
                WebActivity.openUrl(pageView.context, aggregationUrl, "")
            }

            /**
             *处理直播解析结果
             */
            private fun parseLiveList(json: JSONObject?): List<Equip> {
                val liveTabInfoList = ArrayList<Equip>()
                if (json == null) {
                    return liveTabInfoList
                }
                val model = JsonUtil.parse(json.toString(), RecommendLiveHttpModel::class.java)
                aggregationUrl = model.aggregation_url

                LogHelper.d(
                    "GameFragmentRecommendViewHolder",
                    "live size = " + model.lives.size
                )

                // Rounds up half the count: 5 lives give (5 shr 1) + 1 = 3 rows, holding indices
                // (0,1), (2,3) and (4).
                val pageSize = (model.lives.size shr 1) + if (model.lives.size and 1 == 0) 0 else 1

                //没有数据
                if (pageSize <= 0) {
                    return liveTabInfoList
                }

                for (i in 0 until pageSize) {
                    val tabInfo = Equip()
                    tabInfo.liveList = ArrayList()
                    tabInfo.liveList.add(model.lives[i shl 1])
                    // The second slot is filled only when index 2i+1 exists, so an odd count
                    // leaves the last row with one stream.
                    if (model.lives.size - 1 >= (i shl 1) + 1) {
                        tabInfo.liveList.add(model.lives[(i shl 1) + 1])
                    }
                    // Marks the row so the adapter renders it as a live item.
                    tabInfo.list_item_type = "cc_live"
                    tabInfo.list_item_id = "not_show"
                    liveTabInfoList.add(tabInfo)
                }
                return liveTabInfoList
            }

            /**
             * The "loading finished" footer appears only when at least one item is present.
             */
            override fun showLoadingFinishView(): Boolean {
                return getCount() > 0
            }

        }

        /**
         * Runs before the firstPageLoaded initializer declared below. The request, loader and
         * adapter must all exist before initListLoader links them to flowList.
         */
        init {
            HomeActivity.bindChildRecyclerView(recyclerView)
            listLoader = RecommendListLoader(parent)
            requestParams = Bundle()
            // Non-live tabs send paged recommendation parameters, using the "show_headline" flag
            // instead of kindid for the "all_kind" tab. Live tabs send only a count of 12.
            if (!tabInfo.ccLive) {
                if (tabInfo.kindId != "all_kind") {
                    requestParams.putString("kindid", tabInfo.kindId)
                } else {
                    requestParams.putString("show_headline", "1")
                }
                requestParams.putString("count", "15")
                requestParams.putString("view_loc", "reco_home")
                requestParams.putString("rec_desc", "1")
                requestParams.putInt("serverid", productFactory.Session.serverId)
                requestParams.putString("list_item_v", "v1")
                requestParams.putString("show_cc_live", "1")
            } else {
                requestParams.putString("count", "12")
            }
            // The personalized-recommendation setting is read once, when the page is built, and
            // sent as "1" or "0".
            val shouldRecommend = SettingManager.getInstance().mHasSwitchPersonalizedRecommend.value()
            requestParams.putString("recommd", if (shouldRecommend) "1" else "0")
            requestConfig = RecommendRequest.create(
                productFactory,
                if (!tabInfo.ccLive) "recommend.py?act=recommd_home"
                else "cc_live.py?act=get_cc_lives",
                requestParams
            )
            flowList = FlowListView(parent.context)
            adapter = MainHomeEquipAdapter()

            adapter.setProductFactory(productFactory)
            adapter.setTabInfo(tabInfo)
            adapter.setScanId(ScanAction.newScanId())
            adapter.setOnItemClickListener { recyclerView, view, pos, itemId ->
                onEquipItemClick(
                    adapter,
                    parent,
                    recyclerView,
                    view,
                    pos,
                    itemId
                )
            }
            (stateView.compoundDrawables[1] as AnimationDrawable).start()
            // The adapter must be attached to the loader before initListLoader gives the loader to
            // flowList.
            flowList.setRecyclerView(recyclerView)
            adapter.setNormalMode(!tabInfo.ccLive)
            listLoader.mAdapter = adapter
            // 添加 RecyclerView 滚动监听器
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    adapter.refreshExposure()  // 滚动时刷新曝光
                }
            })
            initListLoader()
            flowList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(view, dx, dy)
                    trackExposure()
                }
            })
        }

        /**
         * Its false initializer runs after the init block above, so nothing in init may set it.
         */
        var firstPageLoaded = false

        /**
         * Fills the adapter directly without the loader, so firstPageLoaded stays false and a
         * later loadMore still requests the first page.
         */
        fun setEquips(datas: List<Equip>?) {
            updateEmptyState(datas)
            adapter.setDatas(datas)
            listLoader.mPage = 1
            adapter.notifyDataSetChanged()
        }

        /**
         * Requests data only until the first page arrives. After that it performs only the
         * one-pixel nudge used in setDatas.
         */
        fun loadMore() {
            if (!firstPageLoaded) {
                listLoader.loadNext()
            }
            val layoutManager = recyclerView.findNestedParent()
            layoutManager?.let {
                if (!it.canScrollVertically(1)) {
                    recyclerView.scrollBy(0, 1)
                }
            }
        }

        /**
         * 触发推荐的曝光事件
         */
        fun trackExposure() {
            ExposureManager.getInstance().checkExposure(mContext, recyclerView)
        }

        /**
         * Uses the current server id for the next request and clears the loaded flag. The live
         * footer is removed so that onLoadAll can add it again without a duplicate.
         */
        fun refreshPage() {
            requestConfig.mParams.put("serverid", productFactory.Session.serverId.toString())
            firstPageLoaded = false
            if (tabInfo.ccLive) {
                flowList.removeFooterView(showMoreView)
            }
            flowList.refresh()
        }
    }

    /**
     * The pages are built in advance and their views reused. instantiateItem adds a view only if
     * the container is not already its parent, and it returns the view itself so that
     * isViewFromObject can compare by identity.
     */
    class RecommendPagerAdapter(private val pages: ArrayList<RecommendPage>) : PagerAdapter() {

        override fun getCount(): Int {
            return pages.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pageView = pages[position].pageView
            if (pageView.parent != container) {
                container.addView(pageView)
            }
            return pageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * 规划坑位的基础信息
     *
     * @property kindId     类别ID
     * @property name       坑位显示名称
     * @property ccLive     是否是CC直播类型
     */
    class TabInfo(
        val kindId: String,
        val name: String,
        val ccLive: Boolean
    ) {
        override fun hashCode(): Int {
            var result = kindId.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (if (ccLive) 1 else 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            return if (other is TabInfo) {
                // 检查属性，但忽略引用类型
                other.kindId == kindId && other.name == name && other.ccLive == ccLive
            } else {
                super.equals(other)
            }
        }

        override fun toString(): String {
            return "TabInfo(kindid=$kindId, name=$name, is_cc_live=$ccLive)"
        }

    }

    companion object factory {

        fun create(
            parent: ViewGroup,
            productFactory: ProductFactory
        ): GameFragmentRecommendViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_game_fragment_recommend, parent, false)
            return GameFragmentRecommendViewHolder(view, productFactory)
        }
    }

    /**
     * Posting defers the measuring until the tabs have been laid out and report real widths.
     */
    private fun scheduleTabAdjust() {
        val holder = this
        tabLayout.post { holder.adjustTabWidths() }
    }

    /**
     * Reads each tab's width from the grandparent of the first tab's custom view, where child i is
     * taken to be tab i. Any exception leaves the tabs unchanged.
     */
    private fun adjustTabWidths() {
        try {
            val childCount = tabLayout.getTabAt(0)?.customView?.parent?.parent as ViewGroup
            var width = 0
            var maxItemWidth = 0
            if (tabInfos.isNotEmpty()) {
                for (i in 0 until tabInfos.size) {
                    LogHelper.d(
                        "GameFragmentRecommendViewHolder",
                        i.toString() + " tab width = " + childCount.getChildAt(i).width
                    )
                    width += childCount.getChildAt(i).width
                    if (maxItemWidth < childCount.getChildAt(i).width) {
                        maxItemWidth = childCount.getChildAt(i).width
                    }
                }
            }
            LogHelper.d(
                "GameFragmentRecommendViewHolder", "tab total width = $width, tablayout width = " + (ScreenUtil.getWidth(
                    tabLayout.context
                ) - DimenUtil.getDpSize(tabLayout.context, 20.0f))
            )
            // Available width is the screen width minus padding_L on both sides. Tabs are adjusted
            // only when their total width is at least one more padding_L narrower than that.
            var totalWidth =
                ScreenUtil.getWidth(tabLayout.context) - ResourceUtil.getDimensionPixelSize(R.dimen.padding_L) * 2
            if (width < totalWidth - ResourceUtil.getDimensionPixelSize(R.dimen.padding_L)) {
                // If even the widest tab fits within an equal share, fixed mode spreads the tabs
                // evenly.
                if (maxItemWidth <= totalWidth / tabInfos.size) {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED)
                    return
                }
                // 剩余宽度平分给比平均宽度窄的标签
                val averageWidth = totalWidth / tabInfos.size
                val tabOutIndexs: MutableList<Int> = ArrayList()
                if (tabInfos.size > 0) {
                    for (i in 0 until tabInfos.size) {
                        if (averageWidth <= childCount.getChildAt(i).width) {
                            totalWidth -= childCount.getChildAt(i).width
                        } else {
                            tabOutIndexs.add(i)
                        }
                    }
                }
                val value = totalWidth / tabOutIndexs.size
                for (outindex in tabOutIndexs) {
                    childCount.getChildAt(outindex).minimumWidth = value
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs once per successful request and only when a live tab exists. Either way, it ends by
     * scheduling the tab-width adjustment, because the tag can change tab widths.
     */
    private fun requestAdText() {
        if (adRequested) return
        
        if (defaultTabIndex >= 0) {
            productFactory.Http.request(
                "query.py?act=get_cc_home_rec_adtxt",
                HashMap(),
                object : ResponseCallback(mView.context as Activity) {
                    override fun onSuccess(result: JSONObject) {
                        adRequested = true
                        var adText = result.optString("ad_txt")
                        if (!adText.isNullOrEmpty()) {
                            tabLayout.getTabAt(defaultTabIndex)?.customView?.findViewById<TextView>(
                                R.id.tab_text
                            )?.let { textView ->
                                val layoutParams = textView.layoutParams
                                // Moves the tab title off-center to make room for the tag.
                                if(layoutParams is ConstraintLayout.LayoutParams){
                                    layoutParams.horizontalBias=0.2f
                                }
                                textView.layoutParams = layoutParams
                            }
                            
                            tabLayout.getTabAt(defaultTabIndex)?.customView?.findViewById<TextView>(
                                R.id.tag_info
                            )?.let { tagView ->
                                tagView.visibility = View.VISIBLE
                                // Text longer than 4 characters is cut to its first 3 plus "...";
                                // for example, 6 characters become 3 characters followed by "...".
                                // Text of exactly 4 characters is kept whole.
                                if (adText.length>4){
                                    adText = adText.substring(0, 3) + "...";
                                }
                                tagView.text = adText
                            }
                        }
                        scheduleTabAdjust()
                    }
                })
        } else {
            adRequested = true
            scheduleTabAdjust()
        }
    }

    /**
     * Builds tabs in a fixed order: first the "all_kind" tab, then the configured tabs. This order
     * is used for pages, tab views and defaultTabIndex.
     */
    init {
        val myHeight = ScreenUtil.getScreenHeight(mView.context) - ScreenUtil.getStatusBarHeight(mView.context) -
                ScreenUtil.getNavigationBarHeight(mView.context as Activity) -
                DimenUtil.getDpSize(mView.context, 50f)
        screenHeight = myHeight
        // The first tab's label depends on whether personalized recommendation is switched on.
        val latestListTabName = if (SettingManager.getInstance().mHasSwitchPersonalizedRecommend.isTrue()) "全部推荐" else "最新上架"
        val allTabInfos: ArrayList<TabInfo> = arrayListOf()
        allTabInfos.add(TabInfo("all_kind", latestListTabName, false))
        // Tabs from Config take priority, and the product setting's list is used only when that is
        // empty. checkTabInfoMatch applies the same rule.
        if (ProductFactory.getCurrent().Config.recommendTabs().isNotEmpty()) {
            allTabInfos.addAll(ProductFactory.getCurrent().Config.recommendTabs())
        } else {
            allTabInfos.addAll(ProductFactory.getCurrent().mProductSetting.recommendTabInfos)
        }
        tabInfos = allTabInfos
        for ((i, tabinfo) in tabInfos.withIndex()) {
            val page = RecommendPage(tabinfo, viewPager)
            if (currentPage == null) {
                currentPage = page
            }
            val cachedEquips = equipCache[tabinfo.kindId]
            if (cachedEquips != null && cachedEquips.isNotEmpty()) {
                LogHelper.d("GameFragmentRecommendViewHolder", "缓存map中有数据，直接加载")
                page.setEquips(cachedEquips)
            }
            // Only the "all_kind" tab loads during construction, and only when no cached items
            // were set. The other tabs load in onPageSelected.
            if (tabinfo.kindId == "all_kind" && (cachedEquips == null || cachedEquips.isEmpty())) {
                page.loadMore()
            }
            pages.add(page)
            if (tabinfo.ccLive) {
                defaultTabIndex = i
            }
        }
        viewPager.adapter = RecommendPagerAdapter(pages)
        tabLayout.setupWithViewPager(viewPager)
        // The tabs made from the adapter are replaced with custom-view tabs in tabInfos order, so
        // tab i still matches page i.
        tabLayout.removeAllTabs()

        for (tabInfo in tabInfos) {
            val tab = tabLayout.newTab()
            val customView = LayoutInflater.from(tabLayout.context)
                .inflate(R.layout.recommend_tab_layout, tabLayout, false)
            customView.findViewById<TextView>(R.id.tab_text).text = tabInfo.name
            tab.customView = customView
            tab.tag = tabInfo.name
            tabLayout.addTab(tab)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(t: TabLayout.Tab?) {
            }

            override fun onTabReselected(t: TabLayout.Tab?) {
            }

            override fun onTabUnselected(t: TabLayout.Tab?) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Scrolls the page being left back to the top, switches pages, and triggers the first
            // load if it has not happened yet. Exposure is tracked here only for pages that are
            // already loaded; otherwise onLoadFirstPage reports it.
            override fun onPageSelected(position: Int) {
                currentPage?.recyclerView?.scrollToPosition(0)
                currentPage = pages[position]
                currentPage?.loadMore()
                if (currentPage?.firstPageLoaded == true) {
                    currentPage?.trackExposure()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        mView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                updateLayoutSize()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        viewPager.setCurrentItem(0)
    }

    /**
     * Sizes the parent container, not this view, then starts the one-time ad request. It runs on
     * every attach.
     */
    private fun updateLayoutSize() {
        (mView.parent as ViewGroup).layoutParams = (mView.parent as ViewGroup).layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = if (itemHeight <= 500) screenHeight else itemHeight
        }
        requestAdText()
    }

    fun getProductFactory(): ProductFactory {
        return productFactory
    }

    /**
     * Reports exposure for the visible list and has the adapter recompute its own exposure state.
     */
    fun refreshCurrentPage() {
        currentPage?.trackExposure()
        currentPage?.adapter?.refreshExposure()
    }

    /**
     * The new server id is stored even when it is 0 or negative, but pages reload only when it is
     * positive. force reloads them even if the id did not change.
     */
    fun refreshPagesIfServerChanged(force: Boolean) {
        if (force || serverId != productFactory.Session.serverId) {
            serverId = productFactory.Session.serverId
            if (serverId > 0) {
                for (page in pages) {
                    page.refreshPage()
                }
            }
        }
    }

    /**
     * Applies only on the "all_kind" tab with at least one item. It flags the first item and
     * redraws that row alone, and it returns whether the flag was applied. A null currentPage
     * gives false.
     */
    fun updateFeedbackGuide(is_show_feedback_guide: Boolean): Boolean {
        return if (currentPage?.tabInfo?.kindId != "all_kind" || currentPage?.adapter?.itemCount == 0) {
            false
        } else {
            val data = currentPage?.adapter?.getItem(0)
            if (data == null) {
                false
            } else {
                data.is_show_feedback_guide = is_show_feedback_guide
                currentPage?.adapter?.notifyItemChanged(0)
                true
            }
        }
    }

    /**
     * Stores the items and shows them at once if the current tab has the same kindId; other tabs
     * are not updated here.
     */
    fun cacheKindEquips(kindid: String, datas: List<Equip>) {
        equipCache[kindid] = datas
        if (currentPage?.tabInfo?.kindId == kindid) {
            currentPage?.setEquips(datas)
        }
    }

    /**
     * Repeats the sizing in updateLayoutSize when the height changes. If the view is not yet
     * attached it only stores the height, and the attach listener applies it later.
     */
    fun setItemHeight(itemHeight: Int) {
        LogHelper.d(
            "GameFragmentRecommendViewHolder",
            "itemHeight = $itemHeight"
        )
        if (this.itemHeight != itemHeight) {
            this.itemHeight = itemHeight
            LogHelper.d(
                "GameFragmentRecommendViewHolder",
                "screenHeight = $screenHeight, myHeight = $itemHeight"
            )
            if (mView.parent == null) {
                return
            }
            (mView.parent as ViewGroup).layoutParams = (mView.parent as ViewGroup).layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = if (itemHeight <= 500) screenHeight else itemHeight
            }
        }
    }

    /**
     * Acts only when the state changes: true clears the tab container's background, and false sets
     * the content area color.
     */
    fun setBackgroundVisible(visible: Boolean) {
        if (backgroundVisible != visible) {
            backgroundVisible = visible
            if (backgroundVisible) {
                tabContainer.background = null
            } else {
                tabContainer.setBackgroundResource(R.color.contentAreaColor)
            }
        }
    }

    /**
     * The configured list must hold exactly one fewer tab than tabInfos, the missing one being
     * "all_kind". Every other tab must also equal a configured tab in kindId, name and ccLive. An
     * empty configured list never matches.
     */
    fun checkTabInfoMatch(): Boolean {
        val kindTabInfos: List<TabInfo> =
            if (ProductFactory.getCurrent().Config.recommendTabs().isNotEmpty()) ProductFactory.getCurrent()
                .Config.recommendTabs() else ProductFactory.getCurrent()
                .mProductSetting.recommendTabInfos
        if (kindTabInfos.isEmpty() || kindTabInfos.size != tabInfos.size - 1) {
            return false
        }

        var isMatched = true

        val realTabList = ArrayList<TabInfo>()
        for (item in tabInfos) {
            if (item.kindId != "all_kind") {
                realTabList.add(item)
            }
        }
        for (info in realTabList) {
            if (isMatched) {
                isMatched = kindTabInfos.contains(info)
            }
        }
        LogHelper.d(
            "GameFragmentRecommendViewHolder",
            "checkTabInfoMatch: $isMatched"
        )
        return isMatched
    }

    /** Shows (or hides) the hint to swipe between the tabs; false when there is only one tab. */
    fun showSlideHint(show: Boolean): Boolean {
        if (show && tabInfos.size < 2) {
            return false
        }
        findViewById<View>(R.id.tv_slide_hint).visibility = if (show) View.VISIBLE else View.GONE
        return true
    }

    fun getItemHeight(): Int {
        return itemHeight
    }

    fun getCurrentRecyclerView(): NestedChildRecyclerView? {
        return currentPage?.recyclerView
    }

}
