package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * The tracked clicks: shared templates, to be cloned before params are added.
 */
public class ClickActions {
    public static final Action liveRecommend = new Action("live_recommend", "直播推荐", false);
    public static final Action BARGAIN_CLEAR_PRICE = new Action("bargain_clear_price", "清除还价", false);
    public static final Action BARGAIN_CONFIRM = new Action("bargain_confirm", "确认还价", false);
    public static final Action OTHER_BARGAIN = new Action("other_bargain", "免提醒还价", false);
    /** The trade-history query: its page's tiles and top-up, the not-enough dialog, a query from a list. */
    public static final Action FREE_QUERY_ITEM = new Action("free_query_item", "免费查询", false);
    public static final Action PAID_QUERY_ITEM = new Action("paid_query_item", "付费查询", false);
    public static final Action GO_TO_PAY_PAGE = new Action("go_to_pay_page", "补充次数", false);
    public static final Action NOT_ENOUGH_DIALOG = new Action("not_enough_dialog", "次数不足", false);
    /** The fast-sell price change: its confirm, and the button picked in its fee dialog. */
    public static final Action MODIFY_PRICE_CONFIRM = new Action("modify_price_confirm", "确认改价", false);
    public static final Action MODIFY_PRICE_DIALOG_CLICK = new Action("modify_price_dialog_click", "改价确认框", false);
    public static final Action QUERY_TRADE_HISTORY = new Action("query_trade_history", "成交查询", false);
}
