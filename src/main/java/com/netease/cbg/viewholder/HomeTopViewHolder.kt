/*
 * Builds and refreshes the top block of a home list: special top, middle and bottom banners, a
 * brand tip, a banner carousel, a grid of game entrances, a flipper of publish or latest-trade
 * items, two topic cards and a recommended-game banner grid. The constructor binds every view and
 * then runs the init steps in a fixed order. refresh() re-runs the parts driven by the product's
 * advertise loader, while refreshAll() sets up the flipper again and requests topics. When the
 * loader has no publish items, or for topics, data comes from HTTP requests. Two flags remember
 * which requests have succeeded, so later calls skip them.
 */
package com.netease.cbg.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.adapter.MultiTypeAdvertiseAdapter
import com.netease.cbg.common.ActionRouter
import com.netease.cbg.common.AdvertiseLauncher
import com.netease.cbg.common.ProductAdvertiseLoader
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ReviewConfig
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.config.AppServices
import com.netease.cbg.config.AutoConfig
import com.netease.cbg.config.GlobalConfig
import com.netease.cbg.dialog.PublishTabPopWindow
import com.netease.cbg.helper.RecommendGameBannerHelper
import com.netease.cbg.config.GameInfo
import com.netease.cbg.models.TopicInfo
import com.netease.cbg.setting.SettingManager
import com.netease.cbg.util.CommonUtil
import com.netease.cbg.activities.WebActivity
import com.netease.cbg.util.BundleArgsHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbg.models.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DimenUtil
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbgbase.utils.CollectionUtil
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbgbase.utils.ScreenUtil
import com.netease.xyqcbg.adapter.HomeEntranceAdapter
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.HttpError
import com.netease.xyqcbg.net.CbgResponseCallback
import com.netease.xyqcbg.widget.AdvertiseBanner
import com.netease.xyqcbg.widget.AutoIndicatorView
import com.netease.xyqcbg.widget.HomeEntranceHorizontalSv

import com.netease.xyqcbg.callback.LoginCallback
import com.netease.cbg.statis.ClickActions
import com.netease.cbg.util.ConditionHelper
import com.netease.cbg.common.ExposureManager
import com.netease.xyqcbg.common.LoginManager

import org.json.JSONArray
import org.json.JSONObject

import java.util.Collections

/**
 * View holder for the layout inflated by create(); every field below is bound once in init and
 * reused by all later refresh calls.
 */
class HomeTopViewHolder(view: View) : AbsViewHolder(view) {
    private var rootView: View
    private var placeHolderView: View
    private var brandTipView: View
    private var specialBannerTopView: View
    private var specialBannerTopImage: ImageView
    private var specialBannerMidBanner: AdvertiseBanner
    private var specialBannerBottomImage: ImageView
    private var homeBanner: AdvertiseBanner
    private var gvGameList: GridView
    private var publishEquipLayout: View
    private var publishText: TextView
    private var publishHotFlag: View
    private var latestTradeFlipper: ViewFlipper
    private var publishArrow: View
    private var topicContainer: LinearLayout
    private var guessLikeLayout: View
    private var guessYouLikeText: TextView
    private var autoIndicatorView: AutoIndicatorView
    private var homeEntranceLayout: LinearLayout
    private var homeEntranceSv: HomeEntranceHorizontalSv
    /**
     * Stays null until initGameList runs; updateGameListLayout reads a null adapter as -1 items,
     * and initSpecialBanner's notify is skipped while it is null.
     */
    private var gameListAdapter: HomeEntranceAdapter? = null
    private var multiTypeAdapter: MultiTypeAdvertiseAdapter? = null
    private var recommendGameBannerLayout: LinearLayout
    private var recommendGameBannerGrid: GridView
    /**
     * True only after both the topic request and the index_common latest-trade request have
     * succeeded since the flags were last cleared; showing advertised publish items clears the
     * latest-trade flag again.
     */
    fun isAllLoaded(): Boolean {
        return recommendLoaded && latestTradeLoaded
    }

