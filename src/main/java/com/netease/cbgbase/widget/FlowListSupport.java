package com.netease.cbgbase.widget;

import android.content.Context;

import com.netease.cbgbase.adapter.AbsListAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * The paging side of a FlowListView.
 */
public class FlowListSupport {

    /**
     * Loads a list page by page: the list asks for a page (onLoadPage, from 1), the caller requests
     * it and reports onLoadStart, onLoadSuccess with the page's rows and the response, and
     * onLoadFinish. A page with no rows, or a response with is_last_page, ends the paging.
     */
    public abstract static class FlowListConfig<T> {
        protected Context mContext;
        private AbsListAdapter<T> mAdapter;
        private FlowListView mListView;
        private int mPage;
        private boolean mLoading;
        private boolean mLastPage;

        public FlowListConfig(Context context) {
            mContext = context;
        }

        public abstract void onLoadPage(int page);

        public void setAdapter(AbsListAdapter<T> adapter) {
            mAdapter = adapter;
        }

        public AbsListAdapter<T> getAdapter() {
            return mAdapter;
        }

        void attach(FlowListView listView) {
            mListView = listView;
        }

        void reset() {
            mPage = 0;
            mLastPage = false;
            mLoading = false;
        }

        /** Asks for the next page, unless one is loading or the last one came. */
        void loadNext() {
            if (!mLoading && !mLastPage) {
                onLoadPage(mPage + 1);
            }
        }

        public int getCount() {
            return mAdapter.getCount();
        }

        public boolean isLastPage() {
            return mLastPage;
        }

        public void onLoadStart() {
            mLoading = true;
        }

        public void onLoadSuccess(List<T> list, JSONObject response) {
            mPage++;
            if (mPage == 1) {
                mAdapter.getDatas().clear();
            }
            mAdapter.getDatas().addAll(list);
            mLastPage = list.isEmpty() || response.optBoolean("is_last_page", false);
            mAdapter.notifyDataSetChanged();
        }

        public void onLoadFinish() {
            mLoading = false;
            if (mListView != null) {
                mListView.updateState();
            }
        }
    }
}
