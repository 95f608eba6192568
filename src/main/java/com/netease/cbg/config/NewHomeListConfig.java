package com.netease.cbg.config;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.listconfigs.RecyclerListConfig;
import com.netease.cbg.models.HomeEquip;
import com.netease.cbg.network.CbgHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home feed's pages: the recommended items (HomeEquip) of the request set, with hooks for the
 * start of a load and for each page that comes in.
 */
public class NewHomeListConfig extends RecyclerListConfig<Object> {
    private CbgHttpRequest mRequest;

    public NewHomeListConfig(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }

    public void setRequest(CbgHttpRequest request) {
        mRequest = request;
        setRequestConfig(request);
    }

    @Override
    public void loadPage(int page) {
        if (!shouldRequest(mRequest, page)) {
            return;
        }
        onStartLoad(page);
        super.loadPage(page);
    }

    /** Whether the page is asked for at all. */
    protected boolean shouldRequest(CbgHttpRequest task, int curPage) {
        return true;
    }

    protected void onStartLoad(int curPage) {
    }

    @Override
    public List<Object> parseData(JSONObject jsonObject) {
        List<Object> items = new ArrayList<>();
        JSONArray list = jsonObject.optJSONArray("equip_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(GsonFactory.getGson().fromJson(list.optJSONObject(i).toString(), HomeEquip.class));
        }
        return items;
    }

    @Override
    protected void onLoadFirstPage(List<Object> datas, JSONObject json) {
        onPageLoaded(currentPage, datas, json);
        onFirstPageLoaded(datas);
    }

    @Override
    protected void onLoadMorePage(List<Object> datas, JSONObject json) {
        onPageLoaded(currentPage, datas, json);
        onMorePageLoaded(datas);
    }

    protected void onPageLoaded(int curPage, List<Object> l, JSONObject json) {
    }

    protected void onFirstPageLoaded(List<Object> l) {
    }

    protected void onMorePageLoaded(List<Object> l) {
    }

    /** The feed recommends the items of every game, so a game switch leaves it as it is. */
    public void onGameSwitched() {
    }
}
