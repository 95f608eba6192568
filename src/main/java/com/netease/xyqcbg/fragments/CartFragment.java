package com.netease.xyqcbg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.fragments.OrderFragmentXyq;
import com.netease.xyqcbg.activities.MainActivity;

/**
 * The 购物车 tab (shown to a signed-in user): the account's orders (OrderFragmentXyq); start opens
 * the main screen on it.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            showOrders();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            showOrders();
        }
    }

    /** The orders page is made (and loads) once the tab is first shown. */
    private void showOrders() {
        if (getChildFragmentManager().findFragmentById(R.id.layout_fragment) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, OrderFragmentXyq.newInstance(null, 0)).commit();
        }
    }
}
