package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.paramMap
import com.netease.xyqcbg.net.CbgResponseCallback

/**
 * The subscription CGI: a kind's subscription made from filter args (act = the kind; with
 * check_dup the answer says whether one with the same args exists, else holds the new one's id),
 * its naming, and the user's subscriptions.
 */
class SubscribeApi {

    fun checkDuplicate(productFactory: ProductFactory, args: Map<String, String>, callback: CbgResponseCallback) {
        productFactory.Http.request("subscribe.py", args, callback)
    }

    fun submit(productFactory: ProductFactory, subscriptionId: String, name: String, callback: CbgResponseCallback) {
        productFactory.Http.request("subscribe.py?act=set_name", paramMap {
            put("subscription_id", subscriptionId)
            put("name", name)
        }, callback)
    }

    fun list(productFactory: ProductFactory, callback: CbgResponseCallback) {
        productFactory.Http.request("subscribe.py?act=list", HashMap(), callback)
    }

    companion object {
        @JvmField
        val instance = SubscribeApi()
    }
}
