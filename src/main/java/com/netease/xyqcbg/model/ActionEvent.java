package com.netease.xyqcbg.model;

import android.net.Uri;

import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.common.ProductFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * An action to route: its URI (a deep link, a web page) and where it came from (10: an intent's
 * data URI), the URI's query parameters, the product current when it came, and where a reply goes
 * (a web page's JS callback), if anywhere.
 */
public class ActionEvent {
    public final String action;
    public final int source;
    public final Map<String, String> params = new HashMap<>();
    public ProductFactory productFactory = ProductFactory.getCurrent();
    public InnerActionHelper.CallBack callBack;

    public ActionEvent(String action, int source) {
        this.action = action;
        this.source = source;
        Uri uri = Uri.parse(action);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
    }

    public ActionEvent(String action, InnerActionHelper.CallBack callBack) {
        this(action, 0);
        this.callBack = callBack;
    }
}
