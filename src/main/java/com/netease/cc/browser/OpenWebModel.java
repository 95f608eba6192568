/*
 * Holds the settings for opening a web page: URL, label, description, browser type, load state,
 * ratio, an optional JSON extra object and whether going back closes the page. Every field except
 * enabled is reached through plain getters and setters. Strings start empty, the type starts as
 * unknown and extra starts as null, so an unset model gives empty values everywhere except extra.
 */
package com.netease.cc.browser;

import org.json.JSONObject;

public class OpenWebModel {

    String label = "";
    int loadState = 0;
    JSONObject extra = null;
    BROWSER_TYPE browserType = BROWSER_TYPE.BROWSER_TYPE_UNKNOWN;
    public boolean enabled = false;
    boolean closeOnBack = false;
    double ratio = 0;
    String url = "";
    String description = "";

    public int getLoadState() {
        return loadState;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setBrowserType(BROWSER_TYPE type) {
        this.browserType = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDescription(String des) {
        this.description = des;
    }

    public double getRatio() {
        return this.ratio;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public BROWSER_TYPE getBrowserType() {
        return this.browserType;
    }

    public boolean getCloseOnBack() {
        return this.closeOnBack;
    }

    public String getDescription() {
        return this.description;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Each constant carries the integer code it stands for; the inline comments mark FULL as a
     * full-screen web view and HALF as a half-screen one.
     */
    public enum BROWSER_TYPE {
        BROWSER_TYPE_UNKNOWN(-1), BROWSER_TYPE_OLD(0), BROWSER_TYPE_FULL(1)// 全屏webview
        , BROWSER_TYPE_HALF(2)// 半屏webview
        , BROWSER_TYPE_ANYWHERE(3);

        public int getIntValue() {
            return this.mIntValue;
        }

        private int mIntValue;

        BROWSER_TYPE(int intValue) {
            mIntValue = intValue;
        }

        /**
         * Maps a code back to its constant with an explicit switch and sits beside the generated
         * valueOf(String). Codes -1 to 3 map to a constant, and any other code returns null rather
         * than UNKNOWN. For example, valueOf(4) gives null, so callers decoding stored or received
         * codes must check for null.
         */
        public static BROWSER_TYPE valueOf(int value) {
            switch (value) {
                case 0:
                    return BROWSER_TYPE_OLD;
                case 1:
                    return BROWSER_TYPE_FULL;
                case 2:
                    return BROWSER_TYPE_HALF;
                case 3:
                    return BROWSER_TYPE_ANYWHERE;
                case -1:
                    return BROWSER_TYPE_UNKNOWN;
                default:
                    return null;
            }
        }

    }

}