    fun setRecommendLoaded(recommendLoaded: Boolean) {
        this.recommendLoaded = recommendLoaded
    }

    fun setLatestTradeLoaded(latestTradeLoaded: Boolean) {
        this.latestTradeLoaded = latestTradeLoaded
    }

    fun getGuessLikeLayout(): View {
        return guessLikeLayout
    }

    /**
     * These are declared before the init block, so they hold false before init runs
     * refreshLatestTrade, which reads latestTradeLoaded; moving them below init would reset them
     * after the first load.
     */
    private var latestTradeLoaded = false
    private var recommendLoaded = false

    /**
     * Order matters: initSpecialBanner runs before initGameList, so its adapter notify has nothing
     * to act on at construction time; topics are not requested here, only from refreshAll().
     */
    init {
        rootView = view
        placeHolderView = findViewById(R.id.layout_place_holder)
        brandTipView = findViewById(R.id.layout_brand_tip)
        specialBannerTopView = findViewById(R.id.view_special_banner_top)
        specialBannerTopImage = findViewById(R.id.iv_special_banner_top)
        specialBannerMidBanner = findViewById(R.id.view_special_banner_mid)
        specialBannerBottomImage = findViewById(R.id.iv_special_banner_bottom)
        gvGameList = findViewById(R.id.gv_game_list)
        homeBanner = findViewById(R.id.home_banner)
        publishEquipLayout = findViewById(R.id.layout_publish_equip)
        publishText = findViewById(R.id.tv_publish)
        publishHotFlag = findViewById(R.id.tv_publish_hot_flag)
        latestTradeFlipper = findViewById(R.id.vf_latest_trade)
        publishArrow = findViewById(R.id.iv_publish_arrow)
        topicContainer = findViewById(R.id.layout_topic_container)
        guessLikeLayout = findViewById(R.id.layout_guess_like)
        guessYouLikeText = findViewById(R.id.tv_guess_you_like)
        autoIndicatorView = findViewById(R.id.auto_indicator_view)
        homeEntranceSv = findViewById(R.id.home_entrance_sv)
        homeEntranceLayout = findViewById(R.id.layout_home_entrance)
        recommendGameBannerLayout = findViewById(R.id.layout_recommend_game_banner)
        recommendGameBannerGrid = findViewById(R.id.gv_recommend_game_banner)
        initSpecialBanner()
        initBrandTip()
        initGameList()
        initEntranceScrollListener()
        refreshBanner()
        initLatestTradeFlipper()
        initRecommendAdapter()
    }

    /**
     * Sizes the entrance grid so more than ten items lay out as two rows inside the horizontal
     * scroller. Example: 13 items, a 1080px screen and 20dp = 60px give columns = 6 + 1 = 7 and a
     * column width of (1080 - 60) / 5 = 204, so the grid is 1428px wide. That is wider than the
     * screen, so the indicator is shown with a line width of 3 × (40dp in px / 7). With ten or
     * fewer items the grid fits the screen width with 5 columns, and the indicator is hidden.
     */
    private fun updateGameListLayout() {
        val screenWidth = ScreenUtil.getWidth(mContext)
        // -1 when there is no adapter or no data yet, which takes the 5-column branch.
        val itemCount = if (gameListAdapter != null) gameListAdapter!!.datas?.size ?: -1 else -1
        val params = gvGameList.layoutParams
        if (itemCount > 10) {
            val columns = itemCount / 2 + itemCount % 2
            params.width = ((screenWidth - DimenUtil.dip2px(mContext, 20f)) / 5.0).toInt() * columns
            gvGameList.layoutParams = params
            gvGameList.numColumns = columns
            autoIndicatorView.setVisibility(View.VISIBLE)
            autoIndicatorView.setLineWidth(3 * (DimenUtil.dip2px(mContext, 40f) / columns).toFloat())
            autoIndicatorView.setLineStroke(DimenUtil.dip2px(mContext, 4f).toFloat())
            autoIndicatorView.updateView(0.0f, 0.0f)
            homeEntranceSv.setAutoIndicatorViewInfo(autoIndicatorView, screenWidth, columns)
        } else {
            autoIndicatorView.setVisibility(View.GONE)
            params.width = screenWidth - DimenUtil.dip2px(mContext, 20f)
            gvGameList.layoutParams = params
            gvGameList.numColumns = 5
        }
        gvGameList.requestLayout()
        gvGameList.invalidate()
    }

