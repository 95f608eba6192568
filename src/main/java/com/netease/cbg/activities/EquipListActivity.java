/*
 * Merges the query and advanced-search bundles into one string map, then fetches query.py one page
 * at a time. onCreate asks for page 1, and the scroll listener asks for the next page once the
 * last row is on screen. mLoading, mLastPage and mPage are the shared state that gate those
 * requests. Each response adds to mEquips, which the adapter shows, and rewrites the footer text.
 * A tap sends the tapped item and the scan action, tagged with the row position, to the detail
 * screen.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.adapter.EquipListAdapter;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.widget.CommonListView;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The items that one query finds (its args come from the search conditions, the overall search or
 * the filter drawer), page by page as the list is scrolled to its end; a tap opens the item.
 */
public class EquipListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Intent extras read in onCreate; both parameter bundles end up in mQueryParams.
     */
    public static final String KEY_QUERY_PARAMS = "key_query_params";
    public static final String KEY_ADVANCE_SEARCH_PARAMS = "key_advance_search_params";
    public static final String KEY_SCAN_ACTION = "key_scan_action";

    /**
     * Query args as strings, without act or page; loadPage adds those to a fresh copy for each
     * request.
     */
    private final Map<String, String> mQueryParams = new HashMap<>();
    /**
     * Given to the adapter through setDatas and only ever changed in place, so each change is
     * followed by notifyDataSetChanged.
     */
    private final List<Equip> mEquips = new ArrayList<>();
    private ScanAction mScanAction;
    private EquipListAdapter mAdapter;
    private TextView mFooterText;
    /**
     * Last page parsed successfully; it stays 0 until page 1 arrives, which keeps onScroll from
     * paging before the first result.
     */
    private int mPage;
    /**
     * True from the start of a request until its onFinish; onScroll starts nothing in that time.
     */
    private boolean mLoading;
    /**
     * Set when a page comes back empty, when the server sets is_last_page, or when the response
     * can't be parsed; it stops further paging.
     */
    private boolean mLastPage;

    public static void startActivity(Activity activity, Bundle args) {
        activity.startActivity(new Intent(activity, EquipListActivity.class).putExtras(args));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_list);
        setupToolbar();
        setTitle("搜索结果");
        // Order matters: an advanced-search value overwrites a query value with the same key.
        putAll(getIntent().getBundleExtra(KEY_QUERY_PARAMS));
        putAll(getIntent().getBundleExtra(KEY_ADVANCE_SEARCH_PARAMS));
        // With no action in the intent, taps are tagged as a plain search.
        mScanAction = getIntent().getParcelableExtra(KEY_SCAN_ACTION);
        if (mScanAction == null) {
            mScanAction = ScanAction.search;
        }

        CommonListView listView = findViewById(R.id.lv_equips);
        mFooterText = new TextView(this);
        mFooterText.setPadding(0, 30, 0, 0);
        listView.mFooterLayout.addView(mFooterText);
        mAdapter = new EquipListAdapter(this, true);
        mAdapter.setShowSoldOut(true);
        mAdapter.setDatas(mEquips);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // The first request; its result replaces whatever mEquips holds.
        loadPage(1);
    }

    /**
     * Stores each non-null value as its String.valueOf text, so an int 3 becomes "3". A null
     * bundle adds nothing, and a later call overwrites equal keys.
     */
    private void putAll(Bundle args) {
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value != null) {
                    mQueryParams.put(key, String.valueOf(value));
                }
            }
        }
    }

    private void loadPage(final int page) {
        mLoading = true;
        mFooterText.setText("加载中...");
        // Works on a copy so page and the default act never get into mQueryParams; act is search
        // unless the caller gave one.
        Map<String, String> params = new HashMap<>(mQueryParams);
        if (!params.containsKey("act")) {
            params.put("act", "search");
        }
        params.put("page", String.valueOf(page));
        AppServices.getInstance().http.request("query.py", params, new ResponseCallback(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the loading flag so onScroll can start the next page.
                mLoading = false;
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Page 1 replaces the list instead of adding to older rows.
                    if (page == 1) {
                        mEquips.clear();
                    }
                    List<Equip> found = Equip.parseList(result.getJSONArray("equip_list"));
                    mEquips.addAll(found);
                    mPage = page;
                    mLastPage = found.isEmpty() || result.optBoolean("is_last_page", false);
                } catch (JSONException e) {
                    // A parse error ends paging, so the same failing page is not asked for again
                    // on every scroll.
                    mLastPage = true;
                }
                mAdapter.notifyDataSetChanged();
                // Footer text: the no-items text for an empty list, the no-more text on the last
                // page, and blank otherwise.
                mFooterText.setText(mEquips.isEmpty() ? "没有找到符合条件的物品" : mLastPage ? "没有更多了" : "");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the item count, such as the footer row, open nothing.
        if (position < mEquips.size()) {
            EquipInfoActivity.showEquip(this, mEquips.get(position), mScanAction.copy().withPosition(position));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pages when the last row is visible: first 10, visible 6, total 16 gives 16 >= 16, so
        // page mPage + 1 loads.
        if (!mLoading && !mLastPage && mPage > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(mPage + 1);
        }
    }
}
