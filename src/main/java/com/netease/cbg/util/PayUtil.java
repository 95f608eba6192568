/*
 * Starts a merged payment: the order list is sent with the get_merge_pay_data request, and a valid
 * reply is turned into an Intent that opens WalletPayActivity for a result. Both payOrder forms
 * build two strings. One is an order parameter of product_orderSn pairs for the request, and the
 * other is a list of bare order numbers carried through to the pay page. The calling activity
 * receives the outcome under the requestCode it passed in.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.netease.cbg.WalletPayActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.models.Order;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
    /**
     * Reads the three pay keys first; if any is missing or unreadable, a toast is shown and no
     * page opens.
     */
    public static void startPayPage(final Activity activity, JSONObject data, int requestCode, String orderList) {
        String epayUrl;
        String orderIdFromEpay;
        int totalPriceFen;
        try {
            epayUrl = data.getString("epay_url");
            orderIdFromEpay = data.getString("orderid_from_epay");
            totalPriceFen = data.getInt("total_price_fen");
        } catch (JSONException e) {
            ViewUtils.showToast(activity, "获取支付信息失败");
            return;
        }
        Intent intent = new Intent(activity, WalletPayActivity.class);
        intent.putExtra("orderid_from_epay", orderIdFromEpay);
        // The extra is named price_fen, not total_price_fen as in the reply.
        intent.putExtra("price_fen", totalPriceFen);
        intent.putExtra("epay_url", epayUrl);
        intent.putExtra("orderList", orderList);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void payOrder(final Activity activity, String order, String orderSn, final int requestCode) {
        // E.g. order "X" and orderSn "9" give parameter "X_9" and order list "9".
        payOrderInternal(activity, String.format("%s_%s", order, orderSn), orderSn, requestCode);
    }

    /**
     * Two orders (A, 1) and (B, 2) give parameter "A_1,B_2" and order list "1,2".
     */
    public static void payOrder(final Activity activity, final List<Order> orders, final int requestCode) {
        String orderListParam = StringUtil.join(orders, ",", new StringUtil.StringFilter() {
            @Override
            public String filter(Object item) {
                Order order = (Order) item;
                return toOrderParam(order);
            }

            String toOrderParam(Order order) {
                return String.format("%s_%s", order.product, order.orderSn);
            }
        });
        new StringUtil();
        String orderList = StringUtil.join(orders, ",", new StringUtil.StringFilter() {
            public String filter(Object item) {
                Order order = (Order) item;
                return toOrderSn(order);
            }

            String toOrderSn(Order order) {
                return order.orderSn;
            }
        });
        payOrderInternal(activity, orderListParam, orderList, requestCode);
    }

    public static void payOrderInternal(final Activity activity, String orderListParam, final String orderList,
                                         final int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("order", orderListParam);
        // The handler is built with the activity and a processing message; only onvalidResult
        // moves on to the pay page, and errors go to the base handler.
        GlobalConfig.getInstance().mRootHttp.get("get_merge_pay_data", params,
                new CbgAsyncHttpResponseHandler(activity, "处理中...") {
                    @Override
                    public void onvalidResult(JSONObject data) {
                        startPayPage(activity, data, requestCode, orderList);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }
                }
        );
    }
}
