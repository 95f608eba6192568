/*
 * Builds one card row from the item_card layout and fills it through setters that each return the
 * same holder, so a row can be set up in one chained call such as new CardItem(ctx).setContent(a,
 * b).setDividerVisible(false).
 */
package com.netease.cbg.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.ResourceUtil;

/**
 * One row of a card: a title, its value on the right and a divider below.
 */
public class CardItem extends AbsViewHolder {
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final View mDivider;

    public CardItem(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_card, null));
        mTitle = findViewById(R.id.tv_title);
        mSubTitle = findViewById(R.id.tv_sub_title);
        mDivider = findViewById(R.id.divider);
    }

    public CardItem setContent(String title, String subTitle) {
        mTitle.setText(title);
        mSubTitle.setText(subTitle);
        return this;
    }

    /**
     * colorId is a colour resource id that ResourceUtil turns into a colour value, not a colour
     * value itself.
     */
    public CardItem setSubTitleColor(int colorId) {
        mSubTitle.setTextColor(ResourceUtil.getColor(colorId));
        return this;
    }

    public CardItem setDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider also gives up its space, as for the last
        // row of a card.
        mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
