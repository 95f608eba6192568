package com.netease.cbg.config;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.util.CbgAppUtil;

/**
 * The product's local resources (its pages and images among the static files the app keeps).
 */
public class ProductResourceHandler {
    public static final ProductResourceHandler instance = new ProductResourceHandler();

    /** The address of the product's local copy of the file at that path (e.g. "xyq/www/desc.html"). */
    public String getCachedUrl(ProductFactory product, String path) {
        return CbgAppUtil.getStaticFileUrl(path);
    }
}
