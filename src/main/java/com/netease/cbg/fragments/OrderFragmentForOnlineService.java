/*
 * Shows the logged-in user's orders from the last 30 days in a dialog-style paged list and lets
 * the user pick one for the online-service page. onCreateView inflates the layout, wires the close
 * button and calls initList, which attaches an OrderAdapter to listConfig and starts loading.
 * listConfig's onLoadPage calls loadOrders for each page, and that request's callbacks report
 * start, parsed orders and finish back to the same listConfig. Tapping an order turns it into
 * JSON, passes it to the attached web view's fOrderCallback function, and then fires the listener
 * set by setClickListener. setWebView and setClickListener are optional and null-checked at use.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.adapter.OrderAdapter;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.utils.ListViewUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlBuilder;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.widget.FlowListSupport.FlowListConfig;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.JsonHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragmentForOnlineService extends CbgBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Every method in this class first checks this static hook; when it is non-null and
     * ThunderUtil.canDrop accepts the arguments for that method's numeric id, the call is handed
     * to ThunderUtil.drop or dropVoid and the method body below is skipped.
     */
    public static Thunder thunder;
    private FlowListView flowListView;
    private OrderAdapter orderAdapter;
    /**
     * Receives both close-button taps and the call made after an order is chosen; when null, both
     * paths do only their other work.
     */
    private View.OnClickListener clickListener;
    /**
     * Target for the chosen order's JSON; when null, picking an order only fires clickListener.
     */
    private BaseWebView webView;

    /**
     * The single paging config shared by the list view and by the HTTP callbacks in loadOrders,
     * which report load start, success and finish to it.
     */
    private FlowListConfig<Order> listConfig = new FlowListConfig<Order>(getContext()) {
        public static Thunder thunder;

        /**
         * 上拉时，返回回调获取分页数据
         * @param page 当前请求的页码
         */
        @Override
        public void onLoadPage(int page) {
            if (thunder != null) {
                Class[] clsArray = {int.class};
                if (ThunderUtil.canDrop(new Object[]{page}, clsArray, this, thunder, false, 14483)) {
                    ThunderUtil.dropVoid(new Object[]{page}, clsArray, this, thunder, false, 14483);
                    return;
                }
            }
            ThunderUtil.canTrace(14483);
            // The page number chosen by the list config is forwarded unchanged to the request.
            loadOrders(page);
        }
    };

    /**
     * 进入新的页面获取最新的数据
     */
    private void initList() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14040)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14040);
                return;
            }
        }
        ThunderUtil.canTrace(14040);
        // A fresh adapter is built on every initList call, that is on every onCreateView, so a
        // recreated view starts with an empty list.
        orderAdapter = new OrderAdapter(getContext());
        orderAdapter.setProductFactory(productFactory);
        orderAdapter.setSelectMode(true);
        // The adapter goes into listConfig, the same object that loadOrders' callbacks feed with
        // parsed orders.
        listConfig.setAdapter(orderAdapter);
        flowListView.setConfig(listConfig);
        flowListView.setOnItemClickListener(this);
        flowListView.getListView().setDividerHeight(0);
        flowListView.setEmptyView(createEmptyView(getString(R.string.not_order), R.drawable.icon_placeholder_empty));
        // The tip mentions 30 days because loadOrders always sends recent_time=30.
        flowListView.setLoadFinishTip("最近30天没有更多订单了");
        // Starts loading through listConfig; page requests then arrive at onLoadPage above.
        flowListView.startLoad();
    }

    /**
     * 获取订单的同时，并匹配对应的分页数据
     * @param requestPage 请求的分页
     */
    private void loadOrders(final int requestPage) {
        if (thunder != null) {
            Class[] clsArray = {int.class};
            if (ThunderUtil.canDrop(new Object[]{requestPage}, clsArray, this, thunder, false, 14042)) {
                ThunderUtil.dropVoid(new Object[]{requestPage}, clsArray, this, thunder, false, 14042);
                return;
            }
        }
        ThunderUtil.canTrace(14042);
        // No activity means no context for the callback or a toast, so nothing is requested.
        if (getActivity() == null) {
            return;
        }
        // When logged out the user gets a toast and no request is sent, so listConfig receives no
        // start, success or finish call for this page.
        if (!LoginInformation.getInstance().isLogin()) {
            ToastUtils.show(getActivity(), "您还没有登录或登录超时， 无法查看订单信息");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("recent_time", "30");
        // The page goes out as a decimal string, e.g. page 2 becomes "2".
        params.put("page", "" + requestPage);
        productFactory.Http
                .get("app-api/user_info.py?act=my_orders", params, new JsonHttpCallback(getActivity()) {
                    public static Thunder thunder;

                    @Override
                    public void onStart() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14569)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14569);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(14569);
                        super.onStart();
                        // Marks the list as loading only after the base callback has done its own
                        // start work.
                        listConfig.onLoadStart();
                    }

                    @Override
                    public void onSuccess(JSONObject orderJson) {
                        if (thunder != null) {
                            Class[] clsArray = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{orderJson}, clsArray, this, thunder, false,
                                    14571)) {
                                ThunderUtil.dropVoid(new Object[]{orderJson}, clsArray, this, thunder, false, 14571);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(14571);
                        List<Order> list;
                        try {
                            // The response must hold an "orders" array; if it is missing or not an
                            // array, a toast is shown and onLoadSuccess is not called, so the list
                            // gets no items for this page.
                            JSONArray orderList = orderJson.getJSONArray("orders");
                            list = Order.parseList(orderList);
                        } catch (JSONException e) {
                            ToastUtils.show(OrderFragmentForOnlineService.this.getActivity(), "获取数据错误");
                            return;
                        }
                        // The whole response object is passed along with the parsed list.
                        listConfig.onLoadSuccess(list, orderJson);
                    }

                    @Override
                    public void onFinish() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 14570)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 14570);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(14570);
                        super.onFinish();
                        // Ends the loading state after the base callback's own finish work.
                        listConfig.onLoadFinish();
                    }
                });
    }

    /**
     * 转换Order信息为对应的订单信息
     * @param order 订单数据
     * @return order json字符串
     */
    private String buildOrderJson(Order order) {
        if (thunder != null) {
            Class[] clsArray = {Order.class};
            if (ThunderUtil.canDrop(new Object[]{order}, clsArray, this, thunder, false, 14044)) {
                return (String) ThunderUtil.drop(new Object[]{order}, clsArray, this, thunder, false, 14044);
            }
        }
        ThunderUtil.canTrace(14044);
        // Builds the object handed to the web page, with keys name, server, price, image, orderNum
        // and orderStatus.
        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put("name",
                    order.getEquipName() + " "
                            + order.equip.getDisplaySubTitle() + " "
                            + order.equip.desc_sumup_short);
            // Area and server are joined by a hyphen, e.g. area "East" and server "One" give
            // "East-One".
            orderJson.put("server", order.equip.area_name + "-" + order.equip.server_name);
            long price = order.price_total;
            // A price of zero or below is sent as an empty string; a positive total is formatted
            // by UrlBuilder.formatPrice.
            orderJson.put("price", price > 0 ? UrlBuilder.formatPrice(price) : "");
            orderJson.put("image", order.equip.icon);
            orderJson.put("orderNum", order.orderid);
            orderJson.put("orderStatus", order.status_desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderJson.toString();
    }

    /**
     * 创建自定义的空布局
     * @param tip 显示的文本信息
     * @param drawableResource 显示的图标
     * @return 返回空布局
     */
    public View createEmptyView(String tip, int drawableResource) {
        if (thunder != null) {
            Class[] clsArray = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{tip, drawableResource}, clsArray, this, thunder, false,
                    14041)) {
                return (View) ThunderUtil.drop(new Object[]{tip, drawableResource}, clsArray, this, thunder, false,
                        14041);
            }
        }
        ThunderUtil.canTrace(14041);
        // Inflated without a parent, so the caller decides where it is attached, here through
        // flowListView.setEmptyView.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_result, null);
        TextView textView = emptyView.findViewById(R.id.textView1);
        textView.setText(tip);
        // The icon goes in the top slot, so it is drawn above the tip text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResource, 0, 0);
        return emptyView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArray = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, clsArray, this, thunder,
                    false, 14039)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, clsArray, this,
                        thunder, false, 14039);
            }
        }
        ThunderUtil.canTrace(14039);
        // The superclass is still called, but its returned view is ignored in favour of the layout
        // inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dialog_my_order_online_server, container, false);
        ((TextView) view.findViewById(R.id.dialog_tv_title)).setText(getString(R.string.select_consult_order));
        view.findViewById(R.id.dialog_iv_close).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] clsArray = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, clsArray, this, thunder, false, 14268)) {
                        ThunderUtil.dropVoid(new Object[]{v}, clsArray, this, thunder, false, 14268);
                        return;
                    }
                }
                ThunderUtil.canTrace(14268);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // flowListView has to be assigned before initList, which dereferences it straight away.
        flowListView = view.findViewById(R.id.flow_list);
        initList();
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] clsArray = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, clsArray, this, thunder, false, 14043)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, clsArray, this, thunder, false, 14043);
                return;
            }
        }
        ThunderUtil.canTrace(14043);
        // Despite its name, this holds the adapter index of the tapped row; a negative value means
        // the row is not an order and the tap is ignored.
        int headerCount = ListViewUtil.getDataPosition(flowListView.getListView(), position);
        if (headerCount < 0) {
            return;
        }

        Order order = orderAdapter.getItem(headerCount);
        if (webView != null) {
            // 将选中的订单回传给网页
            String json = buildOrderJson(order);
            // The JSON text is placed directly as a JavaScript object literal argument, giving a
            // call like fOrderCallback({"name":...}).
            webView.loadJavascript("javascript:fOrderCallback(" + json + ")");
        }
        if (clickListener != null) {
            // A new, unattached View is passed instead of the tapped row, so the listener gets the
            // same kind of call as a close-button tap.
            clickListener.onClick(new View(getContext()));
        }
    }

    /**
     * Takes no arguments and sets no argument bundle; the web view and click listener are supplied
     * afterwards through the setters.
     */
    public static OrderFragmentForOnlineService newInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 14038)) {
                return (OrderFragmentForOnlineService) ThunderUtil.drop(new Object[]{}, null, null, thunder, true
                        , 14038);
            }
        }
        ThunderUtil.canTrace(14038);
        OrderFragmentForOnlineService fragment = new OrderFragmentForOnlineService();
        return fragment;
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }

}
