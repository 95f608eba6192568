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
    public static final Action TIME_CARD_TYPE = new Action("time_card_type", "点卡类型", false);
    public static final Action TIME_CARD_NUM = new Action("time_card_num", "点卡数额", false);
    public static final Action TIME_CARD_URS = new Action("time_card_urs", "充值账号", false);
    public static final Action TIME_CARD_PAY = new Action("time_card_pay", "点卡支付", false);
    public static final Action TIME_CARD_PAY_CONFIRM = new Action("time_card_pay_confirm", "点卡确认支付", false);
    public static final Action TIME_CARD_CONTINUE_PAY = new Action("time_card_continue_pay", "继续购买点卡", false);
    public static final Action TIME_CARD_DETAIL = new Action("time_card_detail", "点卡支付明细", false);
    public static final Action TREASURE_HUNT = new Action("treasure_hunt", "去寻宝", false);
}
