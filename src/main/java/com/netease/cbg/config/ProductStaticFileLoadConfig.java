/*
 * Loads static files for one product: the constructor forces updates and stores the product name,
 * checkProduct matches only that name, and canUpdate always permits updating.
 */
package com.netease.cbg.config;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Set;

/**
 * Loader for one product's static files; updates are always forced and allowed.
 */
public class ProductStaticFileLoadConfig extends CbgStaticFileLoadConfig {
    /**
     * When set and ThunderUtil.canDrop accepts, checkProduct returns ThunderUtil.drop's result
     * instead of its own comparison.
     */
    public static Thunder thunder;
    private String product;

    public ProductStaticFileLoadConfig(Context context, String product) {
        super(context);
        setForceUpdate(true);
        setProduct(product);
    }

    @Override
    public boolean checkProduct(Set<String> productSet, String product) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Set.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{productSet, product}, clsArr, this, thunder, false, 1678)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{productSet, product}, clsArr, this, thunder, false, 1678)).booleanValue();
            }
        }
        // productSet is ignored; TextUtils.equals also treats two nulls as equal, so a null
        // product matches a null argument.
        return TextUtils.equals(product, this.product);
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public boolean canUpdate() {
        return true;
    }
}
