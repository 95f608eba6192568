package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.paramMap
import com.netease.xyqcbg.net.CbgResponseCallback
import com.netease.xyqcbg.net.HttpError
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * The trade-history query CGI (ivas.py): the user's query times, the packs of times on sale, an
 * order for one, the pay and used records, and the sold or on-sale items of a search. Each call
 * answers the server's result, or null when the request fails.
 */
object IvasApi {

    class Order(val order_id: String, val biz_type: String)

    private suspend fun request(productFactory: ProductFactory, act: String, params: Map<String, String>): JSONObject? =
        suspendCancellableCoroutine { cont ->
            productFactory.Http.request("ivas.py?act=$act", params, object : CbgResponseCallback(null, false) {
                override fun onSuccess(result: JSONObject) {
                    if (cont.isActive) cont.resume(result)
                }

                override fun onError(error: HttpError) {
                    super.onError(error)
                    if (cont.isActive) cont.resume(null)
                }
            })
        }

    suspend fun getQueryTimes(productFactory: ProductFactory) = request(productFactory, "query_times", HashMap())

    suspend fun fetchSkuList(productFactory: ProductFactory) = request(productFactory, "sku_list", HashMap())

    suspend fun createOrder(productFactory: ProductFactory, skuId: String): Order? =
        request(productFactory, "create_order", paramMap { put("sku_id", skuId) })?.optJSONObject("order")?.let {
            Order(it.optString("order_id"), it.optString("biz_type"))
        }

    suspend fun getPayRecordList(productFactory: ProductFactory, params: Map<String, String>) =
        request(productFactory, "pay_record_list", params)

    suspend fun requestRecordList(productFactory: ProductFactory, params: Map<String, String>) =
        request(productFactory, "used_record_list", params)

    suspend fun getTransactionList(productFactory: ProductFactory, params: Map<String, String>) =
        request(productFactory, "transaction_list", params)
}
