package com.netease.cbg.helper

import android.app.Activity
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.net.CbgResponseCallback
import com.netease.xyqcbg.net.check.RequestCheckHelper
import org.json.JSONObject

/**
 * The errors of a price change that the seller can get past: a change the server wants confirmed
 * with the SMS code it texted, which is asked for and handed to the SMS code callback.
 */
class PriceHelper(activity: Activity, productFactory: ProductFactory, equipData: JSONObject, private val price: String) {
    interface SmsCodeCallback {
        fun onSmsCode(smsCode: String)
    }

    private var smsCodeCallback: SmsCodeCallback? = null

    fun setSmsCodeCallback(callback: SmsCodeCallback) {
        smsCodeCallback = callback
    }

    /** Whether the error was taken care of here. */
    fun handleError(result: JSONObject, checkHelper: RequestCheckHelper, callback: CbgResponseCallback): Boolean {
        if (!result.optBoolean("need_sms_verify")) {
            return false
        }
        checkHelper.askSmsCode("改价为¥$price，${result.optString("msg")}") { smsCodeCallback?.onSmsCode(it) }
        return true
    }
}
