package com.netease.cbg.config;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.ConfigAsyncHttp;

import java.lang.ref.WeakReference;

/**
 * The services of the current product that screens reach without holding its ProductFactory: its
 * CGI requests (one ConfigAsyncHttp, under each name the callers use).
 */
public class AppServices {
    private static AppServices sInstance;

    /** Weak, like ProductFactory's own cache: a product no one uses any more may go. */
    private final WeakReference<ProductFactory> mProduct;
    public final ConfigAsyncHttp http;
    public final ConfigAsyncHttp httpClient;
    public final ConfigAsyncHttp apiServer;
    /** The user agreement's page. */
    public final String licenseUrl;

    private AppServices(ProductFactory product) {
        mProduct = new WeakReference<>(product);
        http = product.Http;
        httpClient = http;
        apiServer = http;
        licenseUrl = product.Config.licenseUrl;
    }

    /** The services of the product chosen now (ProductFactory.getCurrent()). */
    public static synchronized AppServices getInstance() {
        ProductFactory product = ProductFactory.getCurrent();
        if (sInstance == null || sInstance.mProduct.get() != product) {
            sInstance = new AppServices(product);
        }
        return sInstance;
    }
}
