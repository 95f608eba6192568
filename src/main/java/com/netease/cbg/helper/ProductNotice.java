/*
 * Looks up the current product's game in the auto config and toasts its name after "已切换到".
 */
package com.netease.cbg.helper;

import android.app.Activity;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.config.GameInfo;
import com.netease.cbgbase.utils.ToastUtils;

/**
 * Tells the user which game the main screen now shows.
 */
public class ProductNotice {
    private final Activity mActivity;

    public ProductNotice(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        GameInfo game = AutoConfig.get().mGameMap.get(ProductFactory.getCurrent().getIdentifier());
        // A current identifier missing from the game map shows no toast.
        if (game != null) {
            ToastUtils.show(mActivity, "已切换到" + game.name);
        }
    }
}
