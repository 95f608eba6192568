/*
 * Keeps every page option in one Bundle: setters write into it and return the same object so calls
 * chain, and getters read it back with defaults, empty text for strings and 0 or false for
 * anything never set. toBundle hands out a copy of that Bundle, and PageParamsParser.parse wraps a
 * fresh copy of a received one, so each side changes only its own.
 */
package com.netease.cc.browser;

import android.os.Bundle;

/**
 * How a web page opens from the room: its address, title and share content, and the look of its
 * progress bar and its share and close buttons. It travels as a Bundle (toBundle,
 * PageParamsParser.parse).
 */
public class PageParams {
    /**
     * The only store of options; every setter changes it in place.
     */
    private final Bundle values;

    public PageParams() {
        this(new Bundle());
    }

    /**
     * Wraps the given Bundle as it is, with no copy; PageParamsParser.parse passes it a copy of
     * its arguments.
     */
    PageParams(Bundle values) {
        this.values = values;
    }

    /**
     * A copy, so setter calls made after this do not reach a Bundle already handed out.
     */
    public Bundle toBundle() {
        return new Bundle(values);
    }

    private PageParams put(String key, String value) {
        values.putString(key, value);
        return this;
    }

    private PageParams put(String key, boolean value) {
        values.putBoolean(key, value);
        return this;
    }

    public String getUrl() {
        return values.getString("url", "");
    }

    public PageParams setUrl(String url) {
        return put("url", url);
    }

    public PageParams setIntentPath(String intentPath) {
        return put("intent_path", intentPath);
    }

    public PageParams setShowTitle(boolean showTitle) {
        return put("show_title", showTitle);
    }

    public PageParams setTitleBarColor(String color) {
        return put("title_bar_color", color);
    }

    /**
     * Stored as the share state: true becomes 1 and false 0, which getShareState returns.
     */
    public PageParams setShowShare(boolean showShare) {
        return setShareState(showShare ? 1 : 0);
    }

    public String getTitle() {
        return values.getString("title", "");
    }

    public PageParams setTitle(String title) {
        return put("title", title);
    }

    public String getContent() {
        return values.getString("content", "");
    }

    public PageParams setContent(String content) {
        return put("content", content);
    }

    /** 1: the page can be shared. */
    public int getShareState() {
        // Never set, this reads 0, so a page counts as not shareable unless a share state was put.
        return values.getInt("share_state");
    }

    public PageParams setShareState(int shareState) {
        values.putInt("share_state", shareState);
        return this;
    }

    public String getSharePicUrl() {
        return values.getString("share_pic", "");
    }

    public String getShareIconUrl() {
        return values.getString("share_icon", "");
    }

    public String getSharePressedIconUrl() {
        return values.getString("share_icon_pressed", "");
    }

    public String getCloseIconUrl() {
        return values.getString("close_icon", "");
    }

    public String getClosePressedIconUrl() {
        return values.getString("close_icon_pressed", "");
    }

    /**
     * Like the other flags below, an unset key reads as false.
     */
    public boolean isHideProgress() {
        return values.getBoolean("hide_progress");
    }

    public boolean isHideCloseButton() {
        return values.getBoolean("hide_close");
    }

    public boolean isHideCloseOnNewVersion() {
        return values.getBoolean("hide_close_on_new_version");
    }

    public boolean isZoomEnabled() {
        return values.getBoolean("zoom");
    }
}
