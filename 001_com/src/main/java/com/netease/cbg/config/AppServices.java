package com.netease.cbg.config;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.ConfigAsyncHttp;

/**
 * The services of the current product that screens reach without holding its ProductFactory: its
 * CGI requests (one ConfigAsyncHttp, under each name the callers use).
 */
public class AppServices {
    private static AppServices sInstance;

    private final ProductFactory mProduct;
    public final ConfigAsyncHttp http;
    public final ConfigAsyncHttp httpClient;
    public final ConfigAsyncHttp apiServer;
    /** The user agreement's page. */
    public final String licenseUrl;

    private AppServices(ProductFactory product) {
        mProduct = product;
        http = product.Http;
        httpClient = http;
        apiServer = http;
        licenseUrl = product.Config.licenseUrl;
    }

    /** The services of the product chosen now (ProductFactory.getCurrent()). */
    public static synchronized AppServices getInstance() {
        ProductFactory product = ProductFactory.getCurrent();
        if (sInstance == null || sInstance.mProduct != product) {
            sInstance = new AppServices(product);
        }
        return sInstance;
    }
}
