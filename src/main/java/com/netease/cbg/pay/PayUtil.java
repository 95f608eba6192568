/*
 * Starts payment for one or more orders in two steps. The payOrder overloads produce a
 * comma-joined order id string. payOrderInternal then asks the server for SDK pay info. When that
 * request succeeds, startPayPage opens WalletPayActivity for a result, passing the server JSON and
 * the same order string. If no account is logged in, the request is never sent, so the handler's
 * onSuccess never runs and no pay page opens.
 */
package com.netease.cbg.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.WalletPayActivity;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.models.Order;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayUtil {

    /**
     * The JSON is passed as a string under "key_pay_args" and the order ids under "mOrderList", so
     * WalletPayActivity must read these exact keys. The outcome comes back to the caller's
     * onActivityResult tagged with requestCode.
     */
    public static void startPayPage(Activity context, JSONObject result, int requestCode, String orderList) {
        Intent intent = new Intent(context, WalletPayActivity.class);
        intent.putExtra("key_pay_args", result.toString());
        intent.putExtra("mOrderList", orderList);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes orderList already joined, in the same comma-separated form that the List overload
     * builds.
     */
    public static void payOrder(Activity context, String attachOrderIDs, String orderList, int requestCode) {
        payOrderInternal(context, attachOrderIDs, orderList, requestCode);
    }

    /**
     * Joins each order's orderid_to_epay with ",", so orders with ids "a" and "b" give "a,b";
     * attachOrderIDs is only carried along.
     */
    public static void payOrder(final Activity context, final String attachOrderIDs, List<Order> mOrderList, final int requestCode) {
        String orderList = new StringUtil().join(mOrderList, ",", new StringUtil.StringFilter<Order>() {
            public String filter(Order iter) {
                return iter.orderid_to_epay;
            }
        });
        payOrderInternal(context, attachOrderIDs, orderList, requestCode);
    }

    public static void payOrderInternal(final Activity context, final String attachOrderIDs, final String orderList, final int requestCode) {
        // Only onSuccess is overridden; the handler is built with the activity and a progress
        // text.
        requestSdkPayInfo(context, orderList, new CbgAsyncHttpResponseHandler(context, "处理中...") {
            @Override
            public void onSuccess(JSONObject result) {
                startPayPage(context, result, requestCode, orderList);
            }
        }, null);
    }

    /**
     * Extra params are optional; null means only the login and order fields are sent.
     */
    public static void requestSdkPayInfo(Activity activity, String orderList,
                                         CbgAsyncHttpResponseHandler handler, Map<String, String> params) {
        CbgURSdkHelper manager = new CbgURSdkHelper(activity, ProductFactory.getCurrent().getIdentifier());
        UrsAccountInfo user = manager.getCurrentAccountInfo();
        // With no current account, the user sees a re-login prompt whose button switches to the
        // main "me" tab, the session is logged out, and an app error is traced.
        if (user == null) {
            DialogUtil.confirm(activity, "登录已失效，请重新登录", "我知道了", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProductMainActivity.showMainMeTab(activity);
                }
            });
            manager.cbgLogout(null, "加载中");
            TrackerHelper.get().traceAppError("app_mpay_sdk", "user is null");
        } else {
            // Caller params are added last, so an entry with the same key replaces loginId,
            // loginToken or orderid_to_epay.
            Map<String, String> p = new HashMap<>();
            p.put("loginId", user.ursDevId);
            p.put("loginToken", user.token);
            p.put("orderid_to_epay", orderList);
            if (params != null) {
                p.putAll(params);
            }
            ProductFactory.getCurrent().Http.get("pay.py?act=get_epay_sdk_pay_info", p, handler);
        }
    }
}
