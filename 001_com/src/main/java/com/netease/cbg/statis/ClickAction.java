package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * Trace events for taps. The constants are shared templates: trace a clone() of one, with its
 * params added to the clone.
 */
public class ClickAction extends Action {
    /** A tap on a share target; the trace's text names the target. */
    public static final ClickAction APP_CLICK_SHARE_2 = new ClickAction("app_click_share", "分享");

    public static final ClickAction CLICK_MAIN_TOPIC = new ClickAction("click_main_topic", "首页专题");
    public static final ClickAction CLICK_MINE_REGISTER = new ClickAction("click_mine_register", "我的登记");
    public static final ClickAction CLICK_MAIN_ALL_EQUIP = new ClickAction("click_main_all_equip", "全部商品");
    public static final ClickAction CLICK_MAIN_ALL_EQUIP_BOTTOM = new ClickAction("click_main_all_equip_bottom", "查看全部");

    public ClickAction(String eventName, String text) {
        super(eventName, text, false);
    }
}
