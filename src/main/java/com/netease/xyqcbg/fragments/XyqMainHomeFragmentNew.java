/*
 * Builds the product home tab as one nested RecyclerView run by a FlowListView. The list has a
 * fixed stack of header views (top banner, announcement, entrances, headline, today topic, gold
 * hall, role config, personalized switch, auto topics) and a paged recommendation loader; the
 * first non-empty page of that loader creates a GameFragmentRecommendViewHolder footer whose inner
 * lists scroll inside the outer one. updateHomeState is the gate for loading: onResume,
 * setUserVisibleHint and local broadcasts clear or check the equipListLoaded, autoTopicLoaded and
 * personalizedChecked flags, and it loads only what is still missing while the fragment is visible
 * and resumed. Advertise, user-data and tab-config callbacks refresh banners and rebuild the
 * footer when its tab info no longer matches. A two-step guide flow (search entry, change-game
 * button) is built on demand and runs at most once at a time. onViewCreated must run initHomeList
 * before the helpers and listeners that use the views it inflates.
 */
package com.netease.xyqcbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.helper.guideView.GuideController;
import com.netease.cbg.helper.guideView.GuideFlow;
import com.netease.cbg.helper.guideView.GuideListener;
import com.netease.cbg.helper.guideView.GuideStep;
import com.netease.cbg.helper.guideView.Highlight;
import com.netease.cbg.helper.guideView.RelativeGuide;

import com.netease.cbg.R;
import com.netease.cbg.common.AccountManager;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.AdvertiseLauncher;
import com.netease.cbg.common.AdvertiseViewHelper;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.common.ReviewConfig;
import com.netease.cbg.common.TabTracker;
import com.netease.cbg.common.UserData;
import com.netease.cbg.fragments.BaseHomeFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.guideView.Shape;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbg.setting.SettingManager;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.SystemBarUtil;
import com.netease.cbg.util.EquipRouter;
import com.netease.cbg.viewholder.CbgCircleEntranceViewHolder;
import com.netease.cbg.viewholder.MainTabHelper;
import com.netease.cbg.viewholder.PersonalizedViewHolder;
import com.netease.cbg.viewholder.common.HeadlineViewHolder;
import com.netease.cbg.viewholder.common.MainHomeAnnouncementViewHolder;
import com.netease.cbg.viewholder.common.ScrollHomeEntranceViewHolder;
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder;
import com.netease.cbg.widget.BottomRelativeGuide;
import com.netease.cbg.widget.nestedscroll.NestedParentRecyclerView;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.widget.flowlist.FlowListView;
import com.netease.xyqcbg.activities.AutoTopicAggregationActivity;
import com.netease.cbg.activities.AreaSelectActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.adapter.AutoTopicAdapter;
import com.netease.xyqcbg.adapter.MainHomeEquipAdapter;
import com.netease.xyqcbg.common.EquipDetailLauncher;
import com.netease.xyqcbg.helper.MainHomeTitleHelper;
import com.netease.cbg.models.TopicInfo;
import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.ResponseCallback;
import com.netease.xyqcbg.net.RecommendRequest;
import com.netease.cbg.statis.ScanAction;
import com.netease.xyqcbg.viewholders.TodayTopicViewHelper;
import com.netease.xyqcbg.viewholders.TopBannerViewHelper;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import com.netease.cbg.common.RoleConfigGuide;
import com.netease.xyqcbg.common.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import com.netease.xyqcbg.callback.LoginCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.cbg.config.CrossBuyConfig;
import com.netease.cbg.common.ExposureManager;
import com.netease.cbgbase.widget.flowlist.ListDataLoader;
import com.netease.xyqcbg.statis.action.Actions;

/**
 * Implements View.OnClickListener with an empty onClick, and is added as a MainTabHelper
 * tab-change listener in onViewCreated and removed in onDestroyView.
 */