    /**
     * Computed on every access: the current product's loader, or the default product config when
     * there is no current product or its loader is null.
     */
    private val advertiseLoader: ProductAdvertiseLoader
        get() {
            return if (ProductFactory.getCurrent() == null) GlobalConfig.getInstance().getDefaultProductConfig()
            else ProductFactory.getCurrent().productAdvertiseLoader ?: GlobalConfig.getInstance().getDefaultProductConfig()
        }

    /**
     * Sorts the given list itself in ascending order of extraConfig "position". Then it keeps the
     * first advertise for each position and passes the result to sortHorizontalScrollList with 5.
     * Example: positions [3, 1, 3, 2] sort to [1, 2, 3, 3] and reduce to [1, 2, 3].
     * Collections.sort is stable, so for a shared position the advertise earlier in the loader's
     * order wins. An empty input returns a new empty list.
     */
    private fun filterAndSortAdvertises(advertises: List<Advertise>): List<Advertise> {
        if (CollectionUtil.isEmpty(advertises)) return ArrayList()
        Collections.sort(advertises, object : Comparator<Advertise?> {
            override fun compare(o1: Advertise?, o2: Advertise?): Int {
                // Any exception thrown while reading a position propagates to initGameList, whose
                // catch then ends the grid setup.
                val first = getPosition(o1!!)
                val second = getPosition(o2!!)
                return first - second
            }
        })
        // 同一位置只保留第一条
        val keys = HashSet<Int?>()
        val distinctAdvertises = ArrayList<Advertise>()
        for (i in advertises.indices) {
            val advertise = advertises[i]
            // HashSet.add returns false for a position already seen, so later duplicates are
            // dropped.
            if (keys.add(getPosition(advertise))) {
                distinctAdvertises.add(advertise)
            }
        }
        return CommonUtil.sortHorizontalScrollList(distinctAdvertises, 5)
    }

    // 末尾追加一个空的 GameInfo，作为“全部”入口
    private val gameInfos: MutableList<GameInfo>
        get() {
            // Builds a fresh list on each access from the game map's values, so the entrances
            // follow that map's iteration order, with the blank entry last.
            val gameInfos = ArrayList<GameInfo>()
            gameInfos.addAll(AutoConfig.get().mGameMap.values)
            gameInfos.add(GameInfo())
            return gameInfos
        }

    private fun getPosition(advertise: Advertise): Int {
        return advertise.extraConfig.getInt("position")
    }

    /**
     * The carousel is shown and playing only when the loader returns banners; otherwise it is
     * hidden.
     */
    private fun refreshBanner() {
        var list: MutableList<Advertise?>? = advertiseLoader.bannerAdvertises
        if (!CollectionUtil.isEmpty(list)) {
            homeBanner.setClickAction(ClickActions.HOME_BANNER)
            homeBanner.setAdjustNewFont(true)
            homeBanner.setVisibility(View.VISIBLE)
            homeBanner.setBanners(list, 3)
            homeBanner.setSupportExposure(true)
            homeBanner.startPlay()
        } else {
            homeBanner.setVisibility(View.GONE)
        }
    }

