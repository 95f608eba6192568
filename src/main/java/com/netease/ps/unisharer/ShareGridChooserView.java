/*
 * Shows the targets a resolver finds for the current content as a grid, each cell holding an icon
 * and a name from the grid item layout. Setting the resolver or the content rebuilds the target
 * list at once. The inner adapter reads that list on every call, so after notifyDataSetChanged the
 * grid follows the newest list. Taps go through one internal listener set at construction, and a
 * caller's listener runs only after the share and the last-use record.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The share targets of a resolver as a grid of icons with names. Tapping one tells the listener,
 * shares the content there and records the use; the item click listener set from outside is told
 * afterwards.
 */
public class ShareGridChooserView extends GridView {

    private ShareResolver mResolver;
    private ShareContent mShareContent;
    /**
     * Starts empty so the adapter reports zero items before any resolver is set.
     */
    private ArrayList<ShareTarget> mTargets = new ArrayList<>();
    private UniSharerActionProvider.OnShareTargetSelectedListener mOnShareTargetSelectedListener;
    private OnItemClickListener mOnItemClickListener;
    private final TargetAdapter mAdapter = new TargetAdapter();

    public ShareGridChooserView(Context context) {
        this(context, null);
    }

    public ShareGridChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        // Registered through super because setOnItemClickListener is overridden below, and calling
        // that override here would only store this listener as the caller's one.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareTarget target = mTargets.get(position);
                if (mOnShareTargetSelectedListener != null) {
                    mOnShareTargetSelectedListener.onShareTargetSelected(target.getShareProvider());
                }
                target.share();
                // Stored under the target's identifier, the key Storage later reads back as the
                // last-use time.
                Storage.getInst(getContext()).setAccessTime(target.getIdentifier());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Keeps the caller's listener apart from the internal one, so sharing still happens when a
        // caller listens for clicks.
        mOnItemClickListener = listener;
    }

    public void setOnShareTargetSelectedListener(UniSharerActionProvider.OnShareTargetSelectedListener listener) {
        mOnShareTargetSelectedListener = listener;
    }

    public void setResolver(ShareResolver resolver) {
        mResolver = resolver;
        refresh();
    }

    public void setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        refresh();
    }

    private void refresh() {
        // A null resolver gives an empty grid. The list is replaced rather than edited, and the
        // adapter picks up the new targets through the notify below.
        mTargets = mResolver == null ? new ArrayList<ShareTarget>() : mResolver.getShareTargets(mShareContent);
        mAdapter.notifyDataSetChanged();
    }

    private class TargetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTargets.size();
        }

        @Override
        public ShareTarget getItem(int position) {
            return mTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one and inflates the item layout
            // otherwise, and either way both views are refilled for this position.
            View view = convertView != null ? convertView
                    : inflate(getContext(), R.layout.ntes_ps_unisharer__grid_item, null);
            ShareTarget target = getItem(position);
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(target.getIcon());
            ((TextView) view.findViewById(R.id.tv_name)).setText(target.getName());
            return view;
        }
    }
}
