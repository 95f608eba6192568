/*
 * Loads pages of a RecyclerView list over HTTP and feeds the results into the flow-list helper.
 * loadPage adds the page number to the request given through setRequestConfig, attaches a response
 * handler and runs the request. The handler's callbacks drive the loading state: onStart calls
 * setLoadingStart, and onSuccess passes the JSON to the subclass's parseData and a non-null list
 * to setLoadingResult. onFinish calls setLoadingFinish, and onError lets handleError claim the
 * error before the default handling. Each method first offers its call to ThunderUtil when the
 * static thunder field is set, and skips its body if canDrop accepts.
 */
package com.netease.cbg.listconfigs;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RecyclerListConfig<T> extends FlowRecyclerViewHelper.Config<T> {
    public static Thunder thunder;
    /**
     * The one request object shared by every page. Before each run, loadPage calls addParams with
     * the page and sets a new response handler on it. loadPage uses it without a null check, so
     * setRequestConfig must come before the first load.
     */
    private CbgHttpRequest requestConfig;

    public void setRequestConfig(CbgHttpRequest requestConfig) {
        this.requestConfig = requestConfig;
    }

    public RecyclerListConfig(Context context) {
        super(context);
    }

    public RecyclerListConfig(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }

    @Override
    public void loadPage(final int page) {
        // When thunder is set and canDrop accepts these arguments, the call goes to dropVoid and
        // no request is built or run.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page)}, argTypes, this, thunder, false, 2079)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page)}, argTypes, this, thunder, false, 2079);
                return;
            }
        }
        CbgHttpRequest request = this.requestConfig;
        Map params = new HashMap();
        // The page number goes out as text; for example, page 3 becomes "3".
        params.put("page", page + "");
        request.addParams(params);
        // The handler is built with mContext cast to Activity, so a config created from a
        // non-Activity Context fails here with ClassCastException.
        request.setResponseHandler(new CbgAsyncHttpResponseHandler((Activity) RecyclerListConfig.this.mContext) {
            public static Thunder thunder;

            public void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 2075)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 2075);
                        return;
                    }
                }
                List<T> mDecoratedList = RecyclerListConfig.this.parseData(jsonObject);
                // A null from parseData skips setLoadingResult; onFinish still calls
                // setLoadingFinish afterwards.
                if (mDecoratedList != null) {
                    RecyclerListConfig.this.setLoadingResult(mDecoratedList, jsonObject);
                }
            }

            public void onFinish() {
                // Runs the normal body when no thunder is set or canDrop declines; otherwise only
                // dropVoid runs.
                if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2076)) {
                    super.onFinish();
                    RecyclerListConfig.this.setLoadingFinish();
                    return;
                }
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2076);
            }

            public void onStart() {
                if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2077)) {
                    super.onStart();
                    RecyclerListConfig.this.setLoadingStart();
                    return;
                }
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2077);
            }

            public void onError(ErrorInfo error) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ErrorInfo.class};
                    if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 2078)) {
                        ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 2078);
                        return;
                    }
                }
                // handleError gets the page that failed; returning true stops the handler's own
                // onError from running.
                if (!RecyclerListConfig.this.handleError(error, page)) {
                    super.onError(error);
                }
            }
        });
        request.run();
    }

    /**
     * By default every error is declined, so the handler's default error handling runs. Subclasses
     * return true for errors they handle themselves, using the failed page number.
     */
    public boolean handleError(ErrorInfo errorInfo, int page) {
        return false;
    }

    /**
     * Turns one page response into its items; returning null skips the loading result for that
     * response.
     */
    public abstract List<T> parseData(JSONObject jSONObject);
}
