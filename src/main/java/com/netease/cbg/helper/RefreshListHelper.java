/*
 * Owns the request state of one paged list. It adds a RecyclerView into the refresh layout, sends
 * the caller's params plus a "page" param for each load, and hands every success to the result
 * callback with its page number. The caller turns the result into rows through appendData, then
 * sets the state line with finishLoading, showEmptyView or showNoMoreData; a failed load sets the
 * failed state itself. init() has to run before request(), and setAdapter() before appendData().
 */
package com.netease.cbg.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cbg.R;
import com.netease.cbg.adapter.HeadlineAdapter;
import com.netease.cbg.config.AppServices;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.ResponseCallback;
import com.syrotec.cbgbase2.model.Headline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A paged list of the screen's refresh_layout, with a state line (tv_list_state): request() asks
 * for page 1, a pull asks for it again, scrolling to the end asks for the next page until the
 * screen shows the list's end (no more data, empty, or failed). Page 1 replaces the rows.
 */
public class RefreshListHelper {

    public interface ResultCallback {
        void onSuccess(JSONObject result, int page);

        void onError(HttpError error);
    }

    /** A view shown above the rows. */
    public abstract static class HeaderItem {
        private View mView;

        protected abstract View onCreateView(ViewGroup parent);

        public View getView(ViewGroup parent) {
            // The view is made on the first call and reused after that, so onCreateView runs at
            // most once per item.
            if (mView == null) {
                mView = onCreateView(parent);
            }
            return mView;
        }
    }

    /** The list, holding the header that its adapter shows first. */
    public static class HeaderRecyclerView extends RecyclerView {
        private HeaderItem mHeaderItem;

        public HeaderRecyclerView(Context context) {
            super(context);
        }

        public void setHeaderItem(HeaderItem headerItem) {
            mHeaderItem = headerItem;
        }

        public HeaderItem getHeaderItem() {
            return mHeaderItem;
        }
    }

    private final Activity mActivity;
    private final boolean mLoadMore;
    private CbgRefreshLayout mRefreshLayout;
    private HeaderRecyclerView mRecyclerView;
    private TextView mStateView;
    private HeadlineAdapter mAdapter;
    private String mUrl;
    private Map<String, String> mParams;
    private ResultCallback mCallback;
    /**
     * The last page that loaded successfully. It stays 0 until the first success, which keeps
     * scrolling from asking for more before page 1 is in.
     */
    private int mPage;
    private boolean mLoading;
    /**
     * Set by any end state and cleared at the start of each load; while it is set, scrolling to
     * the bottom asks for nothing.
     */
    private boolean mEnded;

    public RefreshListHelper(Activity activity, boolean loadMore) {
        mActivity = activity;
        mLoadMore = loadMore;
    }

    public void init() {
        mRefreshLayout = mActivity.findViewById(R.id.refresh_layout);
        mStateView = mActivity.findViewById(R.id.tv_list_state);
        mRecyclerView = new HeaderRecyclerView(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshLayout.addView(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. For example, with
                // page 2 shown and no load running, this asks for page 3.
                if (mLoadMore && !mLoading && !mEnded && mPage > 0 && !recyclerView.canScrollVertically(1)) {
                    load(mPage + 1);
                }
            }
        });
    }

    public HeaderRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public CbgRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void request(String url, Map<String, String> params, ResultCallback callback) {
        mUrl = url;
        mParams = params;
        mCallback = callback;
        load(1);
    }

    private void load(final int page) {
        mLoading = true;
        // Any load, a pull included, lifts the end state so the list can page again.
        mEnded = false;
        mStateView.setText("加载中...");
        // A copy, so adding "page" leaves the caller's map unchanged.
        Map<String, String> params = new HashMap<>(mParams);
        params.put("page", String.valueOf(page));
        AppServices.getInstance().httpClient.request(mUrl, params, new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(JSONObject result) {
                // mPage is set before the callback, so an appendData call made from it sees the
                // page just loaded.
                mPage = page;
                mCallback.onSuccess(result, page);
            }

            @Override
            public void onError(HttpError error) {
                mCallback.onError(error);
                // mPage is left as it was, and the failed state also stops paging until a pull.
                // For example, a failed page 3 keeps mPage at 2, and a pull reloads page 1.
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing mLoading here, after a success or an error, lets the next scroll or
                // pull load; the refresh spinner stops too.
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void setAdapter(HeadlineAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void appendData(List<Headline> items) {
        // Page 1 replaces all rows, so a pull shows fresh data instead of adding it after the old
        // rows.
        if (mPage == 1) {
            mAdapter.getDatas().clear();
        }
        mAdapter.getDatas().addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    public void finishLoading() {
        // Only clears the text; mEnded stays false, so further pages can still load.
        mStateView.setText("");
    }

    private void showEnd(String state) {
        mEnded = true;
        mStateView.setText(state);
    }

    public void showLoadFailed() {
        showEnd("加载失败，下拉重试");
    }

    public void showEmptyView() {
        showEnd("暂无内容");
    }

    public void showNoMoreData() {
        showEnd("没有更多了");
    }
}
