/*
 * Binds one Equip into the item card. The constructor looks its views up once, and setEquip fills
 * the icon, name, level subtitle, price, server text and collect count. setEquip reads the two
 * show flags when it runs, so they must be set before binding; changing them afterwards has no
 * effect until the next setEquip. Callers may override the subtitle, description and price
 * visibility after binding.
 */
package com.netease.xyqcbg.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.CbgFormatUtil;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * The item card of the xyq lists (layout new_equip_item): icon, name, subtitle (level), description,
 * price, collect button and count, server.
 */
public class NewEquipHolder extends AbsViewHolder {
    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvSubTitle;
    private final TextView tvDesc;
    private final TextView tvServerInfo;
    public final PriceTextView txtPriceDesc;
    public final TextView tvLike;
    public final ImageView ivLike;
    private Equip mEquip;
    /**
     * Defaults to false, so the collect button stays hidden unless asked for.
     */
    private boolean mShowCollectButton;
    /**
     * Defaults to true, so the collect count shows unless turned off.
     */
    private boolean mShowCollectNumTxt = true;

    public NewEquipHolder(View view) {
        super(view);
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_equip_name);
        tvSubTitle = findViewById(R.id.tv_level_desc);
        tvDesc = findViewById(R.id.tv_desc);
        tvServerInfo = findViewById(R.id.tv_server_info);
        txtPriceDesc = findViewById(R.id.price_text_view);
        tvLike = findViewById(R.id.tv_collect);
        ivLike = findViewById(R.id.iv_like);
    }

    /**
     * Same as calling the constructor.
     */
    public static NewEquipHolder createEquipViewHolder(View view) {
        return new NewEquipHolder(view);
    }

    public Equip getEquip() {
        return mEquip;
    }

    /**
     * The subtitle is reset to level_desc here, so a custom subtitle must be set after this call.
     * tvDesc is not touched, so a reused holder keeps the previous item's description until
     * setDesc is called.
     */
    public void setEquip(Equip equip) {
        mEquip = equip;
        ImageLoader.getInstance().display(ivIcon, equip.icon);
        tvName.setText(equip.equip_name);
        setSubTitle(equip.level_desc);
        txtPriceDesc.setPrice(equip.price);
        tvServerInfo.setText(CbgFormatUtil.formatListServerInfo(equip.area_name, equip.server_name));
        tvLike.setText(CbgFormatUtil.formatCollect(equip.collect_num));
        // The flags are applied at bind time, e.g. with mShowCollectNumTxt false the count text is
        // GONE even though it was filled.
        tvLike.setVisibility(mShowCollectNumTxt ? View.VISIBLE : View.GONE);
        ivLike.setVisibility(mShowCollectButton ? View.VISIBLE : View.GONE);
    }

    public CharSequence getDesc() {
        return tvDesc.getText();
    }

    public void setDesc(CharSequence desc) {
        tvDesc.setText(desc);
    }

    public void setSubTitle(CharSequence subTitle) {
        tvSubTitle.setText(subTitle);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setPriceVisibility(int visibility) {
        txtPriceDesc.setVisibility(visibility);
    }

    public void setShowCollectButton(boolean show) {
        mShowCollectButton = show;
    }

    public void setShowCollectNumTxt(boolean show) {
        mShowCollectNumTxt = show;
    }
}
