/*
 * Builds the home tab as one RecyclerView. A header view holds the banner, topic grid,
 * registration tip and list decoration. Between header and footer sits a list of equips fetched
 * from "query.py", 15 per page, and the footer holds a see-all link. onViewCreated runs
 * setupToolbar, initView, setupPrepareTips, bindListeners, setupTopics and requestEquipList in
 * that order, and the later steps dereference fields that initView assigns. The firstPageLoaded
 * flag is shared by the list config callbacks, the visibility hint, the login receiver and
 * onDestroyView, and it stops a repeat request. A scroll listener switches the toolbar between
 * transparent and opaque and retints the menu icons to match.
 */
package com.netease.cbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.EquipListFilterActivityV2;
import com.netease.cbg.activities.MessageListActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.activities.SearchActivity;
import com.netease.cbg.adapter.MainHomeAdapter;
import com.netease.cbg.adapter.TopicAdapter;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.listconfigs.RecyclerListConfig;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbg.viewholder.TopBannerHelper;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method here, and each anonymous class, begins the same way: when its static thunder is set
 * and ThunderUtil.canDrop accepts the arguments, the call goes to ThunderUtil.drop or dropVoid and
 * the body below is skipped. Each call site passes its own integer id, and no two sites share one.
 */
public class MainHomeFragmentV2 extends BaseHomeFragment implements View.OnClickListener {
    /**
     * Scroll distance in pixels at which the toolbar is treated as fully scrolled. It is computed
     * once from the application context when the class is loaded, so CbgApp must already hold a
     * context by then.
     */
    private static final int maxScrollOffset = DimenUtil.dip2px(CbgApp.getContext(), 150);
    private TopBannerHelper topBannerHelper;
    private GridView topicGridView;
    private TopicAdapter topicAdapter;
    private LinearLayout contentLayout;
    private View prepareTipsLayout;
    private View toolBarBgView;
    private View toolBarBottomLine;
    private TextView searchBoxText2;
    private TextView searchBoxText;
    private ImageView decorateLeftIcon;
    private ImageView decorateRightIcon;
    private ImageView menuIcon;
    private ImageView menuFilterIcon;
    private View statusBarView;
    private RecyclerView recyclerView;
    private View topView;
    private View bottomView;
    private MainHomeAdapter mainHomeAdapter;
    private FlowRecyclerViewHelper<Equip> flowHelper;
    private View emptyResultView;
    private RecyclerListConfig listConfig;
    /**
     * Set only by onLoadFirstPage. Cleared by the login receiver and by onDestroyView, so a
     * recreated view or a lost login fetches the list again.
     */
    private boolean firstPageLoaded = false;

