/*
 * Draws the string rows of a Spinner list. Each row shows its text and shows a mark only on the
 * spinner's currently selected position. Each row also gets a rounded top, rounded bottom or plain
 * background by its place in the list. The spinner passed to the constructor is read on every bind
 * to find the selection.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsListAdapter;

public class ZhuanMenuAdapter extends AbsListAdapter<String> {
    public static Thunder thunder;
    private Spinner spinner;

    public ZhuanMenuAdapter(Context context, Spinner spinner) {
        super(context);
        this.spinner = spinner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 1049)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 1049);
            }
        }
        // A recycled row is reused as is. Its child views are looked up again on every bind
        // because no holder is kept.
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.list_item_zhuan_menu, parent, false);
        }

        ((TextView) view.findViewById(R.id.txt_name)).setText(this.getItem(position));
        // INVISIBLE keeps the icon's space, so names stay aligned across rows.
        view.findViewById(R.id.ic_selected).setVisibility(this.spinner.getSelectedItemPosition() == position ? View.VISIBLE : View.INVISIBLE);
        // The first-row test runs before the last-row test, so a one-item list gets the top
        // background. With three items, row 0 gets the top, row 1 the plain and row 2 the bottom
        // background.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.item_selector_head_round);
        } else if (position == this.getCount() - 1) {
            view.setBackgroundResource(R.drawable.item_selector_bottom_round);
        } else {
            view.setBackgroundResource(R.drawable.item_selector);
        }

        return view;
    }
}
