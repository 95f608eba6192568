package com.netease.cbgbase.data;

import com.netease.cbgbase.staticfiles.StaticFileManager;

/**
 * Watches a product's static data: refresh() tells the listener once the data is in place.
 */
public class DataObserver {
    public interface Listener {
        void onDataReady();
    }

    private final String mProduct;
    private Listener mListener;

    public DataObserver(String product) {
        mProduct = product;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void refresh() {
        if (mListener != null && StaticFileManager.getInstance().checkProductData(mProduct)) {
            mListener.onDataReady();
        }
    }
}
