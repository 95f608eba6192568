package com.netease.xyqcbg.net;

import android.app.Activity;

/**
 * A ResponseCallback for a screen's request whose answer is the JSON object itself.
 */
public abstract class JsonHttpCallback extends ResponseCallback {
    public JsonHttpCallback(Activity activity) {
        super(activity);
    }
}