public class XyqMainHomeFragmentNew extends BaseHomeFragment
        implements View.OnClickListener, MainTabHelper.TabChangeListener {
    // 推荐列表滑动提示在进程内只展示一次
    private static boolean sSwipeHintShown;
    /**
     * When non-null, each method first asks ThunderUtil.canDrop whether to hand the call over; if
     * it agrees, ThunderUtil.drop or dropVoid produces the result and the method body below is
     * skipped. Each anonymous class declares its own field of the same name and checks it the same
     * way.
     */
    public static Thunder sPatchThunder;
    private MainHomeTitleHelper titleHelper;
    private NestedParentRecyclerView recyclerView;
    private ScrollHomeEntranceViewHolder scrollHomeEntranceHolder;
    private CbgCircleEntranceViewHolder circleEntranceHolder;
    /**
     * Tracks the visibility of the "tab_product_home" tab; fed by setUserVisibleHint (after a 50
     * ms delay) and by onScrollPageChanged with the page-end state.
     */
    private TabTracker tabVisibilityHelper;
    private MainTabHelper mainTabHelper;
    /**
     * Tab name from the previous onTabSelected call, compared with the new one to detect that the
     * home tab was selected again.
     */
    private String lastTabName;
    private FlowListView<Equip> flowListView;
    private MainHomeEquipAdapter equipAdapter;
    private RecommendRequest recommendRequest;
    /**
     * Server id that recommendRequest was last built or updated with; updateHomeState compares it
     * with the session's server id to notice a server switch, and the list is only refreshed while
     * it is above 0.
     */
    private int serverId;
    /**
     * Set once the first cross-server equip is marked for the poundage guide, so at most one equip
     * per fragment instance gets that flag.
     */
    private boolean crossBuyGuideShown = false;
    /**
     * True only after parseData has created the recommend footer from a non-empty page; cleared by
     * every local broadcast and by a server change so updateHomeState reloads the list.
     */
    private boolean equipListLoaded = false;
    /**
     * True once loadAutoTopicList has finished, either by hiding the section (switch off, not
     * logged in) or by a parsed success; an error or exception leaves it false so the next
     * updateHomeState retries.
     */
    private boolean autoTopicLoaded = false;
    /**
     * Set only after a logged-in, unrestricted account has been checked, so the personalized
     * section is re-checked on each updateHomeState until then.
     */
    private boolean personalizedChecked = false;
    /**
     * Gold-hall banners last handed to goldHallBanner, kept to skip rebinding when the filtered
     * list has not changed.
     */
    private List<Advertise> advertises = new ArrayList<>();
    private GridView autoTopicGrid;
    private AutoTopicAdapter autoTopicAdapter;
    private View autoTopicView;
    private View goldHallView;
    private AdvertiseBanner goldHallBanner;
    /**
     * Screen area from the bottom of the status bar to the screen height, full width, given to the
     * gold-hall banner as its exposure cover area.
     */
    private Rect exposureArea;
    private View personalizedView;
    private PersonalizedViewHolder personalizedHolder;
    private View headlineLayout;
    /**
     * Product factory identifier captured in onViewCreated; showGuideIfNeeded only starts the
     * guide while the current identifier still equals it.
     */
    private String lastUserId;
    private GameFragmentRecommendViewHolder gameRecommendHolder;
    private MainHomeAnnouncementViewHolder announcementHolder;
    private View floatBannerView;
    /**
     * Float advertise last bound to floatBannerView; null until one is shown, and reset to null
     * when the loader returns none.
     */
    private Advertise floatBannerAd;
    /**
     * True from the moment a guide flow is shown until its onFinish; blocks a second flow and the
     * entrance refreshes made by onAdvertiseUpdate and refreshHomeContent.
     */
    private boolean guideFlowStarted = false;
    private View todayTopicView;
    private View roleConfigView;
    private TodayTopicViewHelper todayTopicHelper;
    private TopBannerViewHelper topBannerHelper;
    /**
     * Receives the four local actions registered in registerLocalReceiver. Every action except
     * entering the collect page clears the three load flags and calls updateHomeState, so the
     * list, the auto topics and the personalized check reload on the next visible, resumed pass.
     */
    private BroadcastReceiver localEventReceiver = new BroadcastReceiver() {
        public static Thunder sPatchThunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (sPatchThunder != null) {
                Class[] paramTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent},
                        paramTypes, this, sPatchThunder, false, 12165)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent},
                            paramTypes, this, sPatchThunder, false, 12165);
                    return;
                }
            }
            String action = intent.getAction();
            // Entering the collect page only clears the user's collect-changed mark and reloads
            // nothing.
            if (action.equals("local.enter_collect_page")) {
                UserData.get().setCollectChanged(false);
            } else if (action.equals(CbgIntent.ACTION_REFRESH_HOME) ||
                    action.equals("local.personalized_recommend_switch")) {
                equipListLoaded = false;
                autoTopicLoaded = false;
                personalizedChecked = false;
                if (gameRecommendHolder != null) {
                    flowListView
                            .removeFooterView(gameRecommendHolder.mView);
                    gameRecommendHolder = null;
                }
                updateHomeState();
            } else {
                equipListLoaded = false;
                autoTopicLoaded = false;
                personalizedChecked = false;
                updateHomeState();
            }
        }
    };

    /**
     * Returns the total height of the auto-topic grid in the units getTopicItemHeight uses, for
     * two columns. For heights 100, 130 and 152 the rows are max(100, 130) = 130 and 152, there
     * are 2 rows, so the result is 130 + 152 + 2 = 284. An empty list gives 0, and the caller then
     * keeps the grid's current layout params.
     */
    private float computeTopicListHeight(List<TopicInfo> datas) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{datas}, paramTypes, this,
                    sPatchThunder, false, 12194)) {
                return ((Float) ThunderUtil.drop(new Object[]{datas},
                        paramTypes, this, sPatchThunder, false, 12194)).floatValue();
            }
        }

        // 两列排布，每行取较高的一项，行与行之间再加 2
        float height = 0;
        float maxHeight;
        // Only even indexes start a row; the odd item beside it is read through i + 1 and skipped
        // as its own iteration. With an odd count the last row holds one item and uses its height
        // alone.
        for (int i = 0; i < datas.size(); i++) {
            if (i % 2 == 0) {
                maxHeight = getTopicItemHeight(datas.get(i));
                if (i + 1 <= datas.size() - 1) {
                    maxHeight = Math.max(maxHeight, getTopicItemHeight(datas.get(i + 1)));
                }
                height += maxHeight;
            }
        }
        // Rounds up: 5 items give 5 / 2 + 1 = 3 rows, so 2 * (3 - 1) = 4 is added between them.
        int rowCount = datas.size() % 2 == 0 ? (datas.size() / 2) : (datas.size() / 2 + 1);
        if (rowCount > 1) {
            height += 2 * (rowCount - 1);
        }
        return height;
    }

    /**
     * Returns the guide steps to show: the all-kind step first when its guide is due, then the
     * change-game step when that one is due, giving 0, 1 or 2 steps. It returns null instead when
     * the all-kind guide is due but the search action view cannot be found, which
     * showGuideIfNeeded treats like an empty list.
     */
    private List<GuideStep> buildGuideSteps() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12183)) {
            return (List<GuideStep>) ThunderUtil.drop(new Object[0],
                    null, this, sPatchThunder, false, 12183);
        }
        List<GuideStep> steps = new ArrayList<>();
        // The search view is the highlight target of the all-kind step (see buildNextStepGuide),
        // so without it no guide is built at all, even if the change-game step would be due.
        if (BottomRelativeGuide.shouldShowAllKindGuide(mProductFactory)) {
            if (findViewById(R.id.action_search) == null) {
                return null;
            }
            steps.add(GuideStep.Companion.create(this::addNextStepGuide));
        }
        if (BottomRelativeGuide.shouldShowChangeGameGuide()) {
            steps.add(GuideStep.Companion.create(this::addChangeGameGuide));
        }
        return steps;
    }

    /**
     * Builds the whole home list: the equip adapter, the ten header views in a fixed order, click
     * handlers, the paged recommendation loader and the outer scroll listener. recyclerView and
     * flowListView must already be set, and titleHelper must exist before the first scroll event
     * because the scroll listener calls it.
     */
    private void initHomeList() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12174)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12174);
            return;
        }

        equipAdapter = new MainHomeEquipAdapter();
        equipAdapter.setProductFactory(mProductFactory);
        // The nested scroll setup has to be in place before flowListView takes over the
        // RecyclerView and before the footer holder is attached in parseData.
        recyclerView.initNestedScroll();
        flowListView.setRecyclerView(recyclerView);
        View topBannerView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_main_home_top_banner, recyclerView, false);
        scrollHomeEntranceHolder = ScrollHomeEntranceViewHolder.create(recyclerView, mProductFactory);
        circleEntranceHolder = CbgCircleEntranceViewHolder.create(recyclerView, mProductFactory);
        announcementHolder = MainHomeAnnouncementViewHolder.create(recyclerView, mProductFactory);
        View headlineView = LayoutInflater.from(getContext()).inflate(
                R.layout.xyq_fragment_main_home_headline, recyclerView, false);
        todayTopicView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_main_home_today_topic, recyclerView, false);

        // 角色配置
        roleConfigView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_main_home_role_unique_config, recyclerView, false);

        personalizedView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_item_xyq_personalized, recyclerView, false);
        autoTopicView = LayoutInflater.from(getContext()).inflate(
                R.layout.xyq_fragment_main_home_auto_topic, recyclerView, false);
        goldHallView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_main_home_gold_hall_banner, recyclerView, false);
        // Opens the tapped recommendation. The position is used both to read the adapter item and
        // as the scan position, so it is read as an index into the adapter's items.
        equipAdapter.setOnItemClickListener(new FlowListView.OnItemClickListener() {
            public static Thunder sPatchThunder;

            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int position, long id) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{RecyclerView.class, View.class,
                            int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, v, new Integer(position),
                            new Long(id)}, paramTypes, this, sPatchThunder, false, 12146)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, v, new Integer(position),
                                new Long(id)}, paramTypes, this, sPatchThunder, false, 12146);
                        return;
                    }
                }
                try {
                    int index = position;
                    Equip equip = equipAdapter.getItem(index);
                    // Items that are not real equips go through EquipRouter with the "reco_home"
                    // source; real ones open the detail page with a copy of the recoHome scan
                    // action carrying the index.
                    if (!equip.isRealEquip()) {
                        EquipRouter.INSTANCE.open(getContext(), equip, "reco_home");
                    } else {
                        EquipDetailLauncher.showDetail(getContext(),
                                equip, ScanAction.recoHome.clone().withPosition(index));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Headers are added in this order, and the order here is the order they take in the list,
        // from the top banner down to the auto-topic section just above the equips.
        flowListView.addHeaderView(topBannerView);
        flowListView.addHeaderView(announcementHolder.mView);
        flowListView.addHeaderView(scrollHomeEntranceHolder.mView);
        flowListView.addHeaderView(circleEntranceHolder.mView);
        flowListView.addHeaderView(headlineView);
        flowListView.addHeaderView(todayTopicView);
        flowListView.addHeaderView(goldHallView);
        flowListView.addHeaderView(roleConfigView);
        flowListView.addHeaderView(personalizedView);
        flowListView.addHeaderView(autoTopicView);

        topBannerHelper = new TopBannerViewHelper(topBannerView, mProductFactory);
        todayTopicHelper = new TodayTopicViewHelper(todayTopicView, mProductFactory);
        goldHallBanner = (AdvertiseBanner) goldHallView.findViewById(R.id.banner_gold_hall);

        // Built once from the screen size at list setup; it does not follow later size changes.
        exposureArea = new Rect(0, ScreenUtil.getStatusBarHeight(getContext()), ScreenUtil.getWidth(getContext()),
                ScreenUtil.getScreenHeight(getActivity()));
        goldHallBanner.setExposureCoverArea(exposureArea);
        headlineLayout = headlineView.findViewById(R.id.ll_headline_layout);
        autoTopicGrid = (GridView) autoTopicView.findViewById(R.id.grid_auto_topic);
        // Opens the topic aggregation page with the "main" source; the tag with
        // tree_click_event_ignore_widget_id is set on the clicked view before starting.
        autoTopicView.findViewById(R.id.show_more_topic).setOnClickListener(new View.OnClickListener() {
            public static Thunder sPatchThunder;

            @Override
            public void onClick(View v) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, sPatchThunder, false, 12147)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes,
                                this, sPatchThunder, false, 12147);
                        return;
                    }
                }
                v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                AutoTopicAggregationActivity.Companion.start(getContext(), "main");
            }
        });

        // The cart button is hidden while the app is reviewing; otherwise a tap is traced and
        // opens the cart only after LoginManager reports a successful login.
        if (ReviewConfig.getInstance().isReviewing()) {
            findViewById(R.id.cart_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cart_view).setVisibility(View.VISIBLE);
            findViewById(R.id.cart_view).setOnClickListener(new View.OnClickListener() {
                public static Thunder sPatchThunder;

                @Override
                public void onClick(View v) {
                    if (sPatchThunder != null) {
                        Class[] paramTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v},
                                paramTypes, this, sPatchThunder, false, 12149)) {
                            ThunderUtil.dropVoid(new Object[]{v}, paramTypes,
                                    this, sPatchThunder, false, 12149);
                            return;
                        }
                    }
                    TrackerHelper.get().trace(Actions.CART_CLICK);
                    LoginManager.checkLogin(getContext(), new LoginCallback() {
                        public static Thunder sPatchThunder;

                        @Override
                        public void onLoginSuccess() {
                            if (sPatchThunder != null &&
                                    ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12148)) {
                                ThunderUtil.dropVoid(new Object[0],
                                        null, this, sPatchThunder, false, 12148);
                                return;
                            }
                            CartFragment.start(getContext());
                        }
                    });
                }
            });
        }
        // Paged loader for the "recommend.py?act=recommd_home" request. Its overrides decide how
        // errors are reported, mark cross-buy flags on each page, and on the first non-empty page
        // create the recommend footer that holds the equips under the "all_kind" key.
        ListDataLoader<Equip> equipPager = new ListDataLoader<Equip>(getContext(), equipAdapter) {
            public static Thunder sPatchThunder;
            // Added to recyclerView once the footer holder exists. When scrolling stops it may
            // show the footer's slide hint, and while scrolling it asks the footer to refresh its
            // current page.
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                public static Thunder sPatchThunder;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                 int newState) {
                    if (sPatchThunder != null) {
                        Class[] paramTypes = new Class[]{RecyclerView.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)},
                                paramTypes, this, sPatchThunder, false, 12151)) {
                            ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)},
                                    paramTypes, this, sPatchThunder, false, 12151);
                            return;
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                    // The hint is shown at most once per process (sSwipeHintShown) and no longer
                    // once the stored slide count is above 2; with counts 0, 1 and 2 still
                    // passing, it is shown at most three times before the check stops it.
                    if (mProductFactory.mProductSetting.recommendSlideCount.value() > 2 || sSwipeHintShown) {
                        return;
                    }
                    // Only an idle scroll state is considered, and only when the footer has a
                    // current inner list with a LinearLayoutManager.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (gameRecommendHolder == null ||
                                gameRecommendHolder.getCurrentRecyclerView() == null) {
                            return;
                        }
                        RecyclerView innerRecyclerView = gameRecommendHolder
                                .getCurrentRecyclerView();
                        RecyclerView.LayoutManager layoutManager = innerRecyclerView
                                .getLayoutManager();
                        if (!(layoutManager instanceof LinearLayoutManager)) {
                            return;
                        }
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int visibleItemPosition = linearLayoutManager
                                .findFirstCompletelyVisibleItemPosition();
                        // -1 means no item of the inner list is fully visible yet, so the footer
                        // is not on screen far enough for the hint.
                        if (visibleItemPosition == -1) {
                            return;
                        }
                        // showSlideHint(true) returning false means the hint was not shown; then
                        // neither the count nor the once-per-process flag changes, and a later
                        // idle state can try again.
                        if (!gameRecommendHolder.showSlideHint(true)) {
                            return;
                        }
                        mProductFactory.mProductSetting.recommendSlideCount.setValue(mProductFactory
                                .mProductSetting.recommendSlideCount.value() + 1);
                        sSwipeHintShown = true;
                        // Hides the hint 8000 ms later; the holder is re-read at that time because
                        // it may have been replaced or cleared meanwhile.
                        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
                            public static Thunder sPatchThunder;

                            @Override
                            public void run() {
                                if (sPatchThunder != null &&
                                        ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12150)) {
                                    ThunderUtil.dropVoid(new Object[0],
                                            null, this, sPatchThunder, false, 12150);
                                    return;
                                }
                                if (gameRecommendHolder != null) {
                                    gameRecommendHolder.showSlideHint(false);
                                }
                            }
                        }, 8000);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx,
                                       int dy) {
                    if (sPatchThunder != null) {
                        Class[] paramTypes = new Class[]{RecyclerView.class, int.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                                paramTypes, this, sPatchThunder, false, 12152)) {
                            ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx),
                                            new Integer(dy)}, paramTypes,
                                    this, sPatchThunder, false, 12152);
                            return;
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // The footer holder is re-read on each scroll, since a refresh or tab mismatch
                    // can set it to null.
                    if (gameRecommendHolder != null) {
                        gameRecommendHolder.refreshCurrentPage();
                    }
                }
            };
            // Remembers that a login-required or role-required error has already been reported by
            // handleError for this loader.
            private boolean guideShown;

            @Override
            protected boolean handleError(HttpError error) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{HttpError.class};
                    if (ThunderUtil.canDrop(new Object[]{error}, paramTypes, this,
                            sPatchThunder, false, 12156)) {
                        return ((Boolean) ThunderUtil.drop(new Object[]{error}, paramTypes,
                                this, sPatchThunder, false, 12156)).booleanValue();
                    }
                }
                // Returns false only for the first login-required or role-required error; once
                // guideShown is set, and for every other error, it returns true.
                if (guideShown) {
                    return true;
                }
                if (error.isLoginRequired()) {
                    guideShown = true;
                    return false;
                } else if (error.isRoleRequired()) {
                    guideShown = true;
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            protected void filterData(int page, List<Equip> resultData,
                                      JSONObject jsonObject) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), resultData, jsonObject},
                            paramTypes, this, sPatchThunder, false, 12154)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page),
                                        resultData, jsonObject}, paramTypes,
                                this, sPatchThunder, false, 12154);
                        return;
                    }
                }
                // Sets isShowCrossBuy on every equip of the page. Only the first equip with both a
                // cross-server poundage and a fair-show poundage above 0, while the config's
                // poundage guide has not been shown, gets isShowCrossBuyPoundageGuide, and
                // crossBuyGuideShown keeps it to one equip for this fragment.
                for (Equip equip : resultData) {
                    if (equip.crossServerPoundage > 0 && equip.fairShowPoundage > 0
                            && !CrossBuyConfig.getInstance().poundageGuideShown.isTrue() && !crossBuyGuideShown) {
                        crossBuyGuideShown = true;
                        equip.isShowCrossBuyPoundageGuide = true;
                    }
                    equip.isShowCrossBuy = true;
                }
            }

            @Override
            protected List<Equip> parseData(JSONObject jsonObject) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, paramTypes, this, sPatchThunder, false, 12155)) {
                        return (List<Equip>) ThunderUtil.drop(new Object[]{jsonObject}, paramTypes, this, sPatchThunder, false, 12155);
                    }
                }
                // Returns null in every path. While the factory is inactive nothing is parsed;
                // otherwise the parsed equips go to the recommend footer's cache instead of being
                // returned.
                if (!mProductFactory.isActive()) {
                    return null;
                }
                try {
                    List<Equip> equips = EquipDetailLauncher
                            .parseEquipList(jsonObject,
                                    true);
                    if (!CollectionUtil
                            .isEmpty(equips)) {
                        // The footer is created only when none exists, so later pages and later
                        // refreshes with a live footer leave equipListLoaded as it is.
                        if (gameRecommendHolder == null) {
                            equipListLoaded = true;
                            // The factory may return null; then no footer is added and only the
                            // scroll listener below is registered.
                            gameRecommendHolder = GameFragmentRecommendViewHolder.factory.create(recyclerView, mProductFactory);
                            if (gameRecommendHolder != null) {
                                flowListView.addFooterView(gameRecommendHolder.mView);
                                recyclerView
                                        .setNestedViewHolder(gameRecommendHolder);
                                gameRecommendHolder.cacheKindEquips("all_kind", equips);
                                // The footer's item height depends on where ll_main_bar ends up,
                                // so it is set in a post after layout, not here; the holder is
                                // re-checked because it may be gone by then.
                                findViewById(R.id.ll_main_bar).post(new Runnable() {
                                    public static Thunder sPatchThunder;

                                    @Override
                                    public void run() {
                                        if (sPatchThunder != null &&
                                                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12153)) {
                                            ThunderUtil.dropVoid(new Object[0],
                                                    null, this, sPatchThunder, false, 12153);
                                            return;
                                        }
                                        if (gameRecommendHolder != null) {
                                            gameRecommendHolder
                                                    .setItemHeight(getMainBarBottomOffset());
                                        }
                                    }
                                });
                            }
                            recyclerView.addOnScrollListener(scrollListener);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onLoadFirstPage(List<Equip> equips,
                                           JSONObject jsonObject) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{equips, jsonObject}, paramTypes, this,
                            sPatchThunder, false, 12157)) {
                        ThunderUtil.dropVoid(new Object[]{equips, jsonObject}, paramTypes,
                                this, sPatchThunder, false, 12157);
                        return;
                    }
                }
                super.onLoadFirstPage(equips, jsonObject);
            }
        };
        // Request parameters: 15 items per page, the "reco_home" view location and the session's
        // server id. updateHomeState later overwrites "serverid" in recommendRequest.params when
        // the server changes.
        Bundle params = new Bundle();
        params.putString("count", "15");
        params.putString("view_loc", "reco_home");
        params.putString("rec_desc", "1");
        params.putInt("serverid", mProductFactory.Session.getServerId());
        params.putString("list_item_v", "v1");
        params.putString("show_cc_live", "1");
        params.putString("show_headline", "1");
        // Must match the id put into the request, so updateHomeState can tell when the session
        // server differs from the one the list was loaded for.
        serverId = mProductFactory.Session.getServerId();
        recommendRequest = RecommendRequest.create(mProductFactory,
                "recommend.py?act=recommd_home", params);
        recommendRequest.setCacheEnabled(true);
        equipPager.setRequest(recommendRequest);
        flowListView.setLoader(equipPager);

        // Outer list scroll handling: exposure checks, title offset, and, once the footer exists,
        // the page-end state that decides whether the footer's inner list takes nested scrolls.
        flowListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder sPatchThunder;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{RecyclerView.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(dx),
                            new Integer(dy)}, paramTypes, this, sPatchThunder, false, 12158)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(dx),
                                new Integer(dy)}, paramTypes, this, sPatchThunder, false, 12158);
                        return;
                    }
                }
                ExposureManager.getInstance().checkListExposure(getContext(), recyclerView);
                super.onScrolled(view, dx, dy);
                // titleHelper is used here without a null check, so it has to be created before
                // the list can scroll; onViewCreated creates it right after initHomeList.
                titleHelper.updateScrollOffset(recyclerView.computeVerticalScrollOffset());
                if (gameRecommendHolder == null) {
                    return;
                }
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) recyclerView
                            .getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Index of the last adapter item, so page end means the last item is fully
                    // visible; with 12 items totalCount is 11 and only a last completely visible
                    // position of 11 counts.
                    int totalCount = flowListView.getRecyclerView().getAdapter().getItemCount() - 1;
                    onScrollPageChanged(lastVisiblePosition == totalCount);
                    RecyclerView currentRecyclerView = gameRecommendHolder.getCurrentRecyclerView();
                    if (currentRecyclerView != null) {
                        // At the page end the footer's current inner list has nested scrolling
                        // turned off; anywhere else it is turned on.
                        currentRecyclerView.setNestedScrollingEnabled(lastVisiblePosition == totalCount ? false : true);
                    }
                }
            }
        });
    }

    /**
     * Shows the auto-topic section only for a non-empty server. A null argument means the
     * session's current server, looked up in the server list config.
     */
    public void updateServerVisibility(Server server) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{Server.class};
            if (ThunderUtil.canDrop(new Object[]{server}, paramTypes, this,
                    sPatchThunder, false, 12192)) {
                ThunderUtil.dropVoid(new Object[]{server}, paramTypes,
                        this, sPatchThunder, false, 12192);
                return;
            }
        }
        server = server == null ? mProductFactory.getServerListDataConfig().getServerById(mProductFactory.Session.getServerId()) :
                server;
        if (AreaSelectActivity.checkEmptyServer(server)) {
            autoTopicView.setVisibility(View.GONE);
        } else {
            autoTopicView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the HomeActivity bottom bar's top minus the visible bottom of ll_main_bar; if the
     * bar's top is at 1800 and the main bar ends at 200, the footer items get 1600. Any non-null
     * host activity is cast to HomeActivity, and without one the result is 0.
     */
    public int getMainBarBottomOffset() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12197)) {
            return ((Integer) ThunderUtil.drop(new Object[0],
                    null, this, sPatchThunder, false, 12197)).intValue();
        }
        View bottomBarView = findViewById(R.id.ll_main_bar);
        Rect viewRect = new Rect();
        bottomBarView.getGlobalVisibleRect(viewRect);
        if (getActivity() != null) {
            return ((HomeActivity) getActivity()).getBottomBarTop() - viewRect.bottom;
        } else {
            return 0;
        }
    }

    /**
     * Both the recommend list and the auto topics must be loaded for updateHomeState to skip
     * loading.
     */
    private boolean isDataLoaded() {
        return equipListLoaded && autoTopicLoaded;
    }

    /**
     * Configures the all-kind highlight: a circle around the search action with a
     * BottomRelativeGuide holding the all-kind title and the "next step (1/2)" button. Returns
     * null as the Kotlin Unit result.
     */
    private Unit buildNextStepGuide(final GuideStep step, Highlight.Builder highlight) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{GuideStep.class, Highlight.Builder.class};
            if (ThunderUtil.canDrop(new Object[]{step, highlight}, paramTypes,
                    this, sPatchThunder, false, 12206)) {
                return (Unit) ThunderUtil.drop(new Object[]{step, highlight},
                        paramTypes, this, sPatchThunder, false, 12206);
            }
        }
        highlight.setShape(Shape.CIRCLE);
        highlight.setAutoAdjust(true);
        highlight.setTarget(findViewById(R.id.action_search));
        BottomRelativeGuide bottomGuide = new BottomRelativeGuide(step) {
            public static Thunder sPatchThunder;

            @Override
            public void onLayoutInflated(@NonNull RelativeGuide.MarginInfo builder,
                                         @NonNull ViewGroup viewGroup, @NonNull View view) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{RelativeGuide.MarginInfo.class,
                            ViewGroup.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{builder, viewGroup, view}, paramTypes,
                            this, sPatchThunder, false, 12167)) {
                        ThunderUtil.dropVoid(new Object[]{builder, viewGroup, view}, paramTypes,
                                this, sPatchThunder, false, 12167);
                        return;
                    }
                }
                // Moves the guide 20 dp higher than the margin it was given, when the container
                // has a context.
                if (viewGroup.getContext() != null) {
                    builder.setTopMargin(builder.getTopMargin()
                            - DimenUtil.getDpSize(viewGroup.getContext(), 20f));
                }
            }
        };
        // When the change-game guide is not due, this is the only step: its next button is hidden
        // and the step gets a duration of 5000.
        if (!BottomRelativeGuide.shouldShowChangeGameGuide()) {
            bottomGuide.setNextVisible(false);
            step.setDuration(5000);
        }
        bottomGuide.setTitle(BottomRelativeGuide.getAllKindGuideTitle(mProductFactory));
        bottomGuide.setButtonText("下一步(1/2)");
        highlight.setRelativeGuide(bottomGuide);
        return null;
    }

    /**
     * Tags the step "all_kind", which onStepShow uses to store that this guide was shown, and adds
     * the highlight built by buildNextStepGuide.
     */
    private Unit addNextStepGuide(final GuideStep step) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{GuideStep.class};
            if (ThunderUtil.canDrop(new Object[]{step}, paramTypes, this,
                    sPatchThunder, false, 12205)) {
                return (Unit) ThunderUtil.drop(new Object[]{step},
                        paramTypes, this, sPatchThunder, false, 12205);
            }
        }
        step.setTag("all_kind");
        step.addHighlight(Highlight.Companion.create((highlight) -> this.buildNextStepGuide(step, highlight)));
        return null;
    }

    /**
     * Configures the change-game highlight: a circle around the title's change-game view, a guide
     * with a fixed title and the "got it (2/2)" button.
     */
    private Unit buildChangeGameGuide(final GuideStep step, Highlight.Builder highlight) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{GuideStep.class, Highlight.Builder.class};
            if (ThunderUtil.canDrop(new Object[]{step, highlight}, paramTypes, this,
                    sPatchThunder, false, 12204)) {
                return (Unit) ThunderUtil.drop(new Object[]{step, highlight},
                        paramTypes, this, sPatchThunder, false, 12204);
            }
        }
        highlight.setShape(Shape.CIRCLE);
        highlight.setTarget(titleHelper.getChangeGameView());
        BottomRelativeGuide bottomGuide = new BottomRelativeGuide(step) {
            public static Thunder sPatchThunder;

            @Override
            public void onLayoutInflated(@NonNull RelativeGuide.MarginInfo builder,
                                         @NonNull ViewGroup viewGroup, @NonNull View view) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{RelativeGuide.MarginInfo.class,
                            ViewGroup.class, View.class};
                    if (ThunderUtil.canDrop(new Object[]{builder, viewGroup, view}, paramTypes,
                            this, sPatchThunder, false, 12166)) {
                        ThunderUtil.dropVoid(new Object[]{builder, viewGroup, view}, paramTypes,
                                this, sPatchThunder, false, 12166);
                        return;
                    }
                }
                // Moves the guide 20 dp higher, measured with the fragment's activity.
                builder.setTopMargin(builder.getTopMargin()
                        - DimenUtil.getDpSize(mActivity, 20f));
            }
        };
        // When the all-kind guide is not due this is the only step, so the next button is hidden
        // and the step gets a duration of 5000.
        if (!BottomRelativeGuide.shouldShowAllKindGuide(mProductFactory)) {
            bottomGuide.setNextVisible(false);
            step.setDuration(5000);
        }
        bottomGuide.setTitle("点击此处切换游戏");
        bottomGuide.setButtonText("我知道了(2/2)");
        highlight.setRelativeGuide(bottomGuide);
        return null;
    }

    /**
     * Tags the step "change_game" so onStepShow stores its shown state under the settings flag.
     */
    private Unit addChangeGameGuide(final GuideStep step) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{GuideStep.class};
            if (ThunderUtil.canDrop(new Object[]{step}, paramTypes, this,
                    sPatchThunder, false, 12203)) {
                return (Unit) ThunderUtil.drop(new Object[]{step},
                        paramTypes, this, sPatchThunder, false, 12203);
            }
        }
        step.setTag("change_game");
        step.addHighlight(Highlight.Companion.create((highlight) -> buildChangeGameGuide(step, highlight)));
        return null;
    }

    /**
     * Listener for the personalized section's confirm result; a false result shows the role config
     * guide anchored on roleConfigView, and true does nothing.
     */
    private Unit onPersonalizedConfirmed(Boolean confirmed) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{confirmed}, paramTypes,
                    this, sPatchThunder, false, 12202)) {
                return (Unit) ThunderUtil.drop(new Object[]{confirmed},
                        paramTypes, this, sPatchThunder, false, 12202);
            }
        }
        if (!confirmed) {
            RoleConfigGuide.getInstance().show(mProductFactory, getActivity(), roleConfigView);
        }
        return null;
    }

    /**
     * Adds the steps to the flow and a listener that stores each shown guide, traces the start
     * when both steps are present, and on finish releases guideFlowStarted and lets the home
     * activity continue with its pending dialog.
     */
    private Unit setupGuideFlow(final List<GuideStep> steps, GuideFlow.Builder builder) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{List.class, GuideFlow.Builder.class};
            if (ThunderUtil.canDrop(new Object[]{steps, builder}, paramTypes, this,
                    sPatchThunder, false, 12207)) {
                return (Unit) ThunderUtil.drop(new Object[]{steps, builder},
                        paramTypes, this, sPatchThunder, false, 12207);
            }
        }
        builder.addSteps(steps);
        builder.setListener(new GuideListener() {
            public static Thunder sPatchThunder;

            @Override
            public void onStepShow(GuideStep step) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{GuideStep.class};
                    if (ThunderUtil.canDrop(new Object[]{step}, paramTypes, this, sPatchThunder, false, 12168)) {
                        ThunderUtil.dropVoid(new Object[]{step}, paramTypes, this, sPatchThunder, false, 12168);
                        return;
                    }
                }
                // Shown state is stored when a step appears, not when it is dismissed, so a step
                // counts as seen even if the flow is cancelled.
                if ("change_game".equals(step.getTag())) {
                    SettingManager.getInstance().changeGameGuideShown.setValue(true);
                }
                if ("all_kind".equals(step.getTag())) {
                    mProductFactory.mProductSetting.allKindGuideShown.setValue(true);
                }
            }

            @Override
            public void onStepHide(GuideStep step) {

            }

            @Override
            public void onCancel(GuideController flow) {
            }

            @Override
            public void onStart() {
                if (sPatchThunder != null &&
                        ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12169)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12169);
                    return;
                }
                // HOME_GUIDE_SHOW is traced only for the two-step flow; a single step is not
                // traced.
                if (steps.size() == 2) {
                    TrackerHelper.get().trace(Actions.HOME_GUIDE_SHOW);
                }
            }

            @Override
            public void onFinish(GuideController flow, boolean userTriggered) {
                if (sPatchThunder != null) {
                    Class[] paramTypes = new Class[]{GuideController.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{flow, new Boolean(userTriggered)}, paramTypes, this, sPatchThunder, false, 12170)) {
                        ThunderUtil.dropVoid(new Object[]{flow, new Boolean(userTriggered)}, paramTypes, this, sPatchThunder, false, 12170);
                        return;
                    }
                }
                // Clearing the flag lets showGuideIfNeeded start a flow again and lets advertise
                // and tab-config updates refresh the entrances.
                guideFlowStarted = false;
                if (getActivityBase() instanceof HomeActivity
                        && "tab_product_home"
                        .equals(((HomeActivity) getActivityBase()).getCurrentTab())) {
                    ((HomeActivity) getActivityBase()).showPendingDialog();
                }
                // The entrance refresh skipped while the flow was running is done now.
                if (scrollHomeEntranceHolder != null) {
                    scrollHomeEntranceHolder.refresh();
                }
            }

        });
        return null;
    }

    /**
     * Handles the "key_switch_fragment_event" event: only a switch to "tab_product_home" while
     * attached to an activity tries to show the guide.
     */
    private void onSwitchFragmentEvent(String tabName) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{tabName}, paramTypes, this, sPatchThunder, false, 12208)) {
                ThunderUtil.dropVoid(new Object[]{tabName}, paramTypes, this, sPatchThunder, false, 12208);
                return;
            }
        }
        if (!"tab_product_home".equals(tabName)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        showGuideIfNeeded();
    }

    /**
     * Non-recommended ads always pass; recommended ads pass only when the personalized recommend
     * switch is on.
     */
    private static boolean shouldShowAdvertise(boolean showGoldHallVisible,
                                               Advertise advertise) {
        return !advertise.is_recommend || showGoldHallVisible;
    }

    /**
     * Single entry point for loading. It resyncs the server id, refreshes the title when visible
     * and resumed, and, only when the fragment is visible, resumed and not fully loaded, loads the
     * recommend list, the auto topics and the personalized section that are still missing.
     */
    private void updateHomeState() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12191)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12191);
            return;
        }
        // Nothing happens while the product factory is inactive; a null factory falls through to
        // the code below.
        if (mProductFactory != null && !mProductFactory.isActive()) {
            return;
        }
        // 服务器变更
        if (recommendRequest != null && serverId != mProductFactory.Session.getServerId()) {
            // A server switch posts "key_xyq_server_change", marks both the list and the topics
            // unloaded and writes the new id into the request's params before the reload below.
            BikeHelper.INSTANCE.post("key_xyq_server_change");
            equipListLoaded = autoTopicLoaded = false;
            recommendRequest.params.put("serverid", "" + mProductFactory.Session.getServerId());
            serverId = mProductFactory.Session.getServerId();
        }

        // The circle entrance is marked not visible first and marked visible again only if this
        // pass goes on to load; an early return leaves it marked not visible.
        if (circleEntranceHolder != null) {
            circleEntranceHolder.setVisibleToUser(false);
        }

        // Called on every pass with false, before any visibility checks.
        if (gameRecommendHolder != null) {
            gameRecommendHolder.refreshPagesIfServerChanged(false);
        }
        if (getUserVisibleHint() && isResumed()) {
            titleHelper.refresh(null);
        }
        // Loading only goes on while the fragment is visible to the user and resumed, and only
        // when at least one of the two load flags is still false.
        if (!getUserVisibleHint() || isDataLoaded()
                || !isResumed()) {
            return;
        }
        if (circleEntranceHolder != null) {
            circleEntranceHolder.setVisibleToUser(true);
        }
        // With a server id of 0 or below the recommend list is not requested, so equipListLoaded
        // stays false and a later pass tries again.
        if (!equipListLoaded
                && serverId > 0) {
            flowListView.refresh();
        }
        if (!autoTopicLoaded) {
            loadAutoTopicList();
        }
        if (!personalizedChecked) {
            // Logged-out or restricted accounts get the role config section hidden and
            // personalizedChecked left false, so the check is repeated after login.
            if (!AccountManager.getInstance().isLogin()
                    || AccountManager.getInstance().isRestricted()) {
                roleConfigView.setVisibility(View.GONE);
            } else {
                personalizedChecked = true;
                // The personalized section is shown only when the user has switched personalized
                // recommendation; its holder is created once and its confirm listener is set on
                // each check.
                if (SettingManager.getInstance().mHasSwitchPersonalizedRecommend.isTrue()) {
                    personalizedView.setVisibility(View.VISIBLE);
                    if (personalizedHolder == null) {
                        personalizedHolder = new PersonalizedViewHolder(personalizedView, mProductFactory);
                    }
                    personalizedHolder.setOnConfirmListener(this::onPersonalizedConfirmed);
                } else {
                    personalizedView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads at most eight auto topics for the current server into the grid and sizes the grid to
     * fit them, or hides the section. autoTopicLoaded becomes true when the section is hidden for
     * switch or login reasons or after a successful parse; errors and exceptions leave it false.
     */
    private void loadAutoTopicList() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12193)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12193);
            return;
        }
        // With the auto-topic switch off, or with no logged-in user, the section is hidden and
        // marked loaded without a request.
        if (!mProductFactory.Config.mBoolean_AutoTopicSwitch.isTrue()) {
            autoTopicLoaded = true;
            autoTopicView.setVisibility(View.GONE);
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            autoTopicView.setVisibility(View.GONE);
            autoTopicLoaded = true;
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The new format is requested only when the product's new-format switch is on.
        if (getNonNullProductFactory().Config.mBoolean_NewFormatSwitch.isTrue()) {
            params.put("support_new_format", "1");
        }
        params.put("serverid", String.valueOf(mProductFactory.Session.getServerId()));
        mProductFactory.Http.get("query.py?act=auto_topic_list_v2", params,
                new ResponseCallback(getActivity(), false) {
                    public static Thunder sPatchThunder;

                    @Override
                    public void onError(HttpError e) {
                        if (sPatchThunder != null) {
                            Class[] paramTypes = new Class[]{HttpError.class};
                            if (ThunderUtil.canDrop(new Object[]{e}, paramTypes, this, sPatchThunder, false, 12163)) {
                                ThunderUtil.dropVoid(new Object[]{e}, paramTypes, this, sPatchThunder, false, 12163);
                                return;
                            }
                        }
                        // A failed request hides the section and leaves autoTopicLoaded false, so
                        // a later updateHomeState tries again.
                        autoTopicView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(JSONObject responseData) {
                        if (sPatchThunder != null) {
                            Class[] paramTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{responseData}, paramTypes, this, sPatchThunder, false, 12162)) {
                                ThunderUtil.dropVoid(new Object[]{responseData}, paramTypes, this, sPatchThunder, false, 12162);
                                return;
                            }
                        }
                        try {
                            LogHelper.d("home", "res--->" + responseData);
                            List<TopicInfo> datas = JsonUtil.parseList(
                                    responseData.getString("topic_info"),
                                    TopicInfo[].class);
                            // A missing or empty topic list hides the section but still counts as
                            // loaded.
                            if (datas != null && datas.size() > 0) {
                                autoTopicView.setVisibility(View.VISIBLE);
                                // Keeps the first eight topics, at most four rows of two, and the
                                // height below is computed from that trimmed list.
                                if (datas.size() > 8) {
                                    datas = datas.subList(0, 8);
                                }
                                autoTopicAdapter.setDatas(datas);
                                autoTopicAdapter.notifyDataSetChanged();
                                // The grid is set to the summed height converted with
                                // DimenUtil.getDpSize; a height of 0 keeps its current layout
                                // params.
                                float height = computeTopicListHeight(datas);
                                if (height > 0) {
                                    // Only the height is computed.
                                    autoTopicGrid.setLayoutParams(new LinearLayout.
                                            LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.getDpSize(getContext(), height)));
                                }
                                // Visibility is then rechecked against the current server, which
                                // can hide the section again even with topics loaded.
                                updateServerVisibility(null);
                            } else {
                                autoTopicView.setVisibility(View.GONE);
                            }
                            autoTopicLoaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure hides the section and, as with a network error,
                            // leaves autoTopicLoaded false.
                            autoTopicView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Starts the two-step guide flow when the app is not reviewing, the home tab is current (or
     * the host is not HomeActivity), the fragment is visible, no flow is running and the account
     * is the one seen at view creation. With no steps it lets HomeActivity show its pending dialog
     * instead.
     */
    private void showGuideIfNeeded() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12182)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12182);
            return;
        }
        if (ReviewConfig.getInstance().isReviewing()) {
            return;
        }
        if (!(getActivityBase() instanceof HomeActivity) ||
                "tab_product_home"
                .equals(((HomeActivity) getActivityBase()).getCurrentTab())) {
            if (!getUserVisibleHint()) {
                return;
            }
            if (guideFlowStarted) {
                return;
            }
            // Returns when the identifier changed since onViewCreated, or when none was captured.
            if (lastUserId == null
                    || !lastUserId.equals(mProductFactory.getIdentifier())) {
                return;
            }
            List<GuideStep> steps = buildGuideSteps();
            // An empty or null step list means no guide is due, so the pending dialog is shown
            // right away when on the home tab.
            if (CollectionUtil.isEmpty(steps)) {
                if (getActivityBase() instanceof HomeActivity
                        && "tab_product_home"
                        .equals(((HomeActivity) getActivityBase()).getCurrentTab())) {
                    ((HomeActivity) getActivityBase()).showPendingDialog();
                }
                return;
            }
            // Set before show() so that any call arriving while the flow is open returns early;
            // onFinish clears it.
            guideFlowStarted = true;
            GuideFlow.Companion.with(this, builder -> this.setupGuideFlow(steps, builder)).show();
        }
    }

    /**
     * After the base update, rebinds all banners, refreshes the entrances unless a guide is on
     * screen, and drops and reloads the recommend footer when its tab info no longer matches.
     */
    @Override
    public void onAdvertiseUpdate() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12201)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12201);
            return;
        }
        super.onAdvertiseUpdate();
        refreshAdsAndBanners();
        if (!guideFlowStarted && scrollHomeEntranceHolder != null) {
            scrollHomeEntranceHolder.refresh();
        }
        // A matching footer is kept; a mismatched one is removed and set to null so the list
        // refresh builds a new one in parseData.
        if (gameRecommendHolder == null
                || gameRecommendHolder.checkTabInfoMatch()) {
            return;
        }
        flowListView.removeFooterView(gameRecommendHolder.mView);
        gameRecommendHolder = null;
        flowListView.refresh();
    }

    /**
     * Rebinds every advertise-driven part of the page: float banner, top banner, today topic,
     * announcement and gold hall, skipping helpers not created yet.
     */
    private void refreshAdsAndBanners() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0],
                        null, this, sPatchThunder, false, 12196)) {
            ThunderUtil.dropVoid(new Object[0], null,
                    this, sPatchThunder, false, 12196);
            return;
        }
        refreshFloatBanner();
        if (topBannerHelper != null) {
            topBannerHelper.refresh();
        }
        if (todayTopicHelper != null) {
            todayTopicHelper.refresh();
        }
        if (announcementHolder != null) {
            announcementHolder.refresh();
        }
        refreshGoldHallBanner();
    }

    /**
     * Shows, replaces or hides the floating banner from the loader's float advertise. Exposure is
     * rebound on every call, while the image, label and click handler are rebound only when the
     * advertise changed.
     */
    private void refreshFloatBanner() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0],
                        null, this, sPatchThunder, false, 12180)) {
            ThunderUtil.dropVoid(new Object[0], null,
                    this, sPatchThunder, false, 12180);
            return;
        }
        // Nothing happens before onViewCreated has found the banner view.
        if (floatBannerView == null) {
            return;
        }
        final Advertise advertise = mProductFactory
                .mProductAdvertiseLoader.getFloatAdvertise();
        ExposureManager.getInstance().bindAdvertise(floatBannerView, advertise);
        // An unchanged advertise keeps the current binding; the first call, with floatBannerAd
        // still null, always binds.
        if (floatBannerAd != null
                && !AdvertiseViewHelper.isChanged(floatBannerAd, advertise)) {
            return;
        }
        floatBannerAd = advertise;
        if (advertise != null) {
            floatBannerView.setVisibility(View.VISIBLE);
            AdvertiseViewHelper.loadImage(floatBannerView, advertise);
            AdvertiseViewHelper.bindLabel(floatBannerView, advertise);
            floatBannerView.setOnClickListener(new View.OnClickListener() {
                public static Thunder sPatchThunder;

                @Override
                public void onClick(View v) {
                    if (sPatchThunder != null) {
                        Class[] paramTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, paramTypes,
                                this, sPatchThunder, false, 12159)) {
                            ThunderUtil.dropVoid(new Object[]{v},
                                    paramTypes, this, sPatchThunder, false, 12159);
                            return;
                        }
                    }
                    AdvertiseLauncher.getInstance().launch(getContext(), advertise);
                }
            });
            // Exposure is checked on the banner's parent right after it becomes visible.
            ExposureManager.getInstance().checkViewExposure(getContext(),
                    (View) floatBannerView.getParent());
        } else {
            // With no advertise the banner is hidden and floatBannerAd is left null, so the next
            // advertise is always bound.
            floatBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Subscribes to "key_switch_fragment_event" with this fragment as the observer owner; each
     * event goes to onSwitchFragmentEvent.
     */
    @Override
    protected void registerEvent() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12181)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12181);
            return;
        }
        BikeHelper.INSTANCE.observe("key_switch_fragment_event",
                this, (String tab) -> XyqMainHomeFragmentNew.this
                        .onSwitchFragmentEvent(tab));
    }

    /**
     * Filters the gold-hall advertises with shouldShowAdvertise and shows them in the banner, or
     * hides the section. advertises holds the list last shown, so an unchanged list returns before
     * touching the view.
     */
    private void refreshGoldHallBanner() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12178)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12178);
            return;
        }
        final boolean showGoldHallVisible = SettingManager.getInstance().mHasSwitchPersonalizedRecommend.isTrue();
        List<Advertise> banners = CollectionUtil
                .filter(mProductFactory.mProductAdvertiseLoader
                                .getGoldHallAdvertises(),
                        (Advertise advertise) -> shouldShowAdvertise(
                                showGoldHallVisible, advertise));
        // A null filter result is treated as an empty list.
        if (banners == null) {
            banners = new ArrayList<Advertise>();
        }

        // The change check applies only when the old or the new list has items; with both empty it
        // falls through and hides the section.
        if (advertises.size() > 0 || banners.size() > 0) {
            if (!AdvertiseViewHelper.isListChanged(advertises,
                    banners)) {
                return;
            }
            // The stored list is replaced before the restriction check, so a restricted account
            // also counts as having seen this list.
            advertises.clear();
            advertises.addAll(banners);
        }
        if (banners.size() > 0) {
            // Restricted accounts never see the gold hall even with banners; the others get the
            // banners with 3 passed to setBanners, an image radius of 8, exposure support and
            // autoplay.
            if (!AccountManager.getInstance().isRestricted()) {
                goldHallView.setVisibility(View.VISIBLE);
                goldHallBanner.setBanners(banners, 3);
                goldHallBanner.setImageRadius(8);
                goldHallBanner.setSupportExposure(true);
                goldHallBanner.startPlay();
                return;
            }
            goldHallView.setVisibility(View.GONE);
        } else {
            goldHallView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates fragment_main_index_new without attaching it; onViewCreated wires everything else.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState},
                    paramTypes, this, sPatchThunder, false, 12172)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState},
                        paramTypes, this, sPatchThunder, false, 12172);
            }
        }
        return inflater.inflate(R.layout.fragment_main_index_new, container, false);
    }

    /**
     * Sets up the page in an order the code depends on: the list first (initHomeList inflates the
     * headers and the auto-topic grid), then the tab helpers, the title helper, the float banner
     * view, the local receiver, the toolbar, the topic adapter and the first user-data pass.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState},
                    paramTypes, this, sPatchThunder, false, 12173)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState},
                        paramTypes, this, sPatchThunder, false, 12173);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        SystemBarUtil.fitStatusBarHeight(findViewById(R.id.status_bar_view));
        // The FlowListView is created in code with pull-to-refresh off and is attached to the
        // layout's recycler view inside initHomeList.
        flowListView = new FlowListView<Equip>(getContext());
        flowListView.setRefreshEnabled(false);
        recyclerView = (NestedParentRecyclerView) findViewById(R.id.recycler_view);
        initHomeList();
        tabVisibilityHelper = new TabTracker(getActivity(), "tab_product_home");
        // The tab helper is taken only from a HomeActivity host; without one, mainTabHelper stays
        // null and tab selection and page-end updates do nothing.
        if (getActivity() instanceof HomeActivity) {
            mainTabHelper = ((HomeActivity) getContext()).getMainTabHelper();
            mainTabHelper.addTabChangeListener(this);
        }
        // Created after initHomeList, but before any scroll or user-data callback can use it.
        titleHelper = new MainHomeTitleHelper(this, view, mProductFactory);
        floatBannerView = findViewById(R.id.iv_float_banner);
        registerLocalReceiver();
        setupToolbar();
        // Needs autoTopicGrid, which initHomeList finds in the inflated auto-topic header.
        initAutoTopicAdapter();
        refreshFloatBanner();
        // Runs one user-data pass now, after titleHelper and scrollHomeEntranceHolder exist, so
        // the page reflects the current user before any update arrives.
        onUserDataUpdate(UserData.get());
        // The headline loads only when the product's headline switch is on and the user has not
        // closed it.
        if (mProductFactory.Config.mBoolean_HeadlineSwitch.isTrue()
                && !HeadlineViewHolder.isClosed(getNonNullProductFactory())) {
            HeadlineViewHolder headlineInfo = new HeadlineViewHolder(headlineLayout, mProductFactory);
            headlineInfo.load(mProductFactory);
        }
        lastUserId = mProductFactory.getIdentifier();
        // Hot words arrive as a JSON string; its "hot_search_words" array is copied into a list of
        // strings for the title. An empty string or a missing array changes nothing, and bad JSON
        // is printed and ignored.
        BikeHelper.INSTANCE.observe("get_hot_words", this,
                new Observer<String>() {
                    public static Thunder sPatchThunder;

                    @Override
                    public void onChanged(String data) {
                        if (sPatchThunder != null) {
                            Class[] paramTypes = new Class[]{String.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, sPatchThunder, false, 12145)) {
                                ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, sPatchThunder, false, 12145);
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject json = new JSONObject(data);
                                JSONArray hotWords = json.optJSONArray("hot_search_words");
                                if (hotWords == null) {
                                    return;
                                }
                                ArrayList<String> words = new ArrayList<>();
                                for (int i = 0; i < hotWords.length(); i++) {
                                    words.add(hotWords.getString(i));
                                }
                                titleHelper.setHotWords(words);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Creates the auto-topic adapter once per view and attaches it to the grid; loadAutoTopicList
     * then only swaps its data.
     */
    private void initAutoTopicAdapter() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0],
                        null, this, sPatchThunder, false, 12179)) {
            ThunderUtil.dropVoid(new Object[0], null,
                    this, sPatchThunder, false, 12179);
            return;
        }
        autoTopicAdapter = new AutoTopicAdapter(getActivity());
        autoTopicGrid.setAdapter(autoTopicAdapter);
    }

    /**
     * Returns 152 for a hooked topic whose hook equip has at least one highlight, 130 for any
     * other hooked topic, and 100 for a topic without a hook.
     */
    public static float getTopicItemHeight(TopicInfo topicInfo) {
        if (topicInfo.has_hook) {
            if (topicInfo.hook_equip != null && topicInfo.hook_equip
                    .highlight != null && topicInfo.hook_equip.highlight.length > 0) {
                return 152;
            }
            return 130;
        }
        return 100;
    }

    /**
     * Registers localEventReceiver for the home refresh, collect-changed, enter-collect-page and
     * personalized-switch actions, and adds this fragment as a user-data listener when a product
     * factory is present; onDestroyView unregisters the receiver.
     */
    private void registerLocalReceiver() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0],
                        null, this, sPatchThunder, false, 12186)) {
            ThunderUtil.dropVoid(new Object[0], null,
                    this, sPatchThunder, false, 12186);
            return;
        }
        BroadcastUtil.registerReceiver(getContext(), localEventReceiver, CbgIntent.ACTION_REFRESH_HOME,
                "local.collect_changed",
                "local.enter_collect_page",
                "local.personalized_recommend_switch");
        if (mProductFactory != null) {
            UserData.get().addUserDataUpdateListener(this);
        }
    }

    @Override
    protected void setupToolbar() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0],
                        null, this, sPatchThunder, false, 12185)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12185);
            return;
        }
        super.setupToolbar();
    }

    /**
     * Required by View.OnClickListener; clicks are handled by the listeners set on each view
     * instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Refreshes everything that depends on the user: the menu, all banners, the title and the
     * entrance holder. It relies on titleHelper and scrollHomeEntranceHolder existing, which
     * onViewCreated ensures before its own first call.
     */
    @Override
    public void onUserDataUpdate(UserData userData) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{UserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, paramTypes, this,
                    sPatchThunder, false, 12199)) {
                ThunderUtil.dropVoid(new Object[]{userData}, paramTypes,
                        this, sPatchThunder, false, 12199);
                return;
            }
        }
        super.onUserDataUpdate(userData);
        if (mCbgMenuHelper != null) {
            mCbgMenuHelper.refresh();
        }
        refreshAdsAndBanners();
        titleHelper.updateUserData();
        scrollHomeEntranceHolder.updateUserData();
    }

    /**
     * Defers the refresh to a later UI-thread turn and drops it when the fragment has no activity
     * by then.
     */
    @Override
    public void onTabConfigChanged() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12198)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12198);
            return;
        }
        HandlerUtil.getUIHandler().post(new Runnable() {
            public static Thunder sPatchThunder;

            @Override
            public void run() {
                if (sPatchThunder != null &&
                        ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12164)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12164);
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                refreshHomeContent();
            }
        });
    }

    /**
     * Same refresh as onAdvertiseUpdate without calling the base class: banners, entrances unless
     * a guide is running, and a rebuilt footer when its tab info no longer matches.
     */
    private void refreshHomeContent() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0],
                        null, this, sPatchThunder, false, 12195)) {
            ThunderUtil.dropVoid(new Object[0], null,
                    this, sPatchThunder, false, 12195);
            return;
        }
        refreshAdsAndBanners();
        if (!guideFlowStarted
                && scrollHomeEntranceHolder != null) {
            scrollHomeEntranceHolder.refresh();
        }
        if (gameRecommendHolder == null
                || gameRecommendHolder.checkTabInfoMatch()) {
            return;
        }
        flowListView.removeFooterView(gameRecommendHolder.mView);
        gameRecommendHolder = null;
        flowListView.refresh();
    }

    /**
     * Scrolls the list to the top and traces a reselect when the home tab is selected while it was
     * already the last selected tab and its tracker is active. lastTabName is updated on every
     * call once both helpers exist.
     */
    @Override
    public void onTabSelected(String tabName, int selection) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{tabName, new Integer(selection)},
                    paramTypes, this, sPatchThunder, false, 12200)) {
                ThunderUtil.dropVoid(new Object[]{tabName, new Integer(selection)},
                        paramTypes, this, sPatchThunder, false, 12200);
                return;
            }
        }
        if (mainTabHelper != null && tabVisibilityHelper != null) {
            if (tabName == "tab_product_home"
                    && lastTabName == "tab_product_home") {
                if (tabVisibilityHelper.isActive()) {
                    scrollToTop();
                    TrackerHelper.get().trace(Actions.HOME_TAB_RESELECT);
                }
            }
            lastTabName = tabName;
        }
    }

    /**
     * Passes the outer list's page-end state, with the current visibility, to the tab tracker; the
     * tab helper is bound again on each call.
     */
    private void onScrollPageChanged(boolean scrollPageEnd) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(scrollPageEnd)}, paramTypes, this, sPatchThunder, false, 12176)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(scrollPageEnd)}, paramTypes, this, sPatchThunder, false, 12176);
                return;
            }
        }
        LogHelper.d("scrolltest",
                "scrollPageCallBack" + scrollPageEnd);
        if (mainTabHelper == null) {
            return;
        }
        tabVisibilityHelper.bindTabHelper(mainTabHelper);
        tabVisibilityHelper.update(getUserVisibleHint(), scrollPageEnd);
    }

    /**
     * Jumps to the first item without animation; does nothing before the view exists.
     */
    public void scrollToTop() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12177)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12177);
            return;
        }
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * Pushes the list's current vertical offset to the title, with true as the second argument, so
     * the title matches the list after it is shown again.
     */
    public void syncTitleScrollOffset() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12175)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12175);
            return;
        }
        if (recyclerView != null) {
            titleHelper.setScrollOffset(recyclerView.computeVerticalScrollOffset(), true);
        }
    }

    /**
     * Each resume runs updateHomeState, then resizes the footer's items after the next layout pass
     * when a footer exists, and resumes the title.
     */
    @Override
    public void onResume() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12188)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12188);
            return;
        }
        super.onResume();
        updateHomeState();
        // The holder is checked again inside the post because a refresh may have dropped it before
        // the runnable runs.
        if (gameRecommendHolder != null) {
            findViewById(R.id.ll_main_bar).post(new Runnable() {
                public static Thunder sPatchThunder;

                @Override
                public void run() {
                    if (sPatchThunder != null &&
                            ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12160)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12160);
                        return;
                    }
                    if (gameRecommendHolder != null) {
                        gameRecommendHolder.setItemHeight(getMainBarBottomOffset());
                    }
                }
            });
        }
        if (titleHelper != null) {
            titleHelper.onResume();
        }
    }

    /**
     * Forwards the stop to the title helper when it exists.
     */
    @Override
    public void onStop() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12184)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12184);
            return;
        }
        super.onStop();
        if (titleHelper != null) {
            titleHelper.onStop();
        }
    }

    /**
     * Forwards the pause to the title helper when it exists.
     */
    @Override
    public void onPause() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12189)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12189);
            return;
        }
        super.onPause();
        if (titleHelper != null) {
            titleHelper.onPause();
        }
    }

    /**
     * Becoming visible triggers updateHomeState; hiding only updates the tracker. The tracker gets
     * the new visibility 50 ms later on the tab bar view, and only while the product factory is
     * active.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        if (sPatchThunder != null) {
            Class[] paramTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)},
                    paramTypes, this, sPatchThunder, false, 12190)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)},
                        paramTypes, this, sPatchThunder, false, 12190);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateHomeState();
        }
        if (tabVisibilityHelper != null && mainTabHelper != null) {
            mainTabHelper.mView.postDelayed(new Runnable() {
                public static Thunder sPatchThunder;

                @Override
                public void run() {
                    if (sPatchThunder != null &&
                            ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12161)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12161);
                        return;
                    }
                    if (mProductFactory.isActive()) {
                        tabVisibilityHelper
                                .setVisible(isVisibleToUser);
                    }
                }
            }, 50);
        }
    }

    /**
     * Undoes what onViewCreated set up on the view: unregisters the local receiver, removes the
     * tab-change listener and releases the top banner and title helpers.
     */
    @Override
    public void onDestroyView() {
        if (sPatchThunder != null &&
                ThunderUtil.canDrop(new Object[0], null, this, sPatchThunder, false, 12187)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sPatchThunder, false, 12187);
            return;
        }
        super.onDestroyView();
        BroadcastUtil
                .unregisterReceiver(getContext(), localEventReceiver);
        if (topBannerHelper != null) {
            topBannerHelper.release();
        }
        if (mainTabHelper != null) {
            mainTabHelper.removeTabChangeListener(this);
        }
        if (titleHelper != null) {
            titleHelper.release();
        }
    }
}
