/*
 * Places an order for a SKU and, when an order comes back, reports an event and starts payment
 * with a PayInfo built from that order. The work runs in a coroutine on the main dispatcher. The
 * constructor's context is used for the failure toast and is also cast to an Activity to start
 * payment.
 */
package com.netease.xyqcbg.ivas.viewmodel

import android.app.Activity
import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.IvasApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.pay.PayHelper
import com.netease.cbg.pay.PayInfo
import com.netease.cbgbase.utils.ToastUtils as ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BargainHistoryPayVM(private val mContext: Context, private val mProductFactory: ProductFactory) {


    fun addOrder(skuId: String) {
        // Hotfix hook: an installed patch may take over this call
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(skuId), types, this, thunder, false, 18995)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(skuId), types, this, thunder, false, 18995)
                return
            }
        }
        // Launched on GlobalScope, so the coroutine is not tied to any lifecycle and keeps running
        // after the caller goes away.
        GlobalScope.launch(Dispatchers.Main) {
            val order = IvasApi.createOrder(mProductFactory, skuId)
            // A null order ends the call after the failure toast; no event is reported and no
            // payment starts.
            if (order == null) {
                ToastUtil.show(mContext, "下单失败")
            }
            order?.let {
                BikeHelper.reportEvent("trade_history_query_times_change")
                // mContext must be an Activity here, or the cast passed to startPay throws
                // ClassCastException.
                PayInfo("", mProductFactory.productType).apply {
                    payType = 3
                    orderId = order.order_id
                    bizType = order.biz_type
                }.also { PayHelper.startPay(mContext as Activity, it, 6) }
            }
        }


    }

    companion object {

        @JvmField
        var thunder: Thunder? = null
    }
}
