package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * The tracked events of the main screen's tabs, of the order and favourite pages' tabs and of the
 * home's headline banner and of the subscription's confirm.
 */
public class StatisEvents {
    public static final Action CATEGORY_TAB = new Action("tab_click", "分类", false);
    public static final Action ME_TAB = new Action("tab_click", "我", false);
    public static final Action ORDER_TAB_CLICK = new Action("order_tab_click", "订单", false);
    public static final Action TAB_RANK = new Action("favor_tab_click", "收藏榜", false);
    public static final Action TAB_MY_COLLECT = new Action("favor_tab_click", "我的收藏", false);
    public static final Action TAB_BROWSE_HISTORY = new Action("favor_tab_click", "我的足迹", false);
    public static final Action headlineClick = new Action("headline_click", "头条", false);
    public static final Action SUBSCRIBE_CONFIRM = new Action("subscribe_confirm", "生成订阅", false);
}
