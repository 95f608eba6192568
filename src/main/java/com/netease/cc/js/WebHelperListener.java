package com.netease.cc.js;

import org.json.JSONObject;

/** What a room web page asks of its screen through the JS bridge. */
public interface WebHelperListener {
    void onCloseClicked();

    void showNavigationButton(boolean show);

    void setMargins(int marginRight, int marginTop, int marginBottom, int marginLeft);

    void onShowShareButton(boolean show, int topMargin, int rightMargin, String picUrl, JSONObject extraObj);

    void onShowCloseButton(boolean show, int topMargin, int rightMargin, String picUrl);

    void onSetTitle(String title);

    void showBackButton(boolean show);
}
