package com.netease.cbg.module.wechat;

import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The tip on a page that asks the user to follow the game's WeChat account (for its order news):
 * shown until the user closes it, which the product's settings keep per page.
 */
public class WeChatPageFollowTipsViewHolder extends AbsViewHolder {
    private final String mClosedKey;
    private final ProductFactory mProductFactory;

    public WeChatPageFollowTipsViewHolder(String page, ProductFactory productFactory, View view) {
        super(view);
        mClosedKey = "wechat_follow_tips_closed_" + page;
        mProductFactory = productFactory;
        findViewById(R.id.iv_close_wechat_tips).setOnClickListener(v -> {
            mProductFactory.getProductSetting().putBoolean(mClosedKey, true);
            updateTipsVisibility();
        });
        updateTipsVisibility();
    }

    public void updateTipsVisibility() {
        mView.setVisibility(mProductFactory.getProductSetting().getBoolean(mClosedKey, false) ? View.GONE : View.VISIBLE);
    }
}
