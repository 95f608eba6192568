package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * The tracked clicks: shared templates, to be cloned before params are added.
 */
public class ClickActions {
    public static final Action START_DOWNLOAD = new Action("start_download", "下载游戏", false);
    public static final Action INSTALL_GAME = new Action("install_game", "安装游戏", false);
    public static final Action liveRecommend = new Action("live_recommend", "直播推荐", false);
    public static final Action BARGAIN_CLEAR_PRICE = new Action("bargain_clear_price", "清除还价", false);
    public static final Action BARGAIN_CONFIRM = new Action("bargain_confirm", "确认还价", false);
    public static final Action OTHER_BARGAIN = new Action("other_bargain", "免提醒还价", false);
}
