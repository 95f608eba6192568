/*
 * Narrows the updater to one product chosen by setProduct, which must be called before parsing or
 * merging. Updates are always allowed and forced, even in debug builds.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbgbase.staticfiles.DownloadStaticInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子产品版的ProductStaticFileLoadConfig
 */
public class ProductStaticFileLoadConfig extends CbgStaticFileLoadConfig {

    private String product;

    public ProductStaticFileLoadConfig(Context context) {
        super(context);

        setForceUpdate(true);
    }

    @Override
    protected void parseProducts(List<DownloadStaticInfo> result, JSONObject previous,
                                 JSONObject latest) throws JSONException {
        super.parseProducts(result, previous, latest);

        // Diffs the chosen product's latest section against an empty object instead of its
        // previous one; getJSONObject throws JSONException if latest has no section for that
        // product.
        List<DownloadStaticInfo> list = parseUpdateList(latest.getJSONObject("products").getJSONObject(product), new JSONObject());
        if (list != null) {
            result.addAll(list);
        }
    }

    @Override
    public void mergeNewMd5File(JSONObject previous, JSONObject latest) throws JSONException {
        JSONObject products = previous.getJSONObject("products");
        // Creating the section first makes the base merge route product/... keys into it instead
        // of into global.
        if (!products.has(product)) {
            products.put(product, new JSONObject());
        }
        super.mergeNewMd5File(previous, latest);
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public boolean canUpdate() {
        return true;
    }
}
