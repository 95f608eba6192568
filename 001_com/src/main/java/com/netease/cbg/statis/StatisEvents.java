package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * The tracked events of the main screen's tabs and the home's headline banner.
 */
public class StatisEvents {
    public static final Action CATEGORY_TAB = new Action("tab_click", "分类", false);
    public static final Action ME_TAB = new Action("tab_click", "我", false);
    public static final Action headlineClick = new Action("headline_click", "头条", false);
}
