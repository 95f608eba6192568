/*
 * A footer row whose three states all go through show, which makes the row visible and sets the
 * spinner, tip and retry button together; only the network-error state offers retry.
 */
package com.netease.cbg.viewholder.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/** A list's state below its rows: loading, empty, or a network error with a retry. */
public class DataLoadingViewHolder extends AbsViewHolder {
    public interface OnRetryListener {
        void onRetry();
    }

    private final View mProgress;
    private final TextView mTip;
    private final View mRetry;
    private OnRetryListener mOnRetryListener;

    public DataLoadingViewHolder(View view) {
        super(view);
        mProgress = findViewById(R.id.progress_bar);
        mTip = findViewById(R.id.tv_tip);
        mRetry = findViewById(R.id.btn_retry);
        // Set once, the click reads the field at tap time, so setOnRetryListener may come later or
        // change it; with none set a tap does nothing.
        mRetry.setOnClickListener(v -> {
            if (mOnRetryListener != null) {
                mOnRetryListener.onRetry();
            }
        });
    }

    public static DataLoadingViewHolder create(ViewGroup parent) {
        return new DataLoadingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_data_loading, parent, false));
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public void showLoading() {
        show(true, R.string.home_loading, false);
    }

    public void showEmpty() {
        show(false, R.string.not_result, false);
    }

    public void showNetworkError() {
        show(false, R.string.home_network_error, true);
    }

    /**
     * Every state sets all three children, so going from network error to loading hides the retry
     * button again.
     */
    private void show(boolean loading, int tip, boolean retry) {
        mView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mTip.setText(tip);
        mRetry.setVisibility(retry ? View.VISIBLE : View.GONE);
    }
}
