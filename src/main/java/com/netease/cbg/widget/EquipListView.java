/*
 * Wraps a FlowListView whose config asks for pages through loadPage: each page is a GET of the URL
 * with the stored params plus page, and the parsed items and load state go back to the config.
 * Callers add params, start with load, refresh with reload, and can drop one row with removeItem.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.widget.FlowListSupport.FlowListConfig;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of items that a CGI URL serves page by page (the array under the equip-list key of its
 * answer), with the query's params; the adapter comes from initAdapter.
 */
public class EquipListView extends FrameLayout {
    public final FlowListView contentListView;
    protected AbsListAdapter listAdapter;
    private final Map<String, String> mParams;
    private final String mUrl;
    private String mEquipListKey = "equip_list";
    private ScanAction mScanAction;

    @SuppressWarnings("unchecked")
    public EquipListView(Context context, Map<String, String> params, String url) {
        super(context);
        // Copied, so setParam changes this view's params and never the caller's map.
        mParams = new HashMap<>(params);
        mUrl = url;
        contentListView = new FlowListView(context);
        addView(contentListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs before the config is built because the config takes listAdapter; an override in a
        // subclass runs while the subclass's own fields are still uninitialized.
        initAdapter();
        FlowListConfig<Equip> config = new FlowListConfig<Equip>(context) {
            @Override
            public void onLoadPage(int page) {
                loadPage(this, page);
            }
        };
        config.setAdapter(listAdapter);
        contentListView.setConfig(config);
    }

    protected void initAdapter() {
        listAdapter = new com.netease.cbg.adapter.EquipAdapter(getContext());
    }

    private void loadPage(final FlowListConfig<Equip> config, int page) {
        // A fresh copy per request keeps page out of mParams; page 3 sends page=3 with the other
        // params.
        Map<String, String> params = new HashMap<>(mParams);
        params.put("page", String.valueOf(page));
        CbgHttpRequest.getUrl(mUrl, params, new ResponseCallback() {
            @Override
            public void onStart() {
                super.onStart();
                config.onLoadStart();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The key is read when the answer arrives, so setEquipListKey takes effect for
                    // later pages; a missing key or bad array throws, which is logged, and
                    // onLoadSuccess is not called.
                    config.onLoadSuccess(Equip.parseList(result.getJSONArray(mEquipListKey)), result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the config's load that onStart began.
                config.onLoadFinish();
            }
        });
    }

    public void setEmptyTip(String tip, int drawableId) {
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_result, this, false);
        TextView text = empty.findViewById(R.id.textView1);
        text.setText(tip);
        // The drawable goes above the tip text.
        text.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        contentListView.setEmptyView(empty);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getListView().setOnItemLongClickListener(listener);
    }

    public void setScanAction(ScanAction scanAction) {
        mScanAction = scanAction;
    }

    /** The key of the items' array in the answer. */
    public void setEquipListKey(String key) {
        mEquipListKey = key;
    }

    public ListView getListView() {
        return contentListView.getListView();
    }

    public void setParam(String key, String value) {
        // Applies from the next page request, for instance after reload.
        mParams.put(key, value);
    }

    public void load() {
        contentListView.startLoad();
    }

    public void reload() {
        contentListView.refresh();
    }

    public Equip getEquip(int position) {
        return (Equip) listAdapter.getItem(position);
    }

    public void removeItem(int position) {
        // Removes from the adapter's data list, then redraws the rows and lets the flow list
        // update its state.
        listAdapter.getDatas().remove(position);
        listAdapter.notifyDataSetChanged();
        contentListView.updateState();
    }
}
