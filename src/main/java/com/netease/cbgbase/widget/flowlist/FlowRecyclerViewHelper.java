/*
 * Lists a paged feed in a RecyclerView: a wrapping adapter puts header views, the Config's adapter
 * rows, footer views and one last "no more" row into a single position space. The Config loads
 * pages. The helper asks it for page 1 on refresh, and for the next page when a downward scroll
 * nears the end. Config.setLoadingFinish calls back notifyChanged, which shows the "no more" row
 * once the last page is in and redraws the list. attachRecyclerView must run before a Config with
 * an adapter is set, since wrapping sets the adapter on the stored RecyclerView.
 */
package com.netease.cbgbase.widget.flowlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A RecyclerView that lists a paged feed: its adapter's rows between header and footer views, the
 * next page asked of the Config when the list is scrolled to its end, and a "no more" row once the
 * last page is in.
 */
public class FlowRecyclerViewHelper<T> {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    /**
     * Header types run down from this, TYPE_HEADER - index, and footer types down from
     * TYPE_FOOTER, with the "no more" row taking the index just past the footers;
     * onCreateViewHolder tells them apart by these ranges.
     */
    private static final int TYPE_HEADER = -10000;
    private static final int TYPE_FOOTER = -20000;

    private final Context mContext;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final TextView mFinishView;
    private RecyclerView mRecyclerView;
    private WrapAdapter mWrapAdapter;
    private Config<T> mConfig;

    public FlowRecyclerViewHelper(Context context) {
        mContext = context;
        // Built once and reused; it is always counted as the last item, but while GONE it takes no
        // height.
        mFinishView = new TextView(context);
        mFinishView.setText("没有更多了");
        mFinishView.setGravity(android.view.Gravity.CENTER);
        mFinishView.setPadding(0, 30, 0, 30);
        mFinishView.setVisibility(View.GONE);
    }

