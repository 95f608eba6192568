package com.netease.cbg.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The item part of a row that adds its own parts around it (a favourite's state and tick): the
 * item's row, its time left on sale and its short description.
 */
public class EquipHolder extends AbsViewHolder {
    private final BaseEquipViewHolder mRow;

    EquipHolder(BaseEquipViewHolder row) {
        super(row.mView);
        mRow = row;
    }

    public void bindEquip(Equip equip) {
        mRow.setData(equip, true);
    }

    /** The time left on sale, in seconds; 0 shows none. */
    public void setRemainTime(long seconds) {
        TextView status = findViewById(R.id.tv_status);
        if (status != null && seconds <= 0) {
            status.setVisibility(View.GONE);
        } else if (status != null) {
            status.setText(seconds >= 86400 ? "剩" + seconds / 86400 + "天" : "剩" + Math.max(1, seconds / 3600) + "小时");
            status.setVisibility(View.VISIBLE);
        }
    }

    public void bindDetail(Equip equip) {
        TextView desc = findViewById(R.id.tv_level_desc);
        if (desc != null && !TextUtils.isEmpty(equip.desc_sumup_short)) {
            desc.setText(equip.desc_sumup_short);
        }
    }
}
