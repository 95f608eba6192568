package com.netease.cbg.common;

import com.netease.cbg.config.GlobalConfig;

/**
 * Whether the app is in its app-store review (the global config's is_reviewing): buying is then
 * hidden.
 */
public class ReviewConfig {
    private static final ReviewConfig sInstance = new ReviewConfig();

    public static ReviewConfig getInstance() {
        return sInstance;
    }

    public boolean isReviewing() {
        return GlobalConfig.getInstance().configData != null && GlobalConfig.getInstance().configData.optBoolean("is_reviewing");
    }

    /** Whether Alipay is offered (the global config's is_alipay_allowed). */
    public boolean isAliPayAllowed() {
        return GlobalConfig.getInstance().configData != null && GlobalConfig.getInstance().configData.optBoolean("is_alipay_allowed");
    }

    /** The publish sheet is offered except in the app-store review, where selling is hidden. */
    public boolean isPublishDialogEnabled() {
        return !isReviewing();
    }
}
