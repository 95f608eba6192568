/*
 * Holds click events as Action constants, each with its own event name and a Chinese title that
 * Tracker sends as the text field. All are built with editable false, so addParam, setText and the
 * other mutators called on a constant throw IllegalStateException from checkEditable; callers take
 * clone(), which duplicate() makes editable with a params map of its own, and trace that copy.
 */
package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * The tracked clicks: shared templates, to be cloned before params are added.
 */
public class ClickActions {
    /**
     * The false third argument makes this a template: with true, params added by one caller would
     * stay in the shared map for every later trace.
     */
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
    /**
     * The top-up steps share the time_card_ prefix, but each has its own event name, so they are
     * told apart by event without a param.
     */
    public static final Action TIME_CARD_TYPE = new Action("time_card_type", "点卡类型", false);
    public static final Action TIME_CARD_NUM = new Action("time_card_num", "点卡数额", false);
    public static final Action TIME_CARD_URS = new Action("time_card_urs", "充值账号", false);
    public static final Action TIME_CARD_PAY = new Action("time_card_pay", "点卡支付", false);
    public static final Action TIME_CARD_PAY_CONFIRM = new Action("time_card_pay_confirm", "点卡确认支付", false);
    public static final Action TIME_CARD_CONTINUE_PAY = new Action("time_card_continue_pay", "继续购买点卡", false);
    public static final Action TIME_CARD_DETAIL = new Action("time_card_detail", "点卡支付明细", false);
    public static final Action TREASURE_HUNT = new Action("treasure_hunt", "去寻宝", false);
    /** The trade-history query: its page's tiles and top-up, the not-enough dialog, a query from a list. */
    public static final Action FREE_QUERY_ITEM = new Action("free_query_item", "免费查询", false);
    /**
     * Paid and free queries are separate events, so telling them apart needs no param and no clone
     * just for that.
     */
    public static final Action PAID_QUERY_ITEM = new Action("paid_query_item", "付费查询", false);
    public static final Action GO_TO_PAY_PAGE = new Action("go_to_pay_page", "补充次数", false);
    public static final Action NOT_ENOUGH_DIALOG = new Action("not_enough_dialog", "次数不足", false);
    /** The fast-sell price change: its confirm, and the button picked in its fee dialog. */
    public static final Action MODIFY_PRICE_CONFIRM = new Action("modify_price_confirm", "确认改价", false);
    public static final Action MODIFY_PRICE_DIALOG_CLICK = new Action("modify_price_dialog_click", "改价确认框", false);
    public static final Action QUERY_TRADE_HISTORY = new Action("query_trade_history", "成交查询", false);
}
