/*
 * Shows a list of Role rows from which at most one enabled role can be picked. A click on an
 * enabled row reaches itemClickListener, which reads the row position from the tag that
 * setUpdateView put on the row. It then toggles selectedPosition and tells the outside Listener.
 * Because toggleSelection calls notifyDataSetChanged, every visible row is bound again and the
 * check mark moves. getSelectedItem turns selectedPosition back into a Role. When the static
 * thunder is set, most methods first offer their call to ThunderUtil and skip their own body if
 * ThunderUtil.canDrop accepts it.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.RoleInfoViewHolder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;

public class ChooseRoleAdapter extends AbsHolderListAdapter<Role, ChooseRoleAdapter.ChooseRoleInfoViewHolder> {

    public static Thunder thunder;
    private LayoutInflater inflater;
    private Listener listener;

    /**
     * Holds an adapter position, or -1 when nothing is selected. It is changed only by
     * toggleSelection, and getSelectedItem checks its range before use.
     */
    private int selectedPosition = -1;
    /**
     * One listener instance is shared by all enabled rows, so it can't hold a position itself and
     * reads it from the clicked view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            // If ThunderUtil takes the click, neither the selection nor the Listener is touched.
            if (thunder != null) {
                Class[] paramTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 975)) {
                    ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 975);
                    return;
                }
            }
            // The tag is the Integer set in setUpdateView on every bind, so it matches the row as
            // currently shown even after recycling.
            int position = (int) v.getTag();
            // The toggle runs before the Listener is called, so getSelectedItem already returns
            // the new state. Clicking position 2 twice sets 2 and then -1, so the second call sees
            // null.
            toggleSelection(position);
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    };

    public ChooseRoleAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected ChooseRoleInfoViewHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, paramTypes, this, thunder, false, 976)) {
                return (ChooseRoleInfoViewHolder) ThunderUtil.drop(new Object[]{position, parent}, paramTypes, this, thunder, false, 976);
            }
        }
        // Inflating against parent without attaching gives the row its parent's layout params and
        // leaves adding it to the list.
        View view = inflater.inflate(R.layout.layout_item_choose_role, parent, false);
        return new ChooseRoleInfoViewHolder(view);
    }

    private void toggleSelection(int position) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{position}, paramTypes, this, thunder, false, 977)) {
                ThunderUtil.dropVoid(new Object[]{position}, paramTypes, this, thunder, false, 977);
                return;
            }
        }
        // Tapping the selected row clears it; tapping any other row moves the single selection
        // there. For example, 3 then 5 leaves 5.
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        // The whole list is refreshed, because the previously checked row also has to lose its
        // mark.
        notifyDataSetChanged();
    }

    public Role getSelectedItem() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 978)) {
            return (Role) ThunderUtil.drop(new Object[0], null, this, thunder, false, 978);
        }
        int size = getCount();
        // Returns null for -1 and for an index past the current count.
        if (selectedPosition >= 0 && selectedPosition < size) {
            return getItem(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    protected void setUpdateView(ChooseRoleInfoViewHolder holder, int position) {
        if (thunder != null) {
            Class[] paramTypes = {ChooseRoleInfoViewHolder.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, paramTypes, this, thunder, false, 979)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, paramTypes, this, thunder, false, 979);
                return;
            }
        }
        Role role = getItem(position);
        holder.mRoleInfoViewHolder.setData(role);
        // The tag has to be set on every bind because holders are reused for other positions.
        holder.viewRoot.setTag(position);
        // A disabled row loses its click listener, so it can't be selected by tapping. It is
        // dimmed to 0.4 alpha and shows disabled_reason, in green when disabled_status_success and
        // in the primary color otherwise.
        if (role.disabled) {
            holder.viewRoot.setOnClickListener(null);
            holder.mRoleInfoViewHolder.mView.setAlpha(0.4f);
            holder.ivSelected.setVisibility(View.GONE);

            holder.tvRoleStatus.setVisibility(View.VISIBLE);
            holder.tvRoleStatus.setText(role.disabled_reason);
            holder.tvRoleStatus.setTextColor(role.disabled_status_success ?
                    mContext.getResources().getColor(R.color.color_green) : mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            // The listener, full alpha and a hidden status line are all restored here, since this
            // holder may last have shown a disabled row.
            holder.viewRoot.setOnClickListener(itemClickListener);
            holder.mRoleInfoViewHolder.mView.setAlpha(1);
            if (position == selectedPosition) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.GONE);
            }
            holder.tvRoleStatus.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's sub-views once when the holder is created, so binding doesn't search the
     * tree again.
     */
    public class ChooseRoleInfoViewHolder extends AbsViewHolder {
        public RoleInfoViewHolder mRoleInfoViewHolder;
        public TextView tvRoleStatus;
        public ImageView ivSelected;
        public View viewDivider;
        public View viewRoot;
        public View viewRoleInfo;

        public ChooseRoleInfoViewHolder(View itemView) {
            super(itemView);
            mRoleInfoViewHolder = RoleInfoViewHolder.createHolder(itemView);
            tvRoleStatus = (TextView) itemView.findViewById(R.id.tv_role_status);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
            viewDivider = itemView.findViewById(R.id.view_divider);
            viewRoot = itemView.findViewById(R.id.layout_root);
            viewRoleInfo = itemView.findViewById(R.id.layout_role_info);
        }
    }

    /**
     * onItemClick gets the clicked position after the selection has already been toggled.
     */
    public interface Listener {
        void onItemClick(int position);
    }
}