    /**
     * brandTipDismissed is read once per process in the companion. When the stored flag is true,
     * it is cleared so that later launches take the other branch. When the flag is false, the tip
     * is drawn compactly: no padding, a transparent background and the top part hidden. The click
     * handler is set in both cases.
     */
    private fun initBrandTip() {
        if (brandTipDismissed) {
            SettingManager.getInstance().mFirstShowBrandTip.setValue(false)
        } else {
            brandTipView.setPadding(0, 0, 0, 0)
            brandTipView.setBackgroundResource(R.color.transparent)
            findViewById<View>(R.id.layout_brand_tip_top).setVisibility(View.GONE)
        }
        brandTipView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBrandTipClick(v!!)
            }
        })
    }

    /**
     * Opens the guidance web page and records the click against BRAND_TIP.
     */
    private fun onBrandTipClick(v: View) {
        val url: String? = CommonUtil.getWebUrl("www/guidance.html", null)
        val args = Bundle()
        if (ProductFactory.getCurrent() != null) {
            args.putBoolean("key_param_show_message_menu", true)
        }
        WebActivity.openUrl(mContext, url, null)
        CrashReporter.getInstance()
                .traceClick(v, ClickActions.BRAND_TIP)
    }

    /**
     * Fills the entrance grid from filtered advertises. When none remain, it uses the configured
     * games plus a trailing "全部" entry. A new adapter is created on each call.
     */
    private fun initGameList() {
        try {
            val advertiseList = filterAndSortAdvertises(advertiseLoader.homeEntranceList)
            val result = if (CollectionUtil.isEmpty(advertiseList))
                convertGameInfosToAdvertise(gameInfos)
            else
                advertiseList
            val context = rootView.getContext()
            val adapter = HomeEntranceAdapter(context)
            adapter.setOwner(mOwner)
            gameListAdapter = adapter
            gvGameList.setAdapter(adapter)
            // Data is set before updateGameListLayout because the layout reads the adapter's item
            // count; notify comes after, so the grid redraws with the new column count.
            adapter.setDatas(result)
            updateGameListLayout()
            adapter.notifyDataSetChanged()
            // Rechecked after the data change, so entrances that are visible at once can be
            // counted as exposed.
            ExposureManager.getInstance().checkViewExposure(mContext, gvGameList)
        } catch (e: Exception) {
        }
    }

    /**
     * The listener returns false from onTouchEvent. On every scroll change it rechecks exposure of
     * the scroller, so entrances that are scrolled into view get reported.
     */
    private fun initEntranceScrollListener() {
        homeEntranceSv.setScrollViewListener(object : HomeEntranceHorizontalSv.ScrollViewListener {
            override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
                return false
            }

            override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
                ExposureManager.getInstance().checkViewExposure(mContext, homeEntranceSv)
            }
        })
    }

    private fun initRecommendAdapter() {
        // The adapter is created once per holder and kept across refreshes; only its contents are
        // reloaded.
        if (multiTypeAdapter == null) {
            multiTypeAdapter = MultiTypeAdvertiseAdapter(mContext)
            recommendGameBannerGrid.setAdapter(multiTypeAdapter)
        }
        initEntranceAdapter()
    }

    /**
     * Called from init and from refreshAll. Each item stays 3500 ms before the next one scrolls
     * in, and the flipper contents are rebuilt at the end.
     */
    private fun initLatestTradeFlipper() {
        latestTradeFlipper.setInAnimation(mContext, R.anim.scroll_in)
        latestTradeFlipper.setOutAnimation(mContext, R.anim.scroll_out)
        latestTradeFlipper.setFlipInterval(3500)
        refreshLatestTrade()
    }

    private fun initRecommend() {
        // The heading is coloured character by character. It shows "猜你喜欢" when personalized
        // recommendation is switched on and "最新上架" otherwise, and it is updated on every call,
        // even after the topics have loaded.
        guessYouLikeText.setText(if (SettingManager.getInstance().mHasSwitchPersonalizedRecommend.value()) Html.fromHtml("<font color='#F79B58'>猜</font><font color='#F77F97'>你</font><font color='#F764AA'>喜</font><font color='#F64F8D'>欢</font>") else Html.fromHtml("<font color='#F79B58'>最</font><font color='#F77F97'>新</font><font color='#F764AA'>上</font><font color='#F64F8D'>架</font>"))
        // Once a topic request has succeeded, later calls only update the heading text.
        if (recommendLoaded) {
            return
        }
        val params = Bundle()
        val args = BundleArgsHelper.toMap(params)
        val factory = ProductFactory.getCurrent()
        if (factory != null) {
            // support_new_format=1 is sent only when a current product exists and its config
            // enables the new format.
            ConditionHelper.runIf(factory.config.mSupportNewFormat.isTrue()) {
                args["support_new_format"] = "1"
            }
        }
        AppServices.getInstance().http.request("auto_topic/get_auto_topic", args, object : CbgResponseCallback(mContext, false) {
            override fun onSuccess(data: JSONObject) {
                val topicInfo = data.optJSONObject("topic_info")
                if (JsonUtil.isEmpty(topicInfo)) {
                    topicContainer.setVisibility(View.GONE)
                    return
                }
                val topics = topicInfo.optJSONArray("topics_rec")
                showTopics(topics)
                // Marked as loaded even when showTopics hid the container because there were fewer
                // than two topics. onError leaves the flag false, so the next refreshAll retries.
                setRecommendLoaded(true)
            }

            override fun onError(error: HttpError) {
            }
        })
    }

    /**
     * Lays out the special banners. Banners below the top one appear only when the top banner has
     * an icon. A top banner with an icon replaces the placeholder and brand tip. Without one, the
     * placeholder goes INVISIBLE, so it still reserves its space, and the brand tip is shown.
     */
    private fun initSpecialBanner() {
        val banner: Advertise? = advertiseLoader.specialTopBanner
        if (null != banner && !TextUtils.isEmpty(banner.icon)) {
            placeHolderView.setVisibility(View.GONE)
            brandTipView.setVisibility(View.GONE)
            specialBannerTopView.setVisibility(View.VISIBLE)
            ImageLoader.getInstance().load(specialBannerTopImage, banner.icon)
            ExposureManager.getInstance().bindAdvertise(specialBannerTopImage, banner)
            ExposureManager.getInstance().checkViewExposure(mContext, specialBannerTopImage.getParent() as View)
        } else {
            placeHolderView.setVisibility(View.INVISIBLE)
            brandTipView.setVisibility(View.VISIBLE)
            specialBannerTopView.setVisibility(View.GONE)
        }
        // The click listener is attached for any top banner, even without an icon, although the
        // view is then hidden.
        if (null != banner) {
            specialBannerTopView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onSpecialBannerClick(banner, v!!)
                }
            })
        }
        var midBanners: MutableList<Advertise?>? = advertiseLoader.specialMidBannerList
        // The middle banner needs both a non-empty list and a top-banner icon.
        if (CollectionUtil.isEmpty(midBanners) || TextUtils.isEmpty(banner?.icon)) {
            specialBannerMidBanner.setVisibility(View.GONE)
        } else {
            specialBannerMidBanner.setVisibility(View.VISIBLE)
            specialBannerMidBanner.setSupportExposure(true)
            // Only the first middle banner is copied into a new one-item list.
            specialBannerMidBanner.setBanners(ArrayList(midBanners!!.subList(0, 1)), 1)
            specialBannerMidBanner.startPlay()
        }
        val iconUrl: String? = advertiseLoader.specialBottomBanner?.icon
        // The cast requires homeEntranceLayout's parent to be a FrameLayout. The params object is
        // changed in place below.
        val parmas: FrameLayout.LayoutParams = homeEntranceLayout.getLayoutParams() as FrameLayout.LayoutParams
        // With a bottom image, the entrance block gets a 10dp bottom margin and no top margin;
        // without one, it gets no bottom margin and a 10dp top margin.
        if (TextUtils.isEmpty(banner?.icon) || TextUtils.isEmpty(iconUrl)) {
            specialBannerBottomImage.setVisibility(View.GONE)
            parmas.bottomMargin = 0
            parmas.topMargin = DimenUtil.dip2px(mContext, 10f)
        } else {
            specialBannerBottomImage.setVisibility(View.VISIBLE)
            ImageLoader.getInstance().load(specialBannerBottomImage, iconUrl)
            parmas.bottomMargin = DimenUtil.dip2px(mContext, 10f)
            parmas.topMargin = 0
        }
        // Does nothing on the first call from init, because the adapter is created later.
        gameListAdapter?.notifyDataSetChanged()
    }

    private fun onSpecialBannerClick(banner: Advertise, v: View) {
        // A new launcher is created for each click and is given the banner the listener captured.
        AdvertiseLauncher().launch(mContext, banner)
    }

    /**
     * Needs at least two topics and uses only the first two. The left card and the right card each
     * get their own pair of colour strings. If parsing returns null, the containers are still made
     * visible with whatever they showed before.
     */
    private fun showTopics(topics: JSONArray?) {
        if (JsonUtil.isEmpty(topics) || topics!!.length() < 2) {
            topicContainer.setVisibility(View.GONE)
            return
        }
        val topicRecommendation = JsonUtil.parseList(topics.toString(), Array<TopicInfo>::class.java)
        if (null != topicRecommendation) {
            val hotReco = topicRecommendation.subList(0, 2)
            val topicLeft: View = findViewById(R.id.layout_topic_item_left)
            HomeTopicViewHolder(topicLeft).bind(hotReco[0], "#FF8D50", "#F3B95A")
            val topicRight: View = findViewById(R.id.layout_topic_item_right)
            HomeTopicViewHolder(topicRight).bind(hotReco[1], "#40A3FB", "#72DEF9")
        }
        // This is the only place the guess-like section is made visible.
        guessLikeLayout.setVisibility(View.VISIBLE)
        topicContainer.setVisibility(View.VISIBLE)
    }

    private fun convertGameInfosToAdvertise(gameInfos: List<GameInfo>?): List<Advertise> {
        val advertises = ArrayList<Advertise>()
        if (gameInfos == null || gameInfos.isEmpty()) return advertises
        for (info in gameInfos) {
            val item = Advertise()
            item.type = "inner_action"
            if (!TextUtils.isEmpty(info.name)) {
                item.title = info.name
                item.icon = info.icon
                item.url = "inner-action://goto_select_game?product=" + info.identifier
            } else {
                // 全部游戏
                item.title = "全部"
                item.url = "inner-action://goto_select_game"
            }
            advertises.add(item)
        }
        return advertises
    }

    /**
     * Fills the flipper from one of two sources. Loader publish advertises are used first, each
     * clicking through to its own launch. Otherwise the items come from the index_common
     * latest_trade list, each opening the publish dialog. The arrow is rebound on every call to
     * act like the visible item.
     */
    private fun refreshLatestTrade() {
        val advertises = advertiseLoader.publishAdvertiseList
        publishArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onPublishClick(v)
            }
        })
        if (!CollectionUtil.isEmpty(advertises)) {
            publishEquipLayout.setVisibility(View.VISIBLE)
            publishText.setVisibility(View.GONE)
            publishHotFlag.setVisibility(View.GONE)
            latestTradeFlipper.removeAllViews()
            for (i in advertises.indices) {
                val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_publish_equip, null)
                val advertise = advertises.get(i)
                val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                tvTitle.setText(advertise.title)
                tvTitle.setVisibility(View.VISIBLE)
                // title_color must be a string Color.parseColor accepts, such as "#RRGGBB", or the
                // default text colour is kept.
                try {
                    tvTitle.setTextColor(Color.parseColor(advertise.extraConfig.getString("title_color")))
                } catch (e: Exception) {
                }
                val tvcontent = view.findViewById<TextView>(R.id.tv_content)
                tvcontent.setText(advertise.content)
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onPublishItemClick(advertise, v)
                    }
                })
                latestTradeFlipper.addView(view)
            }
            latestTradeFlipper.startFlipping()
            // Cleared so that, once the loader later has no publish advertises, the next call
            // requests latest trades again instead of keeping the advertise items.
            latestTradeLoaded = false
        } else {
            // After a successful fetch, later calls keep the trades already in the flipper and
            // send no new request.
            if (latestTradeLoaded) return
            val params = Bundle()
            AppServices.getInstance().http.request("index_common", BundleArgsHelper.toMap(params), object : CbgResponseCallback(mContext, false) {
                override fun onSuccess(data: JSONObject) {
                    val latestTrades = data.optJSONArray("latest_trade")
                    if (JsonUtil.isEmpty(latestTrades)) {
                        publishEquipLayout.setVisibility(View.GONE)
                        return
                    }
                    val tradeCount: Int = latestTrades.length()
                    publishEquipLayout.setVisibility(View.VISIBLE)
                    publishText.setVisibility(View.VISIBLE)
                    publishHotFlag.setVisibility(View.VISIBLE)
                    latestTradeFlipper.removeAllViews()
                    if (tradeCount > 0) {
                        for (i in 0 until tradeCount) {
                            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_publish_equip, null)
                            val trade: JSONObject? = latestTrades.optJSONObject(i)
                            if (!JsonUtil.isEmpty(trade)) {
                                val tvcontent = view.findViewById<TextView>(R.id.tv_content)
                                // Joins product and content with a space, for example product "A"
                                // and content "B" give "A B". Items whose trade object is empty
                                // keep the layout's default text but still open the dialog.
                                val text: String = String.format("%s %s", trade?.optString("product"), trade?.optString("content"))
                                tvcontent.setText(text)
                            }
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    CrashReporter.getInstance().traceClickWithLabel(v, ClickActions.PUBLISH_EQUIP, "发布商品")
                                    showPublishDialog(mContext)
                                }
                            })
                            latestTradeFlipper.addView(view)
                        }
                    }
                    latestTradeFlipper.startFlipping()
                    // onError leaves the flag false and the flipper untouched, so a later call
                    // tries again.
                    setLatestTradeLoaded(true)
                }

                override fun onError(error: HttpError) {
                }
            })
        }
    }

    private fun onPublishClick(v: View?) {
        // Forwards the arrow tap to the item currently shown, so it launches that advertise or
        // opens the publish dialog.
        latestTradeFlipper.getCurrentView().callOnClick()
    }

    private fun onPublishItemClick(advertise: Advertise, view: View) {
        // The advertise id is used as the label for the click record.
        AdvertiseLauncher.getInstance().launch(mContext, advertise)
        CrashReporter.getInstance()
                .traceClickWithLabel(view, ClickActions.PUBLISH_EQUIP, advertise.id)
    }

    private fun initEntranceAdapter() {
        // Relies on multiTypeAdapter already existing; the only caller, apart from refresh, is
        // initRecommendAdapter, which creates it first. A new helper is built on each call.
        RecommendGameBannerHelper(mContext, recommendGameBannerLayout, multiTypeAdapter).load()
    }

    /**
     * Re-runs the advertise-driven sections in the same relative order as init. The special-banner
     * notify reaches the previous grid adapter before initGameList replaces it. Topics and the
     * flipper animation setup are not touched here.
     */
    fun refresh() {
        initSpecialBanner()
        refreshBanner()
        initGameList()
        refreshLatestTrade()
        initEntranceAdapter()
    }

    /**
     * Requests the topic cards and rebuilds the flipper. Topics are loaded only through this
     * method.
     */
    fun refreshAll() {
        initLatestTradeFlipper()
        initRecommend()
    }

    companion object {
        /**
         * Read once when the companion is initialised, so every holder in the process sees the
         * same value even after initBrandTip clears the stored flag.
         */
        private val brandTipDismissed = SettingManager.getInstance().mFirstShowBrandTip.value()
        fun create(parent: ViewGroup): HomeTopViewHolder {
            // attachToRoot is false: parent only supplies layout params, and adding the view is
            // left to the list that uses the holder.
            return HomeTopViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_home_header_top, parent, false))
        }

        /**
         * Three paths are tried in order. Inside a CbgBaseActivity with a product factory and the
         * publish dialog enabled, a non-empty publish item array shows the popup after a login
         * check. Failing that, a configured mPublishInnerAction link is routed. Otherwise the
         * publish guide page opens the first time, and later calls route to publish_equips.
         */
        fun showPublishDialog(context: Context) {
            if (context is CbgBaseActivity) {
                val titleView = (context as CbgBaseActivity).productFactory
                if (titleView != null && ReviewConfig.getInstance().isPublishDialogEnabled()) {
                    if ((context as CbgBaseActivity).productFactory.config.mArrayPublishItemModel.getJsonArray() != null && (context as CbgBaseActivity).productFactory.config.mArrayPublishItemModel.getJsonArray().length() != 0) {
                        var rootView: View? = null
                        val parentLayout: ViewGroup? = DialogUtil.getContentLayout(context as Activity)
                        // On the first use the ViewStub is inflated to create the dialog root;
                        // once it can no longer be found, publish_tab_dialog_container is looked
                        // up instead.
                        val vs: ViewStub? = parentLayout?.findViewById<ViewStub>(R.id.viewstub_dialog_publish_layout)
                        if (vs != null) {
                            rootView = vs.inflate()
                        } else {
                            val fullScreenLayout: ViewGroup? =
                                DialogUtil.getContentLayout(context as Activity)
                            rootView =
                                fullScreenLayout?.findViewById<View>(R.id.publish_tab_dialog_container)
                        }
                        if (null != rootView) {
                            val finalRootView = rootView
                            LoginManager.checkLogin(context, object : LoginCallback() {
                                override fun onLoginSuccess() {
                                    PublishTabPopWindow(
                                        context as Activity,
                                        (context as CbgBaseActivity).productFactory.config.mArrayPublishItemModel.datas,
                                        (context as CbgBaseActivity).productFactory,
                                        finalRootView
                                    ).show()
                                }
                            })
                            // Returns whether or not login succeeds, so the jump link and guide
                            // paths are not tried once a root view was found.
                            return
                        }
                    }
                    // Reached when the item array is empty or no dialog root view was found.
                    val jumpLink: String = (context as CbgBaseActivity).productFactory.config.mPublishInnerAction.value()
                    if (jumpLink.length > 0) {
                        ActionRouter.get().handle(context as Activity, ActionEvent(jumpLink, 0))
                        return
                    }
                }
            }
            // This fallback treats context as an Activity when routing, so a plain Context that
            // reaches the else branch fails with a cast error.
            if (SettingManager.getInstance().mPublishGuide.isTrue()) {
                val url: String? = CommonUtil.getWebUrl("www/publish.html", null)
                val args = Bundle()
                if (ProductFactory.getCurrent() != null) {
                    args.putBoolean("key_param_show_message_menu", true)
                }
                WebActivity.openUrl(context, url, "发布攻略")
                // Cleared after the first display, so later calls go straight to the publish
                // action.
                SettingManager.getInstance().mPublishGuide.setFalse()
            } else {
                ActionRouter.get().handle(context as Activity, ActionEvent("inner-action://publish_equips", 0))
            }
        }
    }
}
