package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * Trace events for taps. The constants are shared templates: trace a clone() of one, with its
 * params added to the clone.
 */
public class ClickAction extends Action {
    /** A tap on a share target; the trace's text names the target. */
    public static final ClickAction APP_CLICK_SHARE_2 = new ClickAction("app_click_share", "分享");
    /** The publish sheet's taps: a sale entrance (its label as text), intro, tips, put on sale, off-sale items, close. */
    public static final ClickAction CLICK_PUBLISH_TAB_ITEM = new ClickAction("click_publish_tab_item", "发布入口");
    public static final ClickAction CLICK_PUBLISH_TAB_INTRO = new ClickAction("click_publish_tab_intro", "发布介绍");
    public static final ClickAction CLICK_PUBLISH_TAB_SELL_SUGGESTION = new ClickAction("click_publish_tab_sell_suggestion", "出售锦囊");
    public static final ClickAction CLICK_PUBLISH_TAB_PUT_ON_SALE = new ClickAction("click_publish_tab_put_on_sale", "挂起商品上架");
    public static final ClickAction CLICK_PUBLISH_TAB_UNDERCARRIAGE = new ClickAction("click_publish_tab_undercarriage", "下架商品");
    public static final ClickAction CLICK_PUBLISH_TAB_CLOSE = new ClickAction("click_publish_tab_close", "关闭");

    public static final ClickAction CLICK_MAIN_TOPIC = new ClickAction("click_main_topic", "首页专题");
    public static final ClickAction CLICK_MINE_REGISTER = new ClickAction("click_mine_register", "我的登记");
    public static final ClickAction CLICK_MAIN_ALL_EQUIP = new ClickAction("click_main_all_equip", "全部商品");
    public static final ClickAction CLICK_MAIN_ALL_EQUIP_BOTTOM = new ClickAction("click_main_all_equip_bottom", "查看全部");

    public ClickAction(String eventName, String text) {
        super(eventName, text, false);
    }
}
