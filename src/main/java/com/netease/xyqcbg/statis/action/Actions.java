/*
 * Holds the tracked click actions of the main screen's tabs and the home feed as constants. Each
 * pairs the key sent with its events with a Chinese label, and all of them pass false as the third
 * argument.
 */
package com.netease.xyqcbg.statis.action;

import com.netease.cbg.tracker.action.Action;

/**
 * The xyq main screen's and home feed's tracked clicks.
 */
public class Actions {
    public static final Action HOME_BACK_TO_TOP = new Action("home_back_to_top", "首页回到顶部", false);
    public static final Action HOME_TAB_CLICK = new Action("home_tab_click", "首页", false);
    public static final Action CATEGORY_TAB_CLICK = new Action("category_tab_click", "分类", false);
    public static final Action CART_TAB_CLICK = new Action("cart_tab_click", "购物车", false);
    public static final Action MINE_TAB_CLICK = new Action("mine_tab_click", "我的", false);
    public static final Action CART_CLICK = new Action("home_cart_click", "首页购物车", false);
    public static final Action HOME_GUIDE_SHOW = new Action("home_guide_show", "首页引导", false);
    /**
     * Has its own key, separate from HOME_TAB_CLICK, so a tap on the already selected home tab is
     * counted apart from a switch to it.
     */
    public static final Action HOME_TAB_RESELECT = new Action("home_tab_reselect", "首页再次点击", false);
}