    /**
     * Null unless assigned from outside; while it is null every method runs its own body.
     */
    public static Thunder thunder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // argTypes and the argument array must stay in the same order as the parameters, because
        // ThunderUtil receives both side by side.
        if (thunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 1894)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 1894);
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_home_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 1895)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 1895);
                return;
            }
        }
        // The order matters: bindListeners and setupPrepareTips use views and helpers created in
        // initView, and requestEquipList needs listConfig and flowHelper to be non-null.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        initView();
        setupPrepareTips();
        bindListeners();
        setupTopics();
        requestEquipList();
    }

    /** 初始化各个 View */
    public void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1896)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1896);
            return;
        }
        // The receiver is unregistered in onDestroyView, so each view creation registers it once
        // and each view destruction removes it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginStatusReceiver, new IntentFilter(CbgIntent.ACTION_LOGIN_STATUS_INVALID));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Header and footer are inflated with no parent; flowHelper attaches them to the list in
        // setupRecyclerView.
        topView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_v2_top, null);
        bottomView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_v2_bottom, null);
        // flowHelper must exist before setupRecyclerView, which attaches it to the list and gives
        // it the header, footer and config.
        flowHelper = new FlowRecyclerViewHelper<>(getContext());
        // Runs before the header's child views are looked up; it only needs recyclerView, topView
        // and bottomView, which are assigned just above.
        setupRecyclerView();
        topicGridView = (GridView) topView.findViewById(R.id.gv_topic);
        decorateLeftIcon = (ImageView) topView.findViewById(R.id.iv_decorate_left);
        decorateRightIcon = (ImageView) topView.findViewById(R.id.iv_decorate_right);
        prepareTipsLayout = topView.findViewById(R.id.layout_prepare_tips);

        topBannerHelper = new TopBannerHelper(topView.findViewById(R.id.layout_top_banner));
        // The banner loads its own content; onDestroyView calls release on this same helper.
        topBannerHelper.load();

        // Without register support the register and all-equip row is hidden and a single
        // more-equip entry replaces it. Its clicks reach onClick and open the full list.
        if (!mProductFactory.Config.mBoolean_SupportRegister.isTrue()) {
            topView.findViewById(R.id.layout_register_and_all_equip).setVisibility(View.GONE);
            topView.findViewById(R.id.layout_more_equip).setVisibility(View.VISIBLE);
            topView.findViewById(R.id.layout_more_equip).setOnClickListener(this);
        } else {
            topView.findViewById(R.id.layout_more_equip).setVisibility(View.GONE);
        }
        emptyResultView = topView.findViewById(R.id.layout_empty_result);
        // Kept hidden until the first page arrives; onLoadFirstPage shows it when that page is
        // empty.
        emptyResultView.setVisibility(View.GONE);
        TextView notResultTextView = (TextView) emptyResultView.findViewById(R.id.textView1);
        notResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_not_result, 0, 0);

        // While the product is in its preparing phase, the empty view shows the configured prepare
        // tip instead of the generic no-result text.
        if (mProductFactory.Config.mBoolean_IsParparing.isTrue()) {
            notResultTextView.setText(mProductFactory.Config.mString_PrepareTip.value());
        } else {
            notResultTextView.setText(R.string.not_result);
        }
        toolBarBgView = findViewById(R.id.view_tool_bar_bg);
        searchBoxText2 = (TextView) findViewById(R.id.txt_main_search_box2);
        searchBoxText = (TextView) findViewById(R.id.txt_main_search_box);
        // The configured placeholder is applied to both search boxes, because either one may be
        // showing depending on the toolbar alpha.
        if (!mProductFactory.Config.mString_SearchPlaceHolder.isEmpty()) {
            searchBoxText2.setText(mProductFactory.Config.mString_SearchPlaceHolder.value());
            searchBoxText.setText(mProductFactory.Config.mString_SearchPlaceHolder.value());
        }
        menuFilterIcon = (ImageView) findViewById(R.id.iv_menu_filter);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        statusBarView = findViewById(R.id.status_bar_view);
        toolBarBottomLine = findViewById(R.id.toolbar_bottom_line);

        // setup topics
        topicAdapter = new TopicAdapter(getActivity());
        topicGridView.setAdapter(topicAdapter);
        // A transparent selector removes the grid's default highlight on pressed items.
        topicGridView.setSelector(new ColorDrawable(0));

        contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both decoration images are loaded only when both names are configured; if either is
        // empty, neither is loaded.
        if (!mProductFactory.Config.mString_TitleDecorateLeftIcon.isEmpty()
                && !mProductFactory.Config.mString_TitleDecorateRightIcon.isEmpty()) {
            File leftImage = StaticFileManager.getInstance().getStaticFile(mProductFactory.Config.mString_TitleDecorateLeftIcon.value());
            File rightImage = StaticFileManager.getInstance().getStaticFile(mProductFactory.Config.mString_TitleDecorateRightIcon.value());
            ImageLoader.getInstance().display(decorateLeftIcon, leftImage);
            ImageLoader.getInstance().display(decorateRightIcon, rightImage);
        }

        menuFilterIcon.setVisibility(mProductFactory.Config.mBoolean_ShowFilterSearch.isTrue() ? View.VISIBLE : View.GONE);
        boolean showKeywordSearch = mProductFactory.Config.showKeywordSearch;
        // INVISIBLE rather than GONE keeps the space the search box takes in the toolbar layout.
        searchBoxText2.setVisibility(showKeywordSearch ? View.VISIBLE : View.INVISIBLE);
        searchBoxText.setVisibility(showKeywordSearch ? View.VISIBLE : View.INVISIBLE);
        // The list starts at scroll offset 0, where the toolbar is transparent, so the icons start
        // in their white state.
        fixWhitMenuIcon(menuIcon, true);
        fixWhitMenuIcon(menuFilterIcon, true);
        if (mProductFactory.Config.mBoolean_ShowStatusBarBgAlways.isTrue()) {
            // View.setForeground exists on View only from API 23, so older devices skip the
            // transparent foreground and only show the second status bar view.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setForeground(new ColorDrawable(Color.TRANSPARENT));
            }
            findViewById(R.id.status_bar_view_2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the tip strip one of three states. While preparing, it shows a register prompt built
     * with the game name. After preparing, it shows a configured title, which is clickable only if
     * an action is also configured. With no title configured, the strip is hidden.
     */
    private void setupPrepareTips() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1897)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1897);
            return;
        }
        TextView textView = (TextView) prepareTipsLayout.findViewById(R.id.tv_prepare_tips);
        if (mProductFactory.Config.mBoolean_IsParparing.isTrue()) {
            prepareTipsLayout.setVisibility(View.VISIBLE);
            // %s is replaced by the current product's game name.
            textView.setText(String.format("欢迎使用《%s藏宝阁》，目前平台已经支持角色交易，点此可进行角色登记",
                    ProductFactory.getCurrent().getGameName()));
            prepareTipsLayout.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;
                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 1884)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 1884);
                            return;
                        }
                    }
                    // Opens the role registration page only when checkAndLogin returns false;
                    // otherwise that call handles the click.
                    if (!checkAndLogin()) {
                        MyRegisterActivity.forwardChooseRegisterRolePage(getActivity());
                    }
                }
            });
        } else {
            // TextUtils.isEmpty treats both null and "" as missing, so either value hides the
            // strip.
            if (!TextUtils.isEmpty(mProductFactory.Config.afterPrepareTitle)) {
                textView.setText(mProductFactory.Config.afterPrepareTitle);
                prepareTipsLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mProductFactory.Config.afterPrepareAction)) {
                    prepareTipsLayout.setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunder;
                        @Override
                        public void onClick(View v) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{View.class};
                                if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 1885)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 1885);
                                    return;
                                }
                            }
                            InnerActionHelper.getInstance().perform(getContext(), mProductFactory.Config.afterPrepareAction);
                        }
                    });
                    // The arrow is shown only when the strip is clickable, and both branches below
                    // keep that pairing.
                    prepareTipsLayout.findViewById(R.id.iv_prepare_arrow).setVisibility(View.VISIBLE);
                } else {
                    // The listener is cleared explicitly so the strip stops responding to taps
                    // when no action is configured.
                    prepareTipsLayout.setOnClickListener(null);
                    prepareTipsLayout.findViewById(R.id.iv_prepare_arrow).setVisibility(View.GONE);
                }
            } else {
                prepareTipsLayout.setVisibility(View.GONE);
                prepareTipsLayout.setOnClickListener(null);
            }
        }
    }

    private void setupRecyclerView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1898)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1898);
            return;
        }
        // The adapter is created before initRecyclerListConfig, because the config object is
        // constructed around this same adapter instance.
        mainHomeAdapter = new MainHomeAdapter(getContext());
        recyclerView.setAdapter(mainHomeAdapter);
        flowHelper.attachRecyclerView(recyclerView);
        flowHelper.addHeaderView(topView);
        flowHelper.addFooterView(bottomView);
        initRecyclerListConfig();
        // setConfig must come after initRecyclerListConfig has assigned listConfig, or null would
        // be passed.
        flowHelper.setConfig(listConfig);
    }

    public void initRecyclerListConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1899)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1899);
            return;
        }
        // The list config parses each response, reacts to errors and to the first page, and
        // forwards data to mainHomeAdapter. Its callbacks also toggle header and footer views of
        // the fragment.
        listConfig = new RecyclerListConfig<Equip>(getContext(), mainHomeAdapter) {
            public static Thunder thunder;

            @Override
            public List<Equip> parseData(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 1886)) {
                        return (List) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, this, thunder, false, 1886);
                    }
                }
                List<Equip> data = null;
                try {
                    // The response is marked as its own last page before parsing, so the config
                    // receives one page per request.
                    jsonObject.put("is_last_page", true);
                    JSONArray equipList = jsonObject.getJSONArray("equip_list");
                    // If "equip_list" is missing or is not an array, the JSONException is printed
                    // and null is returned instead of a list.
                    data = Equip.parseList(equipList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public boolean handleError(ErrorInfo error, int pageNumber) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ErrorInfo.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{error, pageNumber}, argTypes, this, thunder, false, 1887)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{error, pageNumber}, argTypes, this, thunder, false, 1887);
                    }
                }
                // Only a failed first page hides the list decoration; returning true is passed
                // back to the caller of handleError.
                if (pageNumber == 1) {
                    topView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            protected void onLoadFirstPage(List<Equip> datas, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{datas, jsonObject}, argTypes, this, thunder, false, 1888)) {
                        ThunderUtil.dropVoid(new Object[]{datas, jsonObject}, argTypes, this, thunder, false, 1888);
                        return;
                    }
                }
                super.onLoadFirstPage(datas, jsonObject);
                // The decoration is shown first, then hidden again below when the page is empty
                // during the preparing phase.
                topView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.VISIBLE);
                firstPageLoaded = true;
                // CollectionUtil.isEmpty is used here for both a null list and an empty list.
                // Either case shows the empty view and hides the footer's see-all row.
                if (CollectionUtil.isEmpty(datas)) {
                    emptyResultView.setVisibility(View.VISIBLE);
                    bottomView.findViewById(R.id.layout_bottom_see_all).setVisibility(View.GONE);
                    if (mProductFactory.Config.mBoolean_IsParparing.isTrue()) {
                        topView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                    }
                } else {
                    emptyResultView.setVisibility(View.GONE);
                    bottomView.findViewById(R.id.layout_bottom_see_all).setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected boolean showLoadingFinishView() {
                // Returning false asks the base config not to show its loading-finished view.
                return false;
            }

            @Override
            public void setDatas(List<Equip> datas) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{List.class};
                    if (ThunderUtil.canDrop(new Object[]{datas}, argTypes, this, thunder, false, 1889)) {
                        ThunderUtil.dropVoid(new Object[]{datas}, argTypes, this, thunder, false, 1889);
                        return;
                    }
                }
                super.setDatas(datas);
                // The same list is passed to the base config and to the adapter, and the adapter
                // is then refreshed in full.
                mainHomeAdapter.setDatas(datas);
                mainHomeAdapter.notifyDataSetChanged();
            }
        };
    }

    private void requestEquipList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1900)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1900);
            return;
        }
        // firstPageLoaded stops a second request each time the page becomes visible again; only
        // the login receiver and onDestroyView clear it. flowHelper is null until initView has run, so calls made
        // before the view exists do nothing.
        if (firstPageLoaded || flowHelper == null) return;
        HashMap<String, String> params = new HashMap<>();
        // The page size is sent as the string "15", because the request parameters are a
        // String-to-String map.
        params.put("num_per_page", "15");
        CbgHttpRequest request = new CbgHttpRequest(mProductFactory.Http.getHttpUrl("query.py"), params, null);
        // The request is stored on listConfig before refresh, so flowHelper's refresh loads with
        // these parameters.
        listConfig.setRequestConfig(request);
        flowHelper.refresh();
    }

    // 配置选题入口数据
    private void setupTopics() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1901)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1901);
            return;
        }
        // Topics come from product config, so the grid is filled without a network call.
        topicAdapter.setDatas(mProductFactory.Config.getTopics());
        topicAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1902)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1902);
            return;
        }
        // click views
        topView.findViewById(R.id.layout_my_register).setOnClickListener(this);
        topView.findViewById(R.id.layout_all_equip).setOnClickListener(this);
        bottomView.findViewById(R.id.tv_see_all).setOnClickListener(this);
        findViewById(R.id.layout_search).setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        menuFilterIcon.setOnClickListener(this);

        // bind topics click event
        topicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 1890)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 1890);
                        return;
                    }
                }
                // The grid position indexes topicAdapter directly, because the grid has no header
                // rows.
                openTopicQuery(topicAdapter.getItem(position));
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_TOPIC);
            }
        });

        // bind main list item click event
        mainHomeAdapter.setOnItemClickListener(new FlowRecyclerViewHelper.OnItemClickListener() {
            public static Thunder thunder;
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{RecyclerView.class, View.class, int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 1891)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 1891);
                        return;
                    }
                }
                // The clicked position is passed straight to mainHomeAdapter.getEquip to look up
                // the equip to show.
                EquipInfoActivity.showEquip(getActivity(), mainHomeAdapter.getEquip(position));
            }
        });

        // bind toolbar color scroll event
        flowHelper.setExtraOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, dx, dy}, argTypes, this, thunder, false, 1892)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, dx, dy}, argTypes, this, thunder, false, 1892);
                        return;
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
                // The offset is clamped to maxScrollOffset, so anything scrolled past that
                // distance counts as fully scrolled.
                int scrollY = recyclerView.computeVerticalScrollOffset();
                if (scrollY > maxScrollOffset) {
                    scrollY = maxScrollOffset;
                }
                // Before layout the toolbar background has no height, so nothing is changed until
                // it has been measured.
                if (toolBarBgView.getHeight() <= 0) {
                    return;
                }
                // Math.round turns the ratio, which lies between 0 and 1, into exactly 0 or 1. For
                // example, if maxScrollOffset were 300 px, scrollY 140 gives 0.47, which rounds to
                // 0, and scrollY 150 gives 0.5, which rounds to 1. The toolbar therefore switches
                // at half the distance and does not fade gradually.
                float alpha = Math.round(scrollY * 1.0f / maxScrollOffset);
                // menu icon is white
                fixWhitMenuIcon(menuIcon, alpha < 1.0f);
                fixWhitMenuIcon(menuFilterIcon, alpha < 1.0f);
                // The second search box, the status bar view and the toolbar bottom line share the
                // toolbar background's alpha.
                CbgViewUtil.setViewAlpha(alpha, toolBarBgView, toolBarBottomLine, searchBoxText2, statusBarView);
            }
        });
    }

    /**
     * Tints the icon's current drawable white, or clears the tint. The white tint is applied only
     * when the dark top banner config is true; otherwise the filter is always cleared, whatever
     * isWhite is.
     */
    public void fixWhitMenuIcon(ImageView iv, boolean isWhite) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{iv, isWhite}, argTypes, this, thunder, false, 1903)) {
                ThunderUtil.dropVoid(new Object[]{iv, isWhite}, argTypes, this, thunder, false, 1903);
                return;
            }
        }
        if (mProductFactory.Config.mBoolean_DarkTopBanner.isTrue()) {
            if (isWhite) {
                // SRC_ATOP paints the opaque pixels white and leaves the transparent ones alone,
                // so the icon's shape is kept.
                iv.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
            } else {
                iv.getDrawable().clearColorFilter();
            }
        } else {
            iv.getDrawable().clearColorFilter();
        }
    }

    private void openTopicQuery(JSONObject topicJo) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{topicJo}, argTypes, this, thunder, false, 1904)) {
                ThunderUtil.dropVoid(new Object[]{topicJo}, argTypes, this, thunder, false, 1904);
                return;
            }
        }
        try {
            // A topic must carry a "params" object. Its keys become the Bundle of query arguments,
            // and a missing or malformed object ends in a toast instead of navigation.
            JSONObject paramsJo = topicJo.getJSONObject("params");
            Bundle bundle = JsonUtil.jsonToBundle(paramsJo);
            openQueryPage(bundle, ScanAction.recoTopic);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), "专题配置错误");
        }
    }

    @Override
    public void onAdvertiseUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1905)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1905);
            return;
        }
        super.onAdvertiseUpdate();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 1906)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 1906);
                return;
            }
        }
        // Both the all-equip entry and the two bottom entries open the unfiltered list through
        // openQueryPage(null, ...). They differ only in the tracked click action.
        switch (v.getId()) {
            case R.id.layout_my_register:
                if (!checkAndLogin()) {
                    TrackerHelper.get().trace(ClickAction.CLICK_MINE_REGISTER);
                    startActivity(new Intent(getContext(), MyRegisterActivity.class)
                            .putExtra("title", getString(R.string.register_product)));
                }
                break;
            case R.id.layout_all_equip:
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP);
                openQueryPage(null, ScanAction.allList);
                break;
            case R.id.layout_more_equip:
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP_BOTTOM);
                openQueryPage(null, ScanAction.allList);
                break;
            case R.id.tv_see_all:
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP_BOTTOM);
                openQueryPage(null, ScanAction.allList);
                break;
            case R.id.layout_search:
                // When keyword search is turned off the search box is invisible, but it still
                // receives the tap, so the click is ignored here.
                if (mProductFactory.Config.showKeywordSearch) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                break;
            case R.id.iv_menu_filter:
                Intent intent = new Intent(getContext(), EquipListFilterActivityV2.class);
                // The cast to Bundle selects the Bundle overload of putExtra, so the key is stored
                // with a null value.
                intent.putExtra("key_filer_args", (Bundle) null);
                intent.putExtra("key_search_type", "overall_search_role");
                startActivity(intent);

                break;
            case R.id.iv_menu:
                // The message list opens only when checkAndLogin returns false.
                if (!checkAndLogin()) {
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passing null query arguments stores null under key_query_params, which is how the all-equip
     * entries request the full list. key_show_filter follows the filter V2 config, and the scan
     * action is passed along for tracking.
     */
    public void openQueryPage(Bundle equipQueryArgs, ScanAction scanAction) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{equipQueryArgs, scanAction}, argTypes, this, thunder, false, 1907)) {
                ThunderUtil.dropVoid(new Object[]{equipQueryArgs, scanAction}, argTypes, this, thunder, false, 1907);
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_query_params", equipQueryArgs);
        bundle.putBoolean("key_show_filter", mProductFactory.Config.mBoolean_IsEquipFilterV2.isTrue());

        bundle.putParcelable("key_scan_action", scanAction);
        EquipListActivity.startActivity(getActivity(), bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isVisibleToUser}, argTypes, this, thunder, false, 1908)) {
                ThunderUtil.dropVoid(new Object[]{isVisibleToUser}, argTypes, this, thunder, false, 1908);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        // mView is null before the view exists, so a visibility hint that arrives early does not
        // fetch; onViewCreated makes the first request instead.
        if (isVisibleToUser && mView != null) {
            requestEquipList();
        }
    }

    //登陆状态无效的时候，重新刷新数据
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        public static Thunder thunder;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, thunder, false, 1893)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, thunder, false, 1893);
                    return;
                }
            }
            String action = intent.getAction();
            if (CbgIntent.ACTION_LOGIN_STATUS_INVALID.equals(action)) {
                //登陆态失效了，刷新下数据
                firstPageLoaded = false;
                // If the tab is not visible, the fetch waits until setUserVisibleHint(true) calls
                // requestEquipList.
                if (getUserVisibleHint()) {
                    requestEquipList();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1909)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1909);
            return;
        }
        super.onDestroyView();
        // Unregisters the receiver added in initView; the same receiver instance must be used for
        // both calls.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginStatusReceiver);
        // Reset so that the next onViewCreated fetches the list again for the new view.
        firstPageLoaded = false;
        topBannerHelper.release();
    }
}
