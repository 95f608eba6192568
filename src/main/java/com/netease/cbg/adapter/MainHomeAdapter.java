/*
 * RecyclerView adapter of a product home page's Equip rows. onCreateViewHolder wraps an
 * EquipViewHolder's view and stores that holder as the view's tag, and onBindViewHolder reads the
 * tag back to bind data. setDatas swaps the list without notifying, so callers must refresh the
 * view themselves.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The item rows of a product's home page; a tap on a row tells the listener its position.
 */
public class MainHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<Equip> mDatas = new ArrayList<>();
    private FlowRecyclerViewHelper.OnItemClickListener mOnItemClickListener;

    public MainHomeAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<Equip> datas) {
        mDatas = datas;
    }

    public Equip getEquip(int position) {
        return mDatas.get(position);
    }

    public void setOnItemClickListener(FlowRecyclerViewHelper.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseEquipViewHolder holder = EquipViewHolder.createEquipHolder(parent);
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(holder.mView) {
        };
        // onBindViewHolder finds the equip holder again through this tag.
        holder.mView.setTag(holder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ((BaseEquipViewHolder) viewHolder.itemView.getTag()).setData(mDatas.get(position), position == mDatas.size() - 1);
        // The click reports the position captured at bind time as both the position and the id,
        // and casts the parent to RecyclerView. With no listener set, taps do nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick((RecyclerView) v.getParent(), v, position, position);
            }
        });
    }
}
