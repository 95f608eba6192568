/*
 * Shows the equipment list for one topic, with sort buttons and filter conditions that are rebuilt
 * from each server response. onCreate reads the intent extras, builds the views and calls
 * refreshList, and the list config's onLoadPage hook hands each requested page to loadPage, which
 * sends the HTTP query. The response returns through equipList.onLoadSuccess, which redraws the
 * sort headers and, when enabled, the filter panels. Two FilterPanel copies exist: one pinned
 * above the list and one inside the list header, and a change in either is synced to the other.
 * Both panels share sortOrder, filterArgs and filterSignature, which loadPage turns into request
 * parameters.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.common.FilterListeners;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.helper.ConditionFilterHelper;
import com.netease.cbg.util.FilterArgs;
import com.netease.cbg.models.Equip;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.FlowListSupport;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xy2cbg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the search bar views and its own item-click listener for the
 * equipment rows.
 */
public class AutoTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private FlowListView listView;
    private TopicInfo topicInfo;
    private View searchBox;
    private View searchBar;
    private TextView serverNameView;
    /**
     * Paging config built in the constructor; its overrides connect list paging to loadPage and
     * pass each response on to the header and filter rebuilding.
     */
    private FlowListSupport.FlowListConfig<Equip> equipList;
    private EquipAdapter equipAdapter;
    /**
     * Current filter arguments gathered from all conditions, keyed by argument key; loadPage
     * flattens them into request parameters with FilterArgs.toParams.
     */
    private Bundle filterArgs = new Bundle();
    /**
     * Panel inflated from the activity layout itself; onScroll shows it only once the topic header
     * has scrolled away.
     */
    private FilterPanel primaryPanel;
    /**
     * Panel held in the second list header, so it scrolls with the rows and is hidden until the
     * first response arrives.
     */
    private FilterPanel secondaryPanel;
    /**
     * Taken from each response's search_type and used by applyFilterHeaders to choose the
     * condition map.
     */
    private String searchType;
    private boolean useFilterConfig;
    private boolean descExpanded;
    /**
     * Concatenated labels of the filter headers that were last built; it starts null, so the first
     * response always builds the panels.
     */
    private String filterSignature;
    /**
     * Null until a response carries order headers; while null, buildOrderBy returns "" and no
     * orderby parameter is sent.
     */
    private SortOrder sortOrder;
    private TextView subTitleView;
    private ImageView iconView;
    private TextView titleView;
    private ScanAction scanAction;

    public AutoTopicActivity() {
        equipList = new FlowListSupport.FlowListConfig<Equip>(getContext()) {
            @Override
            public void onLoadPage(int page) {
                AutoTopicActivity.this.loadPage(page);
            }

            @Override
            public void onLoadSuccess(List<Equip> newData, JSONObject res) {
                // The list data is handed to the base config first, so rows still appear even if
                // the header rebuilding below fails.
                super.onLoadSuccess(newData, res);
                // Must be assigned before applyFilterHeaders, which reads searchType to look up
                // the condition templates.
                searchType = res.optString("search_type");
                try {
                    // A sort header failure only shows a toast and does not stop the filter
                    // headers from being processed.
                    bindSortAndFilter(res);
                } catch (JSONException e) {
                    ToastUtils.show(AutoTopicActivity.this.getContext(), "设置排序错误");
                }
                if (useFilterConfig) {
                    try {
                        // Any exception while building the filter panels, including a response
                        // without filter_headers, is printed and dropped, so the loaded rows stay
                        // in place.
                        applyFilterHeaders(res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_topic_list);

        // Runs first because the later steps read topicInfo, scanAction and useFilterConfig.
        readIntentExtras();
        initViews();
        initToolbar();
        showAppMsgEntrance();

        // Must come after initViews, because the header views it fills are created in
        // bindTopicHeader during initEquipList.
        bindTopicInfo();
        // Called last, once listView and both panels exist, to load the first page.
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the session again each time the screen resumes, so the label shows the current
        // server values.
        setServerName(currentServerName());
    }

    private void bindTopicInfo() {
        com.netease.cbgbase.image.ImageLoader.getInstance().display(iconView, topicInfo.icon_url);
        titleView.setText(topicInfo.title);
        subTitleView.setText(topicInfo.desc);
    }

    private void readIntentExtras() {
        topicInfo = getIntent().getParcelableExtra("KEY_ENTITY");
        scanAction = getIntent().getParcelableExtra("KEY_SCANACTION");
        // Decides once per screen whether onLoadSuccess builds the filter panels at all.
        useFilterConfig = mProductFactory.getConfig().isTopicFilterEnabled();
        // Falls back to ScanAction.noRefer so onItemClick can call copy() without a null check.
        if (scanAction == null) {
            scanAction = ScanAction.noRefer;
        }
    }

    private void initToolbar() {
        setupToolbar();
        // Clears the toolbar title because the topic title is shown in the list header instead.
        setTitle(null);
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_white);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menu != null && menu.findItem(R.id.action_menu_msg) != null) {
            menu.findItem(R.id.action_menu_msg).setIcon(R.drawable.icon_menu_msg_normal);
        }
        return true;
    }

    private void initViews() {
        initSearchBar();
        initTopPanel();
        initEquipList();
    }

    private void initSearchBar() {
        searchBar = findViewById(R.id.layout_search_and_select_server);
        // When the bar is hidden, serverNameView stays null, and setServerName checks for that.
        if (mProductFactory.Config.showSearchBar.isTrue()) {
            searchBar.setVisibility(View.VISIBLE);
            serverNameView = (TextView) findViewById(R.id.txt_select_server);
            serverNameView.setOnClickListener(this);
            searchBox = findViewById(R.id.txt_main_search_box);
            searchBox.setOnClickListener(this);
        } else {
            searchBar.setVisibility(View.GONE);
        }
    }

    private void bindTopicHeader(View topInfo) {
        iconView = (ImageView) topInfo.findViewById(R.id.iv_topic_icon);
        titleView = (TextView) topInfo.findViewById(R.id.tv_topic_title);
        subTitleView = (TextView) topInfo.findViewById(R.id.tv_topic_sub_title);
        final ImageView expandIcon = (ImageView) topInfo.findViewById(R.id.iv_topic_desc_expand);
        // Starts at 10 lines so the first layout measures the real line count before the listener
        // below collapses the text.
        subTitleView.setMaxLines(10);
        topInfo.findViewById(R.id.layout_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descExpanded = !descExpanded;
                // Expanded allows 10 lines and collapsed allows 2, which matches the collapse
                // applied after the first layout while descExpanded is still false.
                subTitleView.setMaxLines(descExpanded ? 10 : 2);
                expandIcon.setImageResource(descExpanded ?
                        R.drawable.btn_topic_expand_up : R.drawable.btn_topic_expand_down);
            }
        });
        // One-shot layout check: text of 2 lines or fewer hides the expand icon, and longer text
        // shows the icon and collapses to 2 lines. The listener then removes itself so it cannot
        // undo later taps.
        subTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (subTitleView.getLineCount() <= 2) {
                    expandIcon.setVisibility(View.GONE);
                } else {
                    expandIcon.setVisibility(View.VISIBLE);
                    subTitleView.setMaxLines(2);
                }
                // removeOnGlobalLayoutListener exists only from API 16; older versions need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    subTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    subTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void initTopPanel() {
        primaryPanel = new FilterPanel();
        primaryPanel.container = findViewById(R.id.layout_auto_topic_container);
        primaryPanel.sortContainer = (LinearLayout) findViewById(R.id.layout_sort_container);
        primaryPanel.selectBar = findViewById(R.id.ll_select_bar);
        // Helper bound to the pinned container; reset leaves it empty until buildFilterPanel
        // supplies conditions.
        primaryPanel.filterHelper = new ConditionFilterHelper(this, primaryPanel.container);
        primaryPanel.filterHelper.reset();
    }

    private void initSecondaryPanel(View sortLayout) {
        secondaryPanel = new FilterPanel();
        secondaryPanel.container = sortLayout.findViewById(R.id.layout_auto_topic_container);
        // Kept invisible but still taking space until bindSortAndFilter shows it after the first
        // response.
        secondaryPanel.container.setVisibility(View.INVISIBLE);
        secondaryPanel.sortContainer = (LinearLayout) sortLayout.findViewById(R.id.layout_sort_container);
        secondaryPanel.selectBar = sortLayout.findViewById(R.id.ll_select_bar);

        // Unlike the primary helper, this one is bound to the whole inflated sort layout rather
        // than its container view.
        secondaryPanel.filterHelper =
                new ConditionFilterHelper(this, sortLayout);
        secondaryPanel.filterHelper.reset();
    }

    private void initEquipList() {
        listView = (FlowListView) findViewById(R.id.flow_listview_equip);

        equipAdapter = new EquipAdapter(getContext());
        equipList.setAdapter(equipAdapter);
        listView.setConfig(equipList);
        showEmptyView(listView, getString(R.string.not_relate_equip), R.drawable.icon_placeholder_not_result);

        // Inflated without a parent because ListView.addHeaderView supplies the layout parameters.
        View topicInfo = LayoutInflater.from(this).inflate(R.layout.layout_auto_topic_item_info, null);
        bindTopicHeader(topicInfo);
        View sortLayout = LayoutInflater.from(this).inflate(R.layout.layout_auto_topic_sort, null);
        initSecondaryPanel(sortLayout);

        // Header order is fixed: topic info at position 0 and the sort layout at position 1.
        // onItemClick subtracts this header count to get adapter indices.
        listView.getListView().addHeaderView(topicInfo);
        listView.getListView().addHeaderView(sortLayout);
        listView.getListView().setDividerHeight(0);
        listView.setOnItemClickListener(this);
        listView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the headers, so a value of 1 or more means the topic
                // header has left the screen and the pinned panel takes over from the scrolled
                // one; at 0 the pinned panel hides again.
                if (firstVisibleItem >= 1) {
                    primaryPanel.container.setVisibility(View.VISIBLE);
                } else {
                    primaryPanel.container.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    private void showEmptyView(FlowListView flowListView, String tip, int imgResId) {
        View emptyView = LayoutInflater.from(flowListView.getContext()).inflate(R.layout.empty_result, null);
        TextView txtEmpty = (TextView) emptyView.findViewById(R.id.textView1);
        txtEmpty.setText(tip);
        // An imgResId of 0 means no image; a positive id is drawn above the text.
        if (imgResId > 0) {
            txtEmpty.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0);
        }
        // The 40dp top margin is applied only when the text sits in a FrameLayout; other parents
        // keep their own margins.
        if (txtEmpty.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) txtEmpty.getLayoutParams();
            params.topMargin = DimenUtil.getDpSize(getContext(), 40.0F);
            txtEmpty.setLayoutParams(params);
        }
        flowListView.setEmptyView(emptyView);
    }

    /**
     * Rebuilds both filter panels only when the ordered list of header labels changes. For
     * example, labels "A" and "B" give the signature "AB", so a later page with the same headers
     * keeps the panels and the user's selections.
     */
    private void applyFilterHeaders(JSONObject resp) throws JSONException {
        JSONArray headers = resp.optJSONArray("filter_headers");
        int count = headers.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append(headers.optJSONObject(i).optString("label"));
        }
        String sign = sb.toString();
        if (TextUtils.equals(sign, filterSignature)) {
            // do not need to refresh while nothing is changed
            return;
        }
        filterSignature = sign;
        // One condition map, possibly null, is shared by both panels so they end up with matching
        // conditions.
        ArrayMap<String, JSONObject> conds =
                mProductFactory.getFilterConfig().getConditionMap(searchType);
        buildFilterPanel(resp, conds, primaryPanel);
        buildFilterPanel(resp, conds, secondaryPanel);
    }

    /**
     * Turns each filter header into a BaseCondition, using the template whose key equals the
     * header label. Headers without a template are skipped, and the panel helper is then given the
     * labels, conditions and change listeners.
     */
    private void buildFilterPanel(JSONObject resp, ArrayMap<String, JSONObject> conds, final FilterPanel panel) throws JSONException {
        JSONArray headers = resp.optJSONArray("filter_headers");
        int count = headers.length();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<BaseCondition> sortConds = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // With no condition map, every header is skipped and the panel receives empty lists.
            if (conds == null) {
                continue;
            }
            JSONObject head = headers.optJSONObject(i);
            JSONObject cond = conds.get(head.optString("label"));
            if (cond == null) {
                continue;
            }
            // Deep copy through toString, so filterChildOptions trims this copy and leaves the
            // shared template in the map unchanged.
            JSONObject newCond = new JSONObject(cond.toString());
            filterChildOptions(head, newCond);
            BaseCondition c = mProductFactory.getConditionFactory().createCondition(getContext(), newCond);
            c.dispatchCreateView(null);
            // View type 3 is the same value onFilterChanged compares against to set cross-server
            // mode.
            c.setViewType(3);
            labels.add(c.getLabel());
            JSONObject opt = head.optJSONObject("config");
            // The header's config carries option settings for this condition and, through
            // filterChildOptions, its allowed child values.
            if (opt != null) {
                c.setOptionConfig(opt);
            }
            sortConds.add(c);
        }
        panel.filterHelper.setConditions(labels, sortConds);
        panel.filterHelper.setOnFilterChangeListener(new FilterListeners.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int viewType) {
                // Cross-server turns on only when the reported view type is 3; loadPage then
                // leaves out serverid.
                mProductFactory.getProductSetting().crossServer.setValue(viewType == 3);
                refreshList();
            }
        });
        panel.filterHelper.setOnArgChangeListener(new ConditionFilterHelper.OnArgChangeListener() {
            @Override
            public void onArgChanged(String key) {
                // Mirrors the changed argument into the other panel, so the pinned and scrolled
                // copies show the same state.
                if (panel == primaryPanel) {
                    secondaryPanel.filterHelper.syncArg(key);
                } else {
                    primaryPanel.filterHelper.syncArg(key);
                }
                refreshList();
            }
        });
        panel.filterHelper.setOnConditionChangeListener(new FilterListeners.OnConditionChangeListener() {
            @Override
            public void onConditionChanged(BaseCondition condition) {
                // update filterArg
                for (String key : condition.getArgKeys()) {
                    if (filterArgs.containsKey(key)) {
                        filterArgs.remove(key);
                    }
                }
                JSONObject json = condition.getArgs();
                if (!JsonUtil.isEmpty(json)) {
                    Bundle b = JsonUtil.toBundle(json);
                    filterArgs.putAll(b);
                }
                // Reloads before syncing the other panel; syncing only updates that panel's
                // display of the condition.
                refreshList();
                if (panel == primaryPanel) {
                    secondaryPanel.filterHelper.syncCondition(condition);
                } else {
                    primaryPanel.filterHelper.syncCondition(condition);
                }
            }
        });
    }

    /**
     * Keeps only the child options whose label appears in the header's value_range, in value_range
     * order. For example, range ["B","A"] with children A, B, C gives B, A; a label repeated in
     * the range is added again.
     */
    private void filterChildOptions(JSONObject head, JSONObject newCond) {
        JSONObject opt = head.optJSONObject("config");
        if (opt == null) {
            return;
        }
        // Without a value_range or a childs array there is nothing to restrict, so the template is
        // left unchanged.
        if (!opt.has("value_range") || !newCond.has("childs")) {
            return;
        }
        JSONArray range = opt.optJSONArray("value_range");
        JSONArray childs = newCond.optJSONArray("childs");
        // An empty range also keeps every child, rather than leaving none.
        if (JsonUtil.isEmpty(range)) {
            return;
        }
        newCond.remove("childs");
        try {
            JSONArray newChilds = new JSONArray();
            for (int i = 0; i < range.length(); i++) {
                String r = range.optString(i);
                for (int j = 0; j < childs.length(); j++) {
                    // opt returns the raw value, so only string labels can equal the range entry.
                    if (r.equals(childs.getJSONObject(j).opt("label"))) {
                        newChilds.put(childs.getJSONObject(j));
                    }
                }
            }
            newCond.put("childs", newChilds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSortAndFilter(JSONObject res) throws JSONException {
        // The first response makes the scrolled panel visible; before that it was INVISIBLE.
        secondaryPanel.container.setVisibility(View.VISIBLE);
        // Both panels get the same order headers; each call assigns sortOrder from the same
        // response fields, so the final value does not depend on this order.
        buildSortHeaders(res, secondaryPanel);
        buildSortHeaders(res, primaryPanel);
    }

    private void refreshList() {
        listView.refresh();
    }

    /**
     * Builds the query for one page from the topic fields, server choice, sort order and filter
     * arguments, then feeds the request lifecycle into equipList.
     */
    protected void loadPage(int page) {
        Map<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("topic_id", topicInfo.topic_id);
        param.put("topic_type", topicInfo.topic_type);
        param.put("default_params", topicInfo.default_params);
        // serverid is sent only when a server is chosen (id above 0) and cross-server mode is off.
        if (mProductFactory.Session.getServerId() > 0 && !mProductFactory.getProductSetting().crossServer.isTrue()) {
            param.put("serverid", "" + mProductFactory.Session.getServerId());
        }
        String orderBy = buildOrderBy();
        if (!TextUtils.isEmpty(orderBy)) {
            param.put("orderby", orderBy);
        }
        if (!TextUtils.isEmpty(topicInfo.filter_params)) {
            param.put("filter_params", topicInfo.filter_params);
        }
        if (mProductFactory.getConfig().useCustomSearchConfig.isTrue()) {
            param.put("use_custom_search_config", "1");
        }
        // Added last, so a filter argument whose key matches an earlier parameter replaces it.
        param.putAll(FilterArgs.toParams(filterArgs));
        AppServices.getInstance().httpClient.request(
                mProductFactory.isCenterMode() ? "auto_topic.py?act=center_topic_equip_query" : "auto_topic.py?act=query_topic_equips",
                param, new com.netease.xyqcbg.net.ResponseCallback(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        equipList.onLoadStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        equipList.onLoadFinish();
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        // If equip_list fails to parse, null is still passed on, so the sort and
                        // filter headers update from the response anyway.
                        List<Equip> equips = null;
                        try {
                            equips = Equip.parseList(json.getJSONArray("equip_list"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(getContext(), "数据解析错误");
                        }
                        equipList.onLoadSuccess(equips, json);
                    }
                });
    }

    private String buildOrderBy() {
        if (sortOrder != null) {
            // Produces "field direction", for example "price DESC".
            return String.format("%s %s", sortOrder.field, sortOrder.direction);
        }
        return "";
    }

    /**
     * Rebuilds one panel's sort buttons from order_headers. The response's order_field and
     * order_direction mark the active field and arrow, and a header whose direction array has
     * fewer than two entries gets no arrow. getString throws when those fields are missing, and
     * bindSortAndFilter's caller then shows a toast.
     */
    private void buildSortHeaders(JSONObject json, FilterPanel panel) throws JSONException {
        JSONArray orderHeaders = json.optJSONArray("order_headers");
        if (orderHeaders != null && orderHeaders.length() != 0) {
            panel.sortContainer.removeAllViews();
            SortOrder curSortOrder = new SortOrder();
            curSortOrder.field = json.getString("order_field");
            curSortOrder.direction = json.getString("order_direction");

            panel.sortContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderHeaders.length(); i++) {
                JSONObject item = orderHeaders.getJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.equip_list_sort_item, panel.sortContainer, false);
                TextView txtSortItem = (TextView) v.findViewById(R.id.txt_text);
                ImageView imvArrow = (ImageView) v.findViewById(R.id.imageview_sort_arrow);
                txtSortItem.setText(item.getString("name"));
                if (item.getString("field").equals(curSortOrder.field)) {
                    v.setSelected(true);
                }
                if (item.getJSONArray("direction").length() < 2) {
                    imvArrow.setVisibility(View.GONE);
                } else {
                    if (item.getString("field").equals(curSortOrder.field)) {
                        if ("DESC".equals(curSortOrder.direction)) {
                            imvArrow.setImageResource(R.drawable.icon_sort_arrow_down);
                        } else {
                            imvArrow.setImageResource(R.drawable.icon_sort_arrow_up);
                        }
                    } else {
                        imvArrow.setImageResource(R.drawable.icon_sort_arrow_default);
                    }
                    imvArrow.setVisibility(View.VISIBLE);
                }
                // Each view keeps its header JSON, which onSortClicked reads back.
                v.setTag(item);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSortClicked(v);
                    }
                });
                panel.sortContainer.addView(v);
            }
            // The order reported by the server replaces any local choice, so the direction after
            // each load is what the server applied.
            sortOrder = curSortOrder;
        } else {
            // Without order headers the bar is hidden and sortOrder keeps its earlier value.
            panel.sortContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the selected item flips the direction: DESC becomes ASC, and anything else becomes
     * DESC. A single-direction item ignores the tap, and tapping an unselected item uses its first
     * allowed direction. Views are not updated here; the reload redraws them from the response.
     */
    private void onSortClicked(View sortView) {
        JSONObject sort = (JSONObject) sortView.getTag();
        try {
            String direction;
            if (sortView.isSelected()) {
                // toggle asc/desc
                if (sort.getJSONArray("direction").length() < 2) {
                    return;
                }
                direction = (sortOrder != null && "DESC".equals(sortOrder.direction)) ? "ASC" : "DESC";
            } else {
                direction = sort.getJSONArray("direction").getString(0);
            }
            SortOrder so = new SortOrder();
            so.field = sort.getString("field");
            so.direction = direction;
            setSortOrder(so);
        } catch (JSONException e) {
            ToastUtils.show(getContext(), "选择排序错误");
        }
    }

    private void setSortOrder(SortOrder so) {
        sortOrder = so;
        refreshList();
    }

    /**
     * Puts the extras under the keys that readIntentExtras reads back.
     */
    public static void start(Context context, TopicInfo topicInfo, ScanAction scanAction) {
        Intent intent = new Intent(context, AutoTopicActivity.class);
        intent.putExtra("KEY_ENTITY", topicInfo);
        intent.putExtra("KEY_SCANACTION", scanAction);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position includes the two header views. For example, position 2 becomes item 0, and taps
        // on headers or positions past the adapter end are ignored.
        int headerCount = listView.getListView().getHeaderViewsCount();
        int itemPosition = position - headerCount;
        if (position < headerCount || itemPosition < 0 || itemPosition > equipAdapter.getCount() - 1) {
            return;
        }
        // Opens the detail screen with a copy of scanAction stamped with the row index, so the
        // shared scanAction is left untouched.
        EquipInfoActivity.showEquip(this, equipAdapter.getItem(itemPosition), scanAction.copy().withPosition(itemPosition));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_select_server:
                Intent intent = new Intent(getContext(), AreaSelectActivity.class);
                intent.putExtra("product", mProductFactory.getIdentifier());
                intent.putExtra("selected_servers", mProductFactory.Session.getServerItemsJson());
                // Request code 257 is handled in onActivityResult.
                startActivityForResult(intent, 257);
                break;

            case R.id.txt_main_search_box:
                Intent intent1 = new Intent(getContext(), SearchActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257:
                // Only a confirmed selection is applied; missing id extras fall back to -1.
                if (RESULT_OK == resultCode) {
                    try {
                        int area = data.getIntExtra("area_id", -1);
                        String areaName = data.getStringExtra("area_name");
                        int server = data.getIntExtra("server_id", -1);
                        String serverName = data.getStringExtra("server_name");
                        mProductFactory.Session
                                .setAreaId(area)
                                .setAreaName(areaName)
                                .setServerId(server)
                                .setServerName(serverName)
                                .save();
                        setServerName(currentServerName());
                        // When syncCrossServer is enabled, cross-server mode is set from whether
                        // the login server id is above 0.
                        if (mProductFactory.Config.syncCrossServer.isTrue()) {
                            mProductFactory.getProductSetting().crossServer.setValue(mProductFactory.getLoginServer().getServerId() > 0);
                        }
                        // Both filter helpers are reset before reloading, so conditions chosen for
                        // the previous server are cleared in each panel.
                        secondaryPanel.filterHelper.reset();
                        primaryPanel.filterHelper.reset();
                        refreshList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void setServerName(String serverName) {
        // serverNameView is null when the search bar is hidden, so there is no label to set.
        if (serverNameView == null) {
            return;
        }
        serverNameView.setText(serverName);
    }

    private String currentServerName() {
        int serverId = mProductFactory.Session.getServerId();
        String serverName = mProductFactory.Session.getServerName();
        // A server id of 0 means none is chosen, so the placeholder label asking the user to
        // select a server is shown.
        if (serverId == 0) {
            serverName = "选择服务器";
        }
        return serverName;
    }

    /**
     * The field and direction pair sent as the orderby parameter; onSortClicked uses the
     * directions "ASC" and "DESC".
     */
    private class SortOrder {
        private String field;
        private String direction;
    }

    /**
     * Holds the views and filter helper for one copy of the sort and filter bar; the pinned and
     * scrolled copies each get one.
     */
    private class FilterPanel {
        View container;
        LinearLayout sortContainer;
        View selectBar;
        ConditionFilterHelper filterHelper;
    }
}