    /** Lists in the view: the adapter it has (or the Config's), wrapped with the headers and footers. */
    public void attachRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        // An adapter already on the view is wrapped now; otherwise setConfig wraps the Config's
        // one.
        if (recyclerView.getAdapter() != null) {
            wrap(recyclerView.getAdapter());
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // The cast needs a LinearLayoutManager or a subclass. Only a downward scroll
                // counts, and one of the two last positions must be visible: with 9 items,
                // position 7 or 8. The count includes the "no more" row, so position 7 is the last
                // item before it.
                if (mConfig != null && dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 2) {
                    mConfig.loadNextPage();
                }
            }
        });
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * Adds rather than replaces, so the paging listener stays.
     */
    public void setExtraOnScrollListener(RecyclerView.OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        notifyChanged();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        notifyChanged();
    }

    public void setConfig(Config<T> config) {
        mConfig = config;
        config.mHelper = this;
        // Wraps only when the Config brings an adapter that is not already wrapped, so setting the
        // same Config again keeps the current wrapper and its observer.
        if (config.mAdapter != null && (mWrapAdapter == null || mWrapAdapter.mInner != config.mAdapter)) {
            wrap(config.mAdapter);
        }
    }

    /** Loads the list anew from its first page. */
    public void refresh() {
        // reset clears the page count and the last-page flag before page 1 is asked for, so
        // loadNextPage stays idle until page 1 answers.
        if (mConfig != null) {
            mConfig.reset();
            mConfig.startLoad(1);
        }
    }

    private void wrap(RecyclerView.Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        mRecyclerView.setAdapter(mWrapAdapter);
    }

    void notifyChanged() {
        if (mConfig != null) {
            // The row shows only when the last page is in, at least one page has loaded and the
            // Config allows it; otherwise it is GONE.
            mFinishView.setVisibility(mConfig.mLastPage && mConfig.currentPage > 0 && mConfig.showLoadingFinishView()
                    ? View.VISIBLE : View.GONE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final RecyclerView.Adapter mInner;

        WrapAdapter(RecyclerView.Adapter inner) {
            mInner = inner;
            // Inner changes become full changes, since inner positions are shifted by the headers.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private View fixedView(int position) {
            if (position < mHeaders.size()) {
                return mHeaders.get(position);
            }
            int footer = position - mHeaders.size() - mInner.getItemCount();
            if (footer < 0) {
                return null;
            }
            // Past the footers there is only the "no more" row, since getItemCount adds exactly
            // one.
            return footer < mFooters.size() ? mFooters.get(footer) : mFinishView;
        }

        @Override
        public int getItemCount() {
            // The + 1 is the "no more" row, counted even when it is hidden.
            return mHeaders.size() + mInner.getItemCount() + mFooters.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                return TYPE_HEADER - position;
            }
            int footer = position - mHeaders.size() - mInner.getItemCount();
            // Example: with 2 headers, 5 rows and 1 footer, position 1 gives -10001, position 7
            // gives footer 0 as -20000, and position 8 gives footer 1 as -20001, the "no more"
            // row.
            return footer < 0 ? mInner.getItemViewType(position - mHeaders.size()) : TYPE_FOOTER - footer;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inner types must be above TYPE_HEADER to be sent to the inner adapter here.
            if (viewType > TYPE_HEADER) {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            // A type between TYPE_FOOTER and TYPE_HEADER is a header: -10001 gives index 1. At or
            // below TYPE_FOOTER it is a footer, and an index past the footers, such as -20001 with
            // one footer, is the "no more" row.
            int index = viewType > TYPE_FOOTER ? TYPE_HEADER - viewType : TYPE_FOOTER - viewType;
            View view = viewType > TYPE_FOOTER ? mHeaders.get(index)
                    : index < mFooters.size() ? mFooters.get(index) : mFinishView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Layout params are replaced every time, so a header or footer always gets full width
            // and wrapped height here.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (fixedView(position) == null) {
                mInner.onBindViewHolder(holder, position - mHeaders.size());
            }
        }
    }

    /**
     * Loads the pages of the list (loadPage) and takes their items; the helper shows them.
     */
    public abstract static class Config<T> {
        protected Context mContext;
        protected RecyclerView.Adapter mAdapter;
        FlowRecyclerViewHelper<T> mHelper;
        protected List<T> mDatas = new ArrayList<>();
        /** The last page that has loaded; 0 before the first. */
        public int currentPage;
        public boolean isLoading;
        /**
         * The page last asked for by startLoad; setLoadingResult makes it current.
         */
        private int mLoadingPage;
        private boolean mLastPage;

        public Config(Context context) {
            mContext = context;
        }

        public Config(Context context, RecyclerView.Adapter adapter) {
            mContext = context;
            mAdapter = adapter;
        }

        /** Asks for one page; its answer comes back through setLoadingStart/Result/Finish. */
        public abstract void loadPage(int page);

        void reset() {
            currentPage = 0;
            mLastPage = false;
            onReset();
        }

        void startLoad(int page) {
            mLoadingPage = page;
            loadPage(page);
        }

        void loadNextPage() {
            // Needs page 1 to have loaded (currentPage > 0), no load under way by
            // setLoadingStart's flag, and the last page not yet reached.
            if (!isLoading && !mLastPage && currentPage > 0) {
                startLoad(currentPage + 1);
            }
        }

        protected void onReset() {
        }

        public void setLoadingStart() {
            isLoading = true;
        }

        /**
         * The helper back-reference set by setConfig lets the end of a load update the "no more"
         * row and redraw the list.
         */
        public void setLoadingFinish() {
            isLoading = false;
            if (mHelper != null) {
                mHelper.notifyChanged();
            }
        }

        /** Takes the items of the page asked for; the answer's is_last_page ends the paging. */
        public void setLoadingResult(List<T> list, JSONObject json) {
            currentPage = mLoadingPage;
            // With no answer the paging ends; otherwise is_last_page decides, and when it is
            // absent an empty page ends the paging.
            mLastPage = json == null || json.optBoolean("is_last_page", list.isEmpty());
            // Page 1 starts from an empty list and later pages from a copy of the rows so far, so
            // mDatas is unchanged until setDatas. Example: 20 rows held plus a 10-row page 2 give
            // 30.
            List<T> datas = new ArrayList<>(currentPage == 1 ? new ArrayList<T>() : mDatas);
            datas.addAll(list);
            if (currentPage == 1) {
                // The hooks run before setDatas, so mDatas still holds the rows from before this
                // page.
                onLoadFirstPage(list, json);
            } else {
                onLoadMorePage(list, json);
            }
            setDatas(datas);
        }

        protected void onLoadFirstPage(List<T> datas, JSONObject json) {
        }

        protected void onLoadMorePage(List<T> datas, JSONObject json) {
        }

        protected boolean showLoadingFinishView() {
            return true;
        }

        public void setDatas(List<T> datas) {
            mDatas = datas;
        }
    }
}
