package com.netease.cbgbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads its rows page by page through its FlowListConfig: the first page on startLoad
 * (or refresh), the next one when the list is scrolled to its end. With no rows it shows the
 * empty view; after the last page, the load-finish tip under the rows.
 */
public class FlowListView extends FrameLayout {
    private final ListView mListView;
    private final TextView mFooter;
    private View mEmptyView;
    private FlowListSupport.FlowListConfig<?> mConfig;
    private String mLoadFinishTip = "";
    private AbsListView.OnScrollListener mExtraOnScrollListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mStartLoad = new Runnable() {
        @Override
        public void run() {
            startLoad();
        }
    };

    public FlowListView(Context context) {
        this(context, null);
    }

    public FlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mListView.addFooterView(mFooter, null, false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mExtraOnScrollListener != null) {
                    mExtraOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mExtraOnScrollListener != null) {
                    mExtraOnScrollListener.onScroll(view, first, visible, total);
                }
                if (mConfig != null && total > 0 && first + visible >= total && mConfig.getAdapter().getCount() > 0) {
                    mConfig.loadNext();
                }
            }
        });
    }

    public ListView getListView() {
        return mListView;
    }

    public void setConfig(FlowListSupport.FlowListConfig<?> config) {
        mConfig = config;
        config.attach(this);
        mListView.setAdapter(config.getAdapter());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /** Also told of the list's scrolls (the list pages itself on its own listener). */
    public void setExtraOnScrollListener(AbsListView.OnScrollListener listener) {
        mExtraOnScrollListener = listener;
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLoadFinishTip(String tip) {
        mLoadFinishTip = tip;
    }

    public Object getItem(int position) {
        return mConfig.getAdapter().getItem(position);
    }

    /** Takes the row at position out of the list. */
    public void removeItem(int position) {
        mConfig.getAdapter().getDatas().remove(position);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mConfig.getAdapter().notifyDataSetChanged();
        updateState();
    }

    /** Loads the list again from its first page. */
    public void startLoad() {
        mConfig.reset();
        mConfig.loadNext();
    }

    /** Loads the list again from its first page, once for all the calls made in one pass of the main loop. */
    public void refresh() {
        mMainHandler.removeCallbacks(mStartLoad);
        mMainHandler.post(mStartLoad);
    }

    public void updateState() {
        boolean empty = mConfig.getAdapter().getCount() == 0;
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty && mConfig.isLastPage() ? VISIBLE : GONE);
        }
        mFooter.setText(!empty && mConfig.isLastPage() ? mLoadFinishTip : "");
    }
}
