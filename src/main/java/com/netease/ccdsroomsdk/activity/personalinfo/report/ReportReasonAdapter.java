/*
 * Shows the report reasons from a string array in fixed-height, centred text cells, and tracks the
 * picked positions in a set. The array is read when the adapter is attached to a RecyclerView, so
 * there are no items before then. A tap on a cell calls pick, which updates the set and redraws
 * all cells so each cell's selected state matches it.
 */
package com.netease.ccdsroomsdk.activity.personalinfo.report;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The reasons to report for, one cell each; a tap picks one (or, without single select, toggles it).
 */
public class ReportReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String[] reasons;
    /**
     * Holds positions, not texts, so a reason is found again through the reasons array.
     */
    private final Set<Integer> selected = new HashSet<>();
    private boolean singleSelect;

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public int getSpanSize(int position) {
        return 1;
    }

    /** The first picked reason, or null. */
    public String getSelectedReason() {
        // Scans in list order, so with positions 4 and 1 picked it returns reason 1.
        for (int i = 0; i < getItemCount(); i++) {
            if (selected.contains(i)) {
                return reasons[i];
            }
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        reasons = recyclerView.getResources().getStringArray(R.array.ccgroomsdk__report_reasons);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.ccgroomsdk__report_reason_h)));
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundResource(R.drawable.ccgroomsdk__bg_report_reason);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setText(reasons[position]);
        cell.setSelected(selected.contains(position));
        // The position is read at tap time, not at binding, so it stays right if cells move.
        cell.setOnClickListener(v -> pick(holder.getAdapterPosition()));
    }

    private void pick(int position) {
        if (singleSelect) {
            selected.clear();
            selected.add(position);
        } else if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.length;
    }
}
