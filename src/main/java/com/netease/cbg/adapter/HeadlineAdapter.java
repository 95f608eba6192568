/*
 * RecyclerView adapter of headline rows, with an optional single header view taken from the
 * attached HeaderRecyclerView. headerCount is the one offset shared by getItemCount,
 * getItemViewType and onBindViewHolder, so the data index is the position minus that count. Each
 * row shows its own column, or the fallback set by setKindInfo. A click on the row opens the
 * article in WebActivity; a click on the column label opens ColumnActivity.
 */
package com.netease.cbg.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ColumnActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.helper.RefreshListHelper;
import com.syrotec.cbgbase2.model.Headline;

import java.util.List;

/**
 * Headline article rows (title, summary, column, time), after the list's header when it has one.
 * A row opens its article; its column's name opens that column (ColumnActivity).
 */
public class HeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;

    private final Activity mActivity;
    private final List<Headline> mDatas;
    private Headline.KindInfo mKindInfo;
    private boolean mShowKindInfo = true;
    private boolean mHasHeader;
    private RefreshListHelper.HeaderRecyclerView mRecyclerView;

    public HeadlineAdapter(Activity activity, List<Headline> datas) {
        mActivity = activity;
        mDatas = datas;
    }

    public List<Headline> getDatas() {
        return mDatas;
    }

    /** The column that rows without their own belong to. */
    public void setKindInfo(Headline.KindInfo kindInfo) {
        mKindInfo = kindInfo;
    }

    public void setShowKindInfo(boolean showKindInfo) {
        mShowKindInfo = showKindInfo;
    }

    public void setHasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The cast requires a RefreshListHelper.HeaderRecyclerView; attaching to any other
        // RecyclerView throws ClassCastException.
        mRecyclerView = (RefreshListHelper.HeaderRecyclerView) recyclerView;
    }

    private int headerCount() {
        // The header counts only when it is enabled, the adapter is attached and the list has a
        // header item. Before attachment the count is 0.
        return mHasHeader && mRecyclerView != null && mRecyclerView.getHeaderItem() != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is TYPE_HEADER and positions 1..n are data rows 0..n-1.
        // Without a header, every position is type 0.
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view comes from the list's header item. If it is already inside another
        // parent, it is detached first, because an Android view can have only one parent.
        View view = viewType == TYPE_HEADER ? mRecyclerView.getHeaderItem().getView(parent)
                : LayoutInflater.from(mActivity).inflate(R.layout.item_headline, parent, false);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount()) {
            // Header rows need no binding.
            return;
        }
        final Headline headline = mDatas.get(position - headerCount());
        // A row's own kind_info takes priority; the adapter-wide kind is used only when the row
        // has none.
        final Headline.KindInfo kind = headline.kind_info != null ? headline.kind_info : mKindInfo;
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_title)).setText(headline.card_meta == null ? "" : headline.card_meta.title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(headline.card_meta == null ? "" : headline.card_meta.content);
        ((TextView) view.findViewById(R.id.tv_time)).setText(headline.publish_time);
        TextView kindView = view.findViewById(R.id.tv_kind_name);
        // setShowKindInfo(false) hides the label even when a kind exists. The label's click
        // listener is still set.
        kindView.setVisibility(mShowKindInfo && kind != null ? View.VISIBLE : View.GONE);
        if (kind != null) {
            kindView.setText(kind.kind_name);
            kindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivity(new Intent(mActivity, ColumnActivity.class).putExtra("kind_flag", kind.kind_flag));
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title falls back to an empty string when card_meta is absent, the same
                // fallback as the title shown in the row.
                WebActivity.openUrl(mActivity, headline.content_url, headline.card_meta == null ? "" : headline.card_meta.title);
            }
        });
    }
}
