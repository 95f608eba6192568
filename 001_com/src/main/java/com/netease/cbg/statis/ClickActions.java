package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * The tracked clicks: shared templates, to be cloned before params are added.
 */
public class ClickActions {
    public static final Action liveRecommend = new Action("live_recommend", "直播推荐", false);
}
