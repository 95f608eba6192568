/*
 * Turns a relative CGI path into a full URL by joining it to the root the IRootUrl gives, then
 * hands it to CbgHttpRequest. get, request and post all use the http root; only httpsPost uses the
 * https root. The root is read again on each call, so a config whose URL changes takes effect on
 * the next request.
 */
package com.netease.cbg.network;

import java.util.Map;

/**
 * Requests relative to a config's CGI root URL, e.g. get("user_info.py?act=get_user_data", ...).
 */
public class ConfigAsyncHttp {
    /** A config that gives the CGI root URLs. */
    public interface IRootUrl {
        String getHttpUrl();

        String getHttpsUrl();
    }

    private final IRootUrl mRootUrl;

    public ConfigAsyncHttp(IRootUrl rootUrl) {
        mRootUrl = rootUrl;
    }

    public String getHttpUrl(String path) {
        // Root and path are joined as they are, with no slash added between them.
        return mRootUrl.getHttpUrl() + path;
    }

    public String getHttpsUrl(String path) {
        return mRootUrl.getHttpsUrl() + path;
    }

    public void get(String path, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        CbgHttpRequest.getUrl(getHttpUrl(path), params, handler);
    }

    public void request(String path, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        CbgHttpRequest.postUrl(getHttpUrl(path), params, handler);
    }

    public void post(String path, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        // Same as request: a POST to the http root.
        request(path, params, handler);
    }

    /** POSTs to the config's https root. */
    public void httpsPost(String path, Map<String, String> params, CbgAsyncHttpResponseHandler handler) {
        // Builds the same URL that getHttpsUrl(path) would.
        CbgHttpRequest.postUrl(mRootUrl.getHttpsUrl() + path, params, handler);
    }
}
