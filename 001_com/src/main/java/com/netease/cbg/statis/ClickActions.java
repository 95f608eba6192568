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
    public static final Action CLICK_MESSAGE = new Action("click_message", "消息", false);
    public static final Action CLICK_HOME_RECO_EQUIP = new Action("click_home_reco_equip", "首页推荐商品", false);
    public static final Action HOME_BANNER = new Action("home_banner", "首页banner", false);
    public static final Action BRAND_TIP = new Action("brand_tip", "官方品牌提示", false);
    public static final Action PUBLISH_EQUIP = new Action("publish_equip", "发布商品", false);
    public static final Action OTHER_BARGAIN = new Action("other_bargain", "免提醒还价", false);
}
