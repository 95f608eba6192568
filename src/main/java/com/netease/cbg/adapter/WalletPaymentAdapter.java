/*
 * Binds WalletPaymentItem rows into WalletPaymentHolder views and keeps at most one row expanded.
 * createViewHolder inflates the row layout. setUpdateView sets the expanded state before filling
 * the row, and toggleExpanded changes which position is expanded. The thunder check at the top of
 * both holder methods can hand the call to ThunderUtil instead.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.WalletPaymentItem;
import com.netease.cbg.viewholder.WalletPaymentHolder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;

public class WalletPaymentAdapter extends AbsHolderListAdapter<WalletPaymentItem, WalletPaymentHolder> {
    public static Thunder thunder;
    /**
     * Position of the expanded row, or -1 when no row is expanded.
     */
    private int selectedPosition = -1;

    public WalletPaymentAdapter(Context context) {
        super(context);
    }

    @Override
    protected WalletPaymentHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), parent}, argTypes, this, thunder, false, 1047)) {
                return (WalletPaymentHolder) ThunderUtil.drop(new Object[]{new Integer(position), parent}, argTypes, this, thunder, false, 1047);
            }
        }
        return new WalletPaymentHolder(LayoutInflater.from(getContext()).inflate(R.layout.list_item_wallet_payment, parent, false));
    }

    @Override
    protected void setUpdateView(WalletPaymentHolder holder, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{WalletPaymentHolder.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, argTypes, this, thunder, false, 1048)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, argTypes, this, thunder, false, 1048);
                return;
            }
        }
        // Expansion is set on every bind, so a recycled holder does not stay expanded for another
        // item.
        holder.setExpand(position == this.selectedPosition);
        holder.setView(position, this.getItem(position));
    }

    /**
     * Toggling the expanded row again collapses it, and any other position replaces it. Example:
     * with 2 expanded, toggleExpanded(2) gives -1, while toggleExpanded(5) gives 5. Only the field
     * changes, so rows show the new state when they are next bound.
     */
    public void toggleExpanded(int position) {
        if (this.selectedPosition == position) {
            this.selectedPosition = -1;
        } else {
            this.selectedPosition = position;
        }

    }
}
