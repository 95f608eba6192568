/*
 * Builds a paged list request for one game from a CGI path and Bundle args, which are copied in as
 * strings. Each call fetches one page through the product's Http with its own "page" value. With
 * the cache on, a page-1 answer is kept in memory. A repeat of page 1 with identical params is
 * then answered synchronously from that copy, without a network call; other pages always go to the
 * network. Errors are handed straight to the caller's callback.
 */
package com.netease.xyqcbg.net;

import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A paged list request of one game: its CGI path and parameters (params and mParams are the same
 * map), fetched page by page. With the cache on, a first page asked again with the same
 * parameters is answered from the last answer.
 */
public class RecommendRequest {
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> mParams = params;
    private final ProductFactory mProductFactory;
    private final String mPath;
    private boolean mCacheEnabled;
    private boolean mLoadMoreEnabled = true;
    /**
     * Keys are the text of the full parameter map, page included, mapped to the answer.
     */
    private final Map<String, JSONObject> mCache = new HashMap<>();

    private RecommendRequest(ProductFactory productFactory, String path) {
        mProductFactory = productFactory;
        mPath = path;
    }

    public static RecommendRequest create(ProductFactory productFactory, String path, Bundle args) {
        RecommendRequest request = new RecommendRequest(productFactory, path);
        for (String key : args.keySet()) {
            // String.valueOf turns every value into text, so an int 3 becomes "3" and a null value
            // becomes "null".
            request.params.put(key, String.valueOf(args.get(key)));
        }
        return request;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        mCacheEnabled = cacheEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        mLoadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public void request(final int page, final ResponseCallback callback) {
        // A copy, so the page number never lands in the shared params used by later calls.
        Map<String, String> pageParams = new HashMap<>(params);
        pageParams.put("page", String.valueOf(page));
        final String key = pageParams.toString();
        if (mCacheEnabled && page == 1 && mCache.containsKey(key)) {
            callback.onSuccess(mCache.get(key));
            return;
        }
        // The inner callback is built not to show errors. Whether an error is shown is left to the
        // caller's callback, which receives it below.
        mProductFactory.Http.get(mPath, pageParams, new ResponseCallback(false) {
            @Override
            public void onSuccess(JSONObject result) {
                if (mCacheEnabled && page == 1) {
                    // An answer is stored only if the cache is enabled when it arrives.
                    mCache.put(key, result);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(HttpError error) {
                callback.onError(error);
            }
        });
    }
}
