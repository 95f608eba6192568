/*
 * Loads a per-game JSON config from "<gameName>/config/app_game_auto_config.json" and pairs it
 * with a data manager picked by game name. The constructor runs init and then getGameDataManager,
 * so building the config with any name other than "stzb" or "lh" throws IllegalArgumentException.
 */
package com.netease.cbg.config;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;
import com.netease.cbg.product.lh.LhGameDataManager;
import com.netease.cbg.product.stzb.StzbCardDataManager;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;

public class AppGameAutoConfig extends BaseStaticConfig {

    private String gameName;
    private BaseGameDataManager gameDataManager;

    public AppGameAutoConfig(String gameName) {
        super(String.format("%s/config/app_game_auto_config.json", gameName));
        this.gameName = gameName;
        init();
        getGameDataManager();
    }

    /**
     * Creates the manager on first use and caches it, but calls checkUpdateData with this config
     * on every call, including the call made from the constructor.
     */
    public final BaseGameDataManager getGameDataManager() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1623)) {
            return (BaseGameDataManager) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1623);
        }
        if (gameDataManager == null) {
            if (TextUtils.equals(gameName, "stzb")) {
                gameDataManager = new StzbCardDataManager();
            } else if (TextUtils.equals(gameName, "lh")) {
                gameDataManager = new LhGameDataManager();
            } else {
                throw new IllegalArgumentException("not support game ");
            }
        }
        gameDataManager.checkUpdateData(this);
        return gameDataManager;
    }

    public static Thunder thunder;
}
