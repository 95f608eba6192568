/*
 * Fills the item row from a HomeEquip in bindEquip. Subclasses adjust it through the protected
 * hooks: whether the tag may show, a line limit for the highlights, the tag's visibility and the
 * row background.
 */
package com.netease.cbg.viewholder.newhome;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.HomeEquip;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.image.ImageLoader;

/**
 * The new-style item row of the home feed: icon, name, server, highlights, price and its tag.
 */
public class HomeEquipNewStyleHolder extends AbsViewHolder {
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mServer;
    private final TextView mHighlights;
    private final TextView mPrice;
    private final TextView mTag;

    public HomeEquipNewStyleHolder(View view) {
        super(view);
        mIcon = findViewById(R.id.iv_equip_icon);
        mName = findViewById(R.id.tv_equip_name);
        mServer = findViewById(R.id.tv_server_info);
        mHighlights = findViewById(R.id.tv_highlights);
        mPrice = findViewById(R.id.tv_price);
        mTag = findViewById(R.id.tv_tag);
    }

    /** Shows the item; true once it is shown. */
    public boolean bindEquip(HomeEquip equip, boolean showCompensation, int page) {
        ImageLoader.getInstance().display(mIcon, equip.icon);
        mName.setText(equip.getShowingName());
        // With no area name only the server shows; otherwise area and server, space-separated, so
        // "A" and "B" give "A B".
        mServer.setText(TextUtils.isEmpty(equip.area_name) ? equip.server_name : equip.area_name + " " + equip.server_name);
        String reason = equip.getExposureRecommendReason();
        // Highlights, joined with spaces, win over the recommend reason, which shows only when
        // highlights is null.
        mHighlights.setText(equip.highlights == null ? reason : TextUtils.join(" ", equip.highlights));
        // At -1 setMaxLines is skipped, so the limit from the layout or an earlier bind stays.
        if (getHighLightMaxLine() > 0) {
            mHighlights.setMaxLines(getHighLightMaxLine());
        }
        // Price is in cents: 12345 shows as ¥123.45.
        mPrice.setText(String.format("¥%.2f", equip.price / 100.0));
        // The tag shows only when the hook allows it and the tag text is non-empty; the text is
        // set even while hidden.
        setTagVisible(shouldShowTag() && !TextUtils.isEmpty(equip.tag));
        mTag.setText(equip.tag);
        return true;
    }

    public void onRecycled() {
        // Clears the image so a recycled row doesn't keep the last item's icon.
        mIcon.setImageDrawable(null);
    }

    protected boolean shouldShowTag() {
        return true;
    }

    /** The most lines the highlights take; -1 for no limit. */
    protected int getHighLightMaxLine() {
        return -1;
    }

    protected void setTagVisible(boolean visible) {
        mTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBackgroundRes(int resId) {
        mView.setBackgroundResource(resId);
    }
}
