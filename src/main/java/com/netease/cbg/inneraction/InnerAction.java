package com.netease.cbg.inneraction;

import android.content.Context;
import android.text.TextUtils;

import com.netease.xyqcbg.model.ActionEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app URL action (see InnerActionHelper, which registers them): the action name it answers,
 * its priority, and what it does for an event of that name.
 */
public abstract class InnerAction {
    public String mAction;
    public int mPriority;

    public InnerAction(String action, int priority) {
        mAction = action;
        mPriority = priority;
    }

    public boolean match(String action) {
        return TextUtils.equals(action, mAction);
    }

    public abstract void perform(Context context, ActionEvent event) throws JSONException;

    /** Replies to the event's caller: the JS function its "cbg_callback" parameter names. */
    public static void reply(ActionEvent event, JSONObject result) {
        String callBackName = event == null ? null : event.params.get("cbg_callback");
        if (!TextUtils.isEmpty(callBackName) && event.callBack != null) {
            event.callBack.onResult(callBackName, result);
        }
    }
}
