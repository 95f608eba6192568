package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: keeps the created view (mView) and finds views in it.
 */
public class CbgBaseFragment extends Fragment {
    protected View mView;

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
