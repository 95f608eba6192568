/*
 * Binds Equip items into holders made by EquipViewHolder.createEquipHolder. showSoldOut is copied
 * into a holder only when that holder is created, so setShowSoldOut affects only holders made
 * after the call. checkBrowsed is fixed at construction but pushed into the holder on every bind.
 * Filling in the data goes through the protected bindView hook, which receives whether the row is
 * the last one.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;

public class EquipListAdapter extends AbsHolderListAdapter<Equip, BaseEquipViewHolder> {

    public static final int KEY_NOT_PASS_SHOW_FAIR = 0;
    public static final int KEY_PASS_SHOW_FAIR = 1;

    public static Thunder thunder;

    private boolean showSoldOut;

    /**
     * Protected so that subclasses can read the flag given at construction; the one-argument
     * constructor sets it to false.
     */
    protected boolean checkBrowsed = false;

    public EquipListAdapter(Context context, boolean checkBrowsed) {
        super(context);
        this.checkBrowsed = checkBrowsed;
    }

    public EquipListAdapter(Context context) {
        this(context, false);
    }

    public void setShowSoldOut(boolean showSoldOut) {
        this.showSoldOut = showSoldOut;
    }

    @Override
    protected BaseEquipViewHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, paramTypes, this, thunder, false, 984)) {
                return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{position, parent}, paramTypes, this, thunder, false, 984);
            }
        }
        BaseEquipViewHolder equipHolder = EquipViewHolder.createEquipHolder(parent);
        // Only this line applies showSoldOut, so a holder that is bound again keeps the value it
        // was created with.
        equipHolder.setShowSoldOut(showSoldOut);
        return equipHolder;
    }

    @Override
    protected void setUpdateView(BaseEquipViewHolder holder, int position) {
        if (thunder != null) {
            Class[] paramTypes = {BaseEquipViewHolder.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, paramTypes, this, thunder, false, 985)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, paramTypes, this, thunder, false, 985);
                return;
            }
        }
        holder.setCheckBrowsed(checkBrowsed);
        // isLast is true only for the final position. For example, with 5 items only position 4
        // passes true.
        bindView(holder, getItem(position), position == getCount() - 1);
    }

    /**
     * A subclass can override this to change how an item is shown without redoing holder creation
     * or the checkBrowsed step.
     */
    protected void bindView(BaseEquipViewHolder holder, Equip item, boolean isLast) {
        if (thunder != null) {
            Class[] paramTypes = {BaseEquipViewHolder.class, Equip.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{holder, item, isLast}, paramTypes, this, thunder, false, 986)) {
                ThunderUtil.dropVoid(new Object[]{holder, item, isLast}, paramTypes, this, thunder, false, 986);
                return;
            }
        }
        holder.setData(item, isLast);
    }
}
