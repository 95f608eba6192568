package com.netease.cbgbase.widget.flowlist;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.RecommendRequest;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads a list page by page through its request ("page" from 1): the first page replaces the
 * rows, later ones add to them, until a page says is_last_page (or comes back empty) or the
 * request pages no further.
 */
public abstract class PagedListLoader<T> implements FlowListView.Loader {
    protected final Context mContext;
    /** The last page loaded, 0 before the first. */
    public int mPage;
    public RecyclerView.Adapter mAdapter;
    private final List<T> mDatas = new ArrayList<>();
    private RecommendRequest mRequest;
    private boolean mLoading;
    private boolean mLoadAll;
    private int mGeneration;

    public PagedListLoader(Context context) {
        mContext = context;
    }

    public void setRequestConfig(RecommendRequest request) {
        mRequest = request;
    }

    @Override
    public RecyclerView.Adapter dataAdapter() {
        return mAdapter;
    }

    @Override
    public void refresh() {
        mGeneration++;
        mPage = 0;
        mLoadAll = false;
        mLoading = false;
        loadNext();
    }

    @Override
    public void loadNext() {
        if (mLoading || mLoadAll || mRequest == null) {
            return;
        }
        mLoading = true;
        final int page = mPage + 1;
        final int generation = mGeneration;
        mRequest.request(page, new ResponseCallback(false) {
            @Override
            public void onSuccess(JSONObject json) {
                if (generation != mGeneration) {
                    return;
                }
                mLoading = false;
                mPage = page;
                List<T> list = parseList(json);
                if (list == null) {
                    list = new ArrayList<>();
                }
                // settled before the rows are shown, so a scroll that showing them makes asks for no further page
                mLoadAll = !mRequest.isLoadMoreEnabled() || list.isEmpty() || json.optBoolean("is_last_page", false);
                if (page == 1) {
                    mDatas.clear();
                    mDatas.addAll(list);
                    setDatas(new ArrayList<>(list));
                    onLoadFirstPage(list, json);
                } else {
                    mDatas.addAll(list);
                    addDatas(new ArrayList<>(list));
                }
                if (mLoadAll) {
                    onLoadAll();
                }
            }

            @Override
            public void onError(HttpError error) {
                if (generation != mGeneration) {
                    return;
                }
                mLoading = false;
                if (onRequestError(error) && error.result != null) {
                    ToastUtils.show(mContext, error.result.optString("msg"));
                }
            }
        });
    }

    /** The rows of one page's answer (null for none). */
    protected abstract List<T> parseList(JSONObject json);

    /** The first page's rows, replacing those before. */
    protected void setDatas(List<T> datas) {
    }

    /** A later page's rows, added after those before. */
    protected void addDatas(List<T> newData) {
    }

    protected void onLoadAll() {
    }

    protected void onLoadFirstPage(List<T> datas, JSONObject page) {
    }

    /** A failed page; true to tell the user. */
    protected boolean onRequestError(HttpError e) {
        return e.shouldNotify();
    }

    /** Whether the list ends in a "loaded all" row once everything is loaded. */
    protected boolean showLoadingFinishView() {
        return false;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }
}
