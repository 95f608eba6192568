/*
 * Lists the signed-in user's orders in a FlowListView that loads pages on demand. The list's
 * config calls onLoadPage, which calls loadOrders; that requests one page and reports start,
 * success and finish back to the same config. newInstance stores the tab's filter in the
 * arguments, and loadOrders reads status and wait_fetch from them for every page. refresh starts a
 * load only when the view exists and a user is logged in, and onViewCreated calls it once. A
 * tapped row is mapped from its list position to the adapter's data position before the detail
 * opens.
 */
package com.netease.cbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.OrderDetailActivity;
import com.netease.cbg.adapter.OrderAdapter;
import com.netease.cbg.common.UserManager;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.utils.ListViewUtil;
import com.netease.cbgbase.widget.FlowListSupport.FlowListConfig;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of the orders page: the signed-in user's orders (user_info.py?act=my_orders), all of
 * them or those in one state (waiting to be paid, or paid and waiting to be fetched), page by
 * page. Shown, it reloads; a row opens the order's detail.
 */
public class OrderChildFragment extends CbgBaseFragment implements Refreshable, AdapterView.OnItemClickListener {
    private FlowListView mListView;
    private OrderAdapter mAdapter;

    /**
     * @param filtered  whether the tab lists only some of the orders
     * @param status    the state asked for ("1": waiting to be paid), or null
     * @param waitFetch only the paid orders waiting to be fetched
     * @param waitPay   the unpaid tab (its count is the unpaid count)
     */
    public static OrderChildFragment newInstance(boolean filtered, String status, boolean waitFetch, boolean waitPay, String title) {
        Bundle args = new Bundle();
        args.putBoolean("filtered", filtered);
        args.putString("status", status);
        args.putBoolean("wait_fetch", waitFetch);
        args.putBoolean("wait_pay", waitPay);
        args.putString("title", title);
        OrderChildFragment fragment = new OrderChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list and adapter are created here, so a refresh that arrives before the view exists
        // finds mListView null and does nothing.
        mListView = new FlowListView(inflater.getContext());
        mAdapter = new OrderAdapter(inflater.getContext());
        // The adapter gets the product captured when the fragment was made, the same one whose
        // Http sends the request.
        mAdapter.setProductFactory(productFactory);
        FlowListConfig<Order> config = new FlowListConfig<Order>(inflater.getContext()) {
            @Override
            public void onLoadPage(int page) {
                loadOrders(this, page);
            }
        };
        config.setAdapter(mAdapter);
        mListView.setConfig(config);
        mListView.setOnItemClickListener(this);
        // The parent is passed only for layout params and the view is not attached; the list shows
        // it when it has no orders.
        View empty = inflater.inflate(R.layout.empty_result, mListView, false);
        ((TextView) empty.findViewById(R.id.textView1)).setText(R.string.not_order);
        mListView.setEmptyView(empty);
        return mListView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This first load comes after super.onViewCreated has set mView.
        refresh();
    }

    @Override
    public void refresh() {
        // When no user is logged in, nothing is requested and the list keeps what it had; a later
        // refresh call loads it.
        if (mListView != null && UserManager.isLoggedIn()) {
            mListView.startLoad();
        }
    }

    private void loadOrders(final FlowListConfig<Order> config, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // getArguments is used without a null check, so this relies on the fragment having been
        // built by newInstance.
        if (getArguments().getString("status") != null) {
            params.put("status", getArguments().getString("status"));
        }
        if (getArguments().getBoolean("wait_fetch")) {
            // Sent as "1" only when the flag is set; otherwise the parameter is left out rather
            // than sent as "0".
            params.put("wait_fetch", "1");
        }
        productFactory.Http.get("user_info.py?act=my_orders", params, new ResponseCallback(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                // The config hears each request's start and finish from the callback's own start
                // and finish, after the callback's defaults have run.
                config.onLoadStart();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // If the result has no "orders" array, the JSONException is caught and
                    // printed, and nothing is passed to onLoadSuccess for this page.
                    config.onLoadSuccess(Order.parseList(result.getJSONArray("orders")), result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                config.onLoadFinish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not orders, such as headers, map to a negative data position, and a tap on
        // them is ignored.
        int dataPosition = ListViewUtil.getDataPosition(mListView.getListView(), position);
        if (dataPosition >= 0) {
            startActivity(new Intent(getContext(), OrderDetailActivity.class)
                    .putExtra("extra_order_info", mAdapter.getItem(dataPosition)));
        }
    }
}
