package com.netease.cbg.fragments;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.netease.cbg.R;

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

    public ProductFactory getNonNullProductFactory() {
        return productFactory != null ? productFactory : ProductFactory.getCurrent();
    }

    /** Makes the page's toolbar (R.id.toolbar in its view) the host's action bar. */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null && getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    public void setTitle(CharSequence title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
    }

    /** The page's name in the statistics; empty where the page sets none. */
    public String getPageName() {
        return getPageId();
    }

    /** The page's id in the statistics; empty where the page sets none. */
    public String getPageId() {
        return "";
    }

    public Activity getActivityBase() {
        return getActivity();
    }

    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }
}
