package com.netease.cbgbase.widget.flowlist;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.RecommendRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * A paged loader that fills an adapter given up front: parseData gives a page's rows,
 * filterData adjusts them, handleError decides whether a failure is told to the user.
 */
public abstract class ListDataLoader<T> extends PagedListLoader<T> {
    public ListDataLoader(Context context, RecyclerView.Adapter adapter) {
        super(context);
        mAdapter = adapter;
    }

    public void setRequest(RecommendRequest request) {
        setRequestConfig(request);
    }

    @Override
    protected List<T> parseList(JSONObject json) {
        List<T> datas = parseData(json);
        if (datas != null) {
            filterData(mPage, datas, json);
        }
        return datas;
    }

    @Override
    protected boolean onRequestError(HttpError e) {
        return handleError(e);
    }

    protected abstract List<T> parseData(JSONObject jsonObject);

    protected void filterData(int page, List<T> resultData, JSONObject jsonObject) {
    }

    protected boolean handleError(HttpError error) {
        return error.shouldNotify();
    }
}
