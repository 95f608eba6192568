/*
 * Binds one item to the plain list row and chooses the row class for the current product.
 * createEquipHolder returns a yys or f7 card row or inflates this one; setData fills every cached
 * view from the item and reads the showSoldOut and showBrowsedState flags, so those must be set
 * before it.
 */
package com.netease.cbg.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.BrowseHistoryManager;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbg.product.f7.F7EquipViewHolder;
import com.netease.cbg.product.yys.YysEquipViewHolder2;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.CbgFormatUtil;
import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * The plain item row (icon, name, level, server, price, collect count, highlights, state), and the
 * choice of row for the current product.
 */
public class EquipViewHolder extends BaseEquipViewHolder {
    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvLevelDesc;
    private final TextView tvServerInfo;
    private final PriceTextView tvPrice;
    private final TextView tvCollect;
    private final TextView tvStatus;
    private final ImageView ivPlatform;
    private final FlowLayout layoutHighlight;
    private final View viewBottom;

    /**
     * setData uses all ten views without null checks, so any layout given to this holder needs
     * every one of these ids.
     */
    public EquipViewHolder(View view) {
        super(view);
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_equip_name);
        tvLevelDesc = findViewById(R.id.tv_level_desc);
        tvServerInfo = findViewById(R.id.tv_server_info);
        tvPrice = findViewById(R.id.price_text_view);
        tvCollect = findViewById(R.id.tv_collect);
        tvStatus = findViewById(R.id.tv_status);
        ivPlatform = findViewById(R.id.iv_platform);
        layoutHighlight = findViewById(R.id.layout_highlight);
        viewBottom = findViewById(R.id.view_bottom);
    }

    /** The row for the current product's items: the card rows of yys and f7, else the plain one. */
    public static BaseEquipViewHolder createEquipHolder(ViewGroup parent) {
        String product = ProductFactory.getCurrent().getIdentifier();
        if ("yys".equals(product)) {
            return new YysEquipViewHolder2(parent);
        } else if ("f7".equals(product)) {
            return new F7EquipViewHolder(parent);
        }
        // Inflated with the parent's layout params but not attached (false), which leaves adding
        // the view to whoever holds the row.
        return new EquipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
    }

    @Override
    public void setData(Equip equip, boolean isLast) {
        ImageLoader.getInstance().display(ivIcon, equip.icon);
        tvName.setText(equip.equip_name);
        tvLevelDesc.setText(equip.level_desc);
        tvServerInfo.setText(CbgFormatUtil.formatListServerInfo(equip.area_name, equip.server_name));
        tvPrice.setPrice(equip.price);
        tvCollect.setText(CbgFormatUtil.formatCollect(equip.collect_num));
        String state = CbgFormatUtil.formatEquipDesc(equip);
        // Sold items show their state only where the list asks for it; the others always do.
        boolean sold = equip.status >= 4 && equip.status <= 6;
        tvStatus.setText(state);
        // Status 4, 5 or 6 counts as sold: status 5 with showSoldOut false hides the label, while
        // status 3 with a non-empty state shows it. An empty state always hides it.
        tvStatus.setVisibility(state.isEmpty() || (sold && !showSoldOut) ? View.GONE : View.VISIBLE);
        CbgAppUtil.setPlatformIcon(ivPlatform, equip.platform_type);
        CbgViewUtil.setHighLightView(layoutHighlight, equip.highlights);
        // Name, level and price drop to 0.6 alpha only when the list checks browsing and the
        // history holds the item; the 1.0 branch keeps a row bound again for another item from
        // staying dim.
        CbgViewUtil.setViewAlpha(showBrowsedState && BrowseHistoryManager.getInstance().contains(equip) ? 0.6f : 1.0f,
                tvName, tvLevelDesc, tvPrice);
        // The bottom divider is left off the last row.
        viewBottom.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPriceFen(long priceFen) {
        // Replaces only the price view, so it belongs after setData, which would put the item's
        // own price back.
        tvPrice.setPrice(priceFen);
    }
}
