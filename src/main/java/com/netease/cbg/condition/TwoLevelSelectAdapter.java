/*
 * Backs one selection page. Each row shows an item's name, up to six star icons, a letter header
 * where a new initial starts, and a check mark when the item is selected. The selection is a
 * separate list of items compared by equals. toggleSelected adds or removes one item,
 * setSelectedItemList replaces the list with the given items found in the data, and
 * getSelectedDataList returns the selected items still in the data, in the order they were
 * selected. After changing the selection, callers must call notifyDataSetChanged for the rows to
 * redraw.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelSelectAdapter extends AbsHolderListAdapter<TwoLevelSelectItem, TwoLevelSelectAdapter.CardViewHolder> {
    /**
     * When this is set and ThunderUtil.canDrop accepts a call, each method here hands the call to
     * ThunderUtil instead of running its own body.
     */
    public static Thunder thunder;

    /**
     * The number of star icons each holder builds. An item whose star value is above 6 still shows
     * only six.
     */
    public static final int STAR_COUNTS = 6;
    /**
     * The selected items, matched by equals through contains and remove, and kept in the order
     * they were added.
     */
    private List<TwoLevelSelectItem> mSelectedDataList;

    public TwoLevelSelectAdapter(Context context) {
        super(context);
        mSelectedDataList = new ArrayList<>();
    }

    @Override
    protected CardViewHolder createViewHolder(int type, ViewGroup parent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(type), parent}, new Class[]{Integer.TYPE, ViewGroup.class}, this, thunder, false, 1461)) {
            return (CardViewHolder) ThunderUtil.drop(new Object[]{new Integer(type), parent}, new Class[]{Integer.TYPE, ViewGroup.class}, this, thunder, false, 1461);
        }
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_stzb_card_selected, parent, false);
        return new CardViewHolder(root);
    }

    @Override
    protected void setUpdateView(CardViewHolder holder, int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, new Class[]{CardViewHolder.class, Integer.TYPE}, this, thunder, false, 1462)) {
            ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, new Class[]{CardViewHolder.class, Integer.TYPE}, this, thunder, false, 1462);
            return;
        }
        TwoLevelSelectItem item = getItem(position);
        holder.mTvName.setText(item.name);
        // Stars with an index below item.star are shown, and the rest are made INVISIBLE so they
        // still take up space. For example, star 3 shows icons 0, 1 and 2 of six.
        for (int index = 0; index < holder.mStartList.size(); index++) {
            ImageView image = holder.mStartList.get(index);
            image.setVisibility(item.star > index ? View.VISIBLE : View.INVISIBLE);
        }
        if (isFirstAlpha(position)) {
            holder.mTvAlpha.setVisibility(View.VISIBLE);
            // isFirstAlpha returns true only for a non-empty pinyin, so substring(0, 1) always has
            // a character to take here.
            holder.mTvAlpha.setText(item.pinyin.substring(0, 1).toUpperCase());
        } else {
            // Holders are reused across rows, so the header is hidden explicitly rather than left
            // in whatever state the last row set.
            holder.mTvAlpha.setVisibility(View.GONE);
        }
        holder.mIvSeletced.setVisibility(mSelectedDataList.contains(item) ? View.VISIBLE : View.GONE);
    }

    /**
     * True when this item has a non-empty pinyin and it is the first row, or when its first
     * character differs from the previous row's. The comparison uses the raw characters without
     * changing case.
     */
    private boolean isFirstAlpha(int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunder, false, 1463)) {
            return (Boolean) ThunderUtil.drop(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunder, false, 1463);
        }
        boolean result = false;
        if (!TextUtils.isEmpty(getItem(position).pinyin)) {
            if (position == 0) {
                result = true;
            } else {
                // If the previous pinyin is null or empty, this row starts a new group and gets a
                // header.
                try {
                    // The raw characters are compared, so "li" after "liu" gets no header, while
                    // "Li" after "liu" does because 'L' and 'l' differ.
                    if (TextUtils.isEmpty(getItem(position - 1).pinyin) || !getItem(position).pinyin.substring(0, 1).equals(getItem(position - 1).pinyin.substring(0, 1))) {
                        result = true;
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return result;
    }

    public void setSelectedItemList(List<TwoLevelSelectItem> selectedItemList) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{selectedItemList}, new Class[]{List.class}, this, thunder, false, 1464)) {
            ThunderUtil.dropVoid(new Object[]{selectedItemList}, new Class[]{List.class}, this, thunder, false, 1464);
        } else {
            // The list is cleared first, so a null argument leaves nothing selected.
            mSelectedDataList.clear();

            if (selectedItemList != null) {
                for (TwoLevelSelectItem item : selectedItemList) {
                    // Only items equal to one in the current data are kept, so a preselection from
                    // other groups is dropped here.
                    if (mDatas.contains(item)) {
                        mSelectedDataList.add(item);
                    }
                }
            }
        }
    }

    public void toggleSelected(int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunder, false, 1465)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunder, false, 1465);
        } else {
            TwoLevelSelectItem item = getItem(position);
            // Toggling works by equality: the first tap adds an equal item and the next tap
            // removes it.
            if (mSelectedDataList.contains(item)) {
                mSelectedDataList.remove(item);
            } else {
                mSelectedDataList.add(item);
            }
        }
    }

    public void clearAllSelected() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1466)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1466);
        } else {
            mSelectedDataList.clear();
        }
    }

    public List<TwoLevelSelectItem> getSelectedDataList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1467)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1467);
        }
        List<TwoLevelSelectItem> result = new ArrayList<>();
        List<TwoLevelSelectItem> datas = getDatas();
        // Filtering by the current data means that selected items no longer in the list are not
        // returned.
        for (TwoLevelSelectItem item : mSelectedDataList) {
            if (datas.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static class CardViewHolder extends AbsViewHolder {
        public static Thunder thunder;

        private TextView mTvName;
        private LinearLayout mLayoutStars;
        private TextView mTvAlpha;
        private ImageView mIvSeletced;

        private List<ImageView> mStartList = new ArrayList<>();

        /**
         * Creates the STAR_COUNTS star icons in code and appends them to layout_stars, in the
         * index order that setUpdateView reads them.
         */
        public CardViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mLayoutStars = (LinearLayout) findViewById(R.id.layout_stars);
            mTvAlpha = (TextView) findViewById(R.id.tv_alpha);
            mIvSeletced = (ImageView) findViewById(R.id.iv_selected);

            for (int i = 0; i < STAR_COUNTS; i++) {
                ImageView image = new ImageView(mContext);
                mLayoutStars.addView(image);
                image.setImageResource(R.drawable.icon_stzb_star_n);
                mStartList.add(image);
            }
        }
    }
}
