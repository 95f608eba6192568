/*
 * Gives every cell the same margin on all four sides, taken from a dimension resource.
 */
package com.netease.ccdsroomsdk.activity.personalinfo.report.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;

/** Spaces the reason cells apart. */
public class ReasonItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = parent.getResources().getDimensionPixelSize(R.dimen.ccgroomsdk__report_reason_gap);
        // Neighbouring cells each add their own gap, so two cells stand two gaps apart.
        outRect.set(gap, gap, gap, gap);
    }
}
