package com.netease.xyqcbg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.MainActivity;

/**
 * The 购物车 tab (shown to a signed-in user); start opens the main screen on it.
 */
public class CartFragment extends BaseFragment {
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    public static void start(Context context) {
        MainActivity.start(context, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xyq_fragment_cart, container, false);
    }
}
