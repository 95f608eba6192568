/*
 * Shows a paged list in a RecyclerView by wrapping the loader's adapter between header and footer
 * views. setRecyclerView installs the wrapping adapter and a scroll listener, setListLoader hands
 * the loader's adapter to the wrapper, and refresh asks the loader for its first page. When a
 * scroll leaves the last item of the whole list visible, footers included, the listener calls
 * loadNext. Ignoring repeat calls while a page is loading, or once all pages are in, is left to
 * the loader, as PagedListLoader does. Headers, inner rows and footers share one position space,
 * which the wrapper keeps in step.
 */
package com.netease.cbgbase.widget.flowlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list on a RecyclerView: header views, the loader's rows, footer views. The loader
 * fetches the first page on refresh and the next one when the last row comes into view.
 */
public class FlowListView<T> {
    /** What a FlowListView pages through. */
    public interface Loader {
        RecyclerView.Adapter dataAdapter();

        void refresh();

        void loadNext();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }

    private final Context mContext;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final WrapAdapter mWrapAdapter = new WrapAdapter();
    private RecyclerView mRecyclerView;
    private Loader mLoader;
    private boolean mRefreshEnabled = true;

    public FlowListView(Context context) {
        mContext = context;
    }

    /**
     * Must run before the scroll-listener methods, which use mRecyclerView. A layout manager
     * already set is kept; otherwise a vertical LinearLayoutManager is used.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        recyclerView.setAdapter(mWrapAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The check uses the wrapper's count, so with footers the last footer must come
                // into view. Example: 1 header, 10 rows and 1 footer give 12 items, and loadNext
                // runs once position 11 is visible. A layout manager that is not a
                // LinearLayoutManager never triggers loading.
                if (mLoader != null && view.getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() >= mWrapAdapter.getItemCount() - 1) {
                    mLoader.loadNext();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** Whether the list may be refreshed by pulling it down (it has no pull gesture here). */
    public void setRefreshEnabled(boolean refreshEnabled) {
        mRefreshEnabled = refreshEnabled;
    }

    public void setLoader(ListDataLoader<T> loader) {
        setListLoader(loader);
    }

    /**
     * The loader's adapter must be non-null, since the wrapper registers an observer on it.
     */
    public void setListLoader(PagedListLoader<T> loader) {
        mLoader = loader;
        mWrapAdapter.setInner(loader.dataAdapter());
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        mWrapAdapter.notifyDataSetChanged();
    }

    /**
     * The same view is added only once; addHeaderView has no such check.
     */
    public void addFooterView(View view) {
        if (!mFooters.contains(view)) {
            mFooters.add(view);
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooters.remove(view)) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Adds like addOnScrollListener, so listeners set earlier, the paging one included, stay.
        mRecyclerView.addOnScrollListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void refresh() {
        if (mLoader != null) {
            mLoader.refresh();
        }
    }

    /** Headers, then the inner adapter's rows, then footers; a header or footer has its own view type. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Base of the fixed views' types: each header or footer gets this plus its index in
         * mFixedViews, so each has a type of its own.
         */
        private static final int TYPE_FIXED = -1000000;
        private RecyclerView.Adapter mInner;
        /**
         * Every change in the inner adapter is passed on as a full change, since its positions sit
         * after the headers in the wrapper.
         */
        private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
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
        };
        private final List<View> mFixedViews = new ArrayList<>();

        /**
         * Drops the observer from the previous adapter so its later changes no longer redraw this
         * list.
         */
        void setInner(RecyclerView.Adapter inner) {
            if (mInner != null) {
                mInner.unregisterAdapterDataObserver(mObserver);
            }
            mInner = inner;
            inner.registerAdapterDataObserver(mObserver);
            notifyDataSetChanged();
        }

        private int innerCount() {
            return mInner == null ? 0 : mInner.getItemCount();
        }

        private View fixedView(int position) {
            if (position < mHeaders.size()) {
                return mHeaders.get(position);
            }
            // Example: 1 header, 3 rows and 2 footers put position 5 at 5 - 1 - 3 = 1, the second
            // footer; positions 1 to 3 give negative values and stay inner rows.
            int footer = position - mHeaders.size() - innerCount();
            return footer >= 0 ? mFooters.get(footer) : null;
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + innerCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            View fixed = fixedView(position);
            if (fixed != null) {
                // Types are handed out as positions are asked for, and a view keeps its index for
                // the adapter's life, so no two fixed views share a holder.
                if (!mFixedViews.contains(fixed)) {
                    mFixedViews.add(fixed);
                }
                return TYPE_FIXED + mFixedViews.indexOf(fixed);
            }
            return mInner.getItemViewType(position - mHeaders.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_FIXED && viewType < TYPE_FIXED + mFixedViews.size()) {
                View view = mFixedViews.get(viewType - TYPE_FIXED);
                // A view can have only one parent, so a view still attached elsewhere is detached
                // before a holder wraps it.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Fixed views come ready-made, so only inner rows are bound, with the header count
            // taken off the position.
            if (fixedView(position) == null) {
                mInner.onBindViewHolder(holder, position - mHeaders.size());
            }
        }
    }
}
