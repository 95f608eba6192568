package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.cbg.common.ProductFactory;

/**
 * Base of the app's fragments: keeps the created view (mView) and finds views in it.
 */
public class CbgBaseFragment extends Fragment {
    protected View mView;
    /** The product the page shows: the current one when the page is made. */
    protected ProductFactory productFactory = ProductFactory.getCurrent();

    public ProductFactory getProductFactory() {
        return productFactory;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
    }

    /** The page's name in the statistics; empty where the page sets none. */
    public String getPageName() {
        return "";
    }

    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }
}
