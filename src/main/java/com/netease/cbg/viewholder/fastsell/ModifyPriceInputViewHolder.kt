/*
 * Drives the price-change input of the fast-sell sheet: it checks the typed price, fetches the fee
 * for it, asks the user to confirm, then submits the change. bind must run first, because it
 * stores the server, item, item data and allowed range in lateinit fields and wires the button and
 * the text watcher. A button tap checks the minimum, fetchPoundage calls get_poundage, and its
 * reply opens showConfirmDialog. Confirming there calls changePrice, whose ChangePriceCallback may
 * resubmit with an SMS code through SmsVerifyCallback. On success the callback dismisses the
 * fragment given to setFastSellDialogFragment, so that setter must also run before a change
 * succeeds.
 */
package com.netease.cbg.viewholder.fastsell

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.StatisticsManager
import com.netease.cbg.fragment.FastSellBottomSheetDialogFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.PriceHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.UserChangePriceRange
import com.netease.cbg.util.PriceUtil
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.ResourceUtil as ColorUtil
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbgbase.utils.ToastUtils as ToastUtil
import com.netease.xyqcbg.net.CbgResponseCallback as ApiCallback
import com.netease.xyqcbg.net.check.RequestCheckHelper

import com.netease.cbg.util.EquipDetailUtil

import org.json.JSONException
import org.json.JSONObject

import com.netease.cbgbase.utils.ResourceUtil as ColorHelper

import com.netease.cbg.statis.ClickActions as StatEvents

class ModifyPriceInputViewHolder(private val view: View, private val productFactory: ProductFactory?) : AbsViewHolder(view) {
    private val etPriceInput: EditText
    private val tvModifyPrice: TextView
    /**
     * These lateinit fields are set only by bind and setFastSellDialogFragment; reading one before
     * its setter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var serverId: String
    private lateinit var equipid: String
    private lateinit var equipData: JSONObject
    private lateinit var priceRange: UserChangePriceRange
    private lateinit var fastSellBottomSheetDialogFragment: FastSellBottomSheetDialogFragment


    private fun isValidPrice(priceStr: String): Boolean {
        // When the companion's thunder is set and ThunderUtil.canDrop accepts this call for its
        // id, ThunderUtil.drop supplies the result and the body is skipped; the other methods
        // opening with canDrop follow the same pattern, using dropVoid when nothing is returned.
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(priceStr), arrayOf<Class<*>>(String::class.java), this, thunder, false, 4632)) {
            ThunderUtil.drop(arrayOf<Any?>(priceStr), arrayOf<Class<*>>(String::class.java), this, thunder, false, 4632) as Boolean
        } else {
            ThunderUtil.canTrace(4632)
            // Only empty text or text containing a dot is rejected, so "120" passes and "120.5"
            // fails; turning the digits into a number is left to PriceUtil.parseLong in the
            // callers.
            !(TextUtils.isEmpty(priceStr) || priceStr.contains("."))
        }
    }

    /**
     * Greys the button and removes its background so a disabled state is visible as well as
     * enforced; enableButton undoes exactly these three properties.
     */
    private fun disableButton(view: TextView) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(TextView::class.java), this, thunder, false, 4630)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(TextView::class.java), this, thunder, false, 4630)
            return
        }
        ThunderUtil.canTrace(4630)
        view.isEnabled = false
        view.setTextColor(ColorHelper.getColor(R.color.textColor4))
        view.background = null
    }

    private fun enableButton(view: TextView) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf<Class<*>>(TextView::class.java), this, thunder, false, 4631)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf<Class<*>>(TextView::class.java), this, thunder, false, 4631)
            return
        }
        ThunderUtil.canTrace(4631)
        view.isEnabled = true
        view.background = this.view.context.getDrawable(R.drawable.btn_red_corner_41dp)
        view.setTextColor(ColorUtil.getColor(R.color.white_without_skin))
    }

    /**
     * Asks the server for the fee on this exact price string and opens the confirm dialog only
     * from the success callback, so no dialog appears if the request fails or productFactory is
     * null.
     */
    private fun fetchPoundage(price: String) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(price), arrayOf<Class<*>>(String::class.java), this, thunder, false, 4635)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(price), arrayOf<Class<*>>(String::class.java), this, thunder, false, 4635)
            return
        }
        ThunderUtil.canTrace(4635)
        val params = hashMapOf(
            "serverid" to serverId,
            "equipid" to equipid,
            "price" to price
        )
        productFactory?.Http
                ?.request("user_trade.py?act=get_poundage", params, object : ApiCallback(mContext, true) {
                    override fun onSuccess(result: JSONObject) {
                        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 4657)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 4657)
                            return
                        }
                        ThunderUtil.canTrace(4657)
                        // optDouble yields NaN for a missing key, and NaN > 0 is false, so a
                        // missing special_poundage also falls back to poundage.
                        val poundage = result.optDouble("poundage")
                        val specialPoundage = result.optDouble("special_poundage")
                        // A positive special fee wins: poundage 5.0 with special_poundage 3.0
                        // shows 3.0, while special_poundage 0 shows 5.0.
                        val realPrice = if (specialPoundage > 0) specialPoundage else poundage
                        showConfirmDialog(price, realPrice)
                    }
                })
    }

    private fun bindPriceInput() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4629)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4629)
            return
        }
        ThunderUtil.canTrace(4629)
        // The button starts disabled because the input starts empty; only the watcher below
        // enables it.
        disableButton(tvModifyPrice)
        tvModifyPrice.setOnClickListener { onConfirmClick(this, it) }
        // The hint shows the range in minYuan/maxYuan, while the checks compare against min and
        // max.
        etPriceInput.hint = "可输入¥${priceRange.minYuan}-¥${priceRange.maxYuan}"
        // Each bind call adds another watcher to the same EditText, since addTextChangedListener
        // keeps earlier listeners.
        etPriceInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(s), arrayOf<Class<*>>(Editable::class.java), this, thunder, false, 4654)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(s), arrayOf<Class<*>>(Editable::class.java), this, thunder, false, 4654)
                    return
                }
                ThunderUtil.canTrace(4654)
                s ?: return
                val priceStr = s.toString()
                if (isValidPrice(priceStr)) {
                    enableButton(tvModifyPrice)
                    // Enabling happens before the cap below, so a text above max still leaves the
                    // button enabled after it is replaced.
                    val price = PriceUtil.parseLong(priceStr)
                    // 限制输入金额
                    if (price > priceRange.max) {
                        // setText runs this watcher again with the replaced text; that pass makes
                        // no further replacement once the text no longer parses above max.
                        etPriceInput.setText(PriceUtil.formatPrice(priceRange.max, false))
                        // Without moving the selection the cursor would jump to the start after
                        // setText, and further typing would go in front of the capped value.
                        etPriceInput.setSelection(etPriceInput.text.length)
                    }
                } else {
                    disableButton(tvModifyPrice)
                }
            }
        })
    }

    /**
     * Holds the holder and the price of the pending change so that an SMS code arriving later
     * resubmits that same price.
     */
    private class SmsVerifyCallback(private val holder: ModifyPriceInputViewHolder, private val price: String) : PriceHelper.SmsCodeCallback {
        override fun onSmsCode(smsCode: String) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(smsCode), arrayOf<Class<*>>(String::class.java), this, thunder, false, 4672)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(smsCode), arrayOf<Class<*>>(String::class.java), this, thunder, false, 4672)
                return
            }
            ThunderUtil.canTrace(4672)
            // Resubmission goes through changePrice, so the request is rebuilt from the holder's
            // current serverId and equipid plus the code.
            holder.changePrice(price, smsCode)
        }

        /**
         * This thunder is separate from the outer class's and only governs onSmsCode.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Inner so that onSuccess can reach the outer fastSellBottomSheetDialogFragment; activity must
     * be a CbgBaseActivity or the cast for checkHelper throws.
     */
    inner class ChangePriceCallback(private val activity: Activity, productFactory: ProductFactory, mEquipData: JSONObject,
                                    price: String) : ApiCallback(activity) {
        private val priceHelper: PriceHelper = PriceHelper(activity, productFactory, mEquipData, price)
        private val checkHelper: RequestCheckHelper = RequestCheckHelper(activity as CbgBaseActivity)

        /**
         * The SMS callback is attached when the callback is built, before the request is sent, so
         * priceHelper can already use it while handling an error reply.
         */
        init {
            priceHelper.setSmsCodeCallback(SmsVerifyCallback(this@ModifyPriceInputViewHolder, price))
        }

        override fun onErrorWithoutIntercepted(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 4700)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 4700)
                return
            }
            ThunderUtil.canTrace(4700)
            // priceHelper gets the first chance at the error; the default ApiCallback handling
            // runs only when handleError returns false.
            if (!priceHelper.handleError(result, checkHelper, this)) {
                super.onErrorWithoutIntercepted(result)
            }
        }

        override fun onSuccess(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 4699)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 4699)
                return
            }
            ThunderUtil.canTrace(4699)
            ToastUtil.show(activity, "调价成功")
            // 关闭弹窗
            fastSellBottomSheetDialogFragment.dismiss()
            // After the sheet is dismissed, the detail page is refreshed and the update key is
            // broadcast through BikeHelper so other listeners reload.
            EquipDetailUtil.refresh(activity)
            BikeHelper.post("key_update_equip_detail_xyq")
        }
    }

    /**
     * Fields are assigned in order, so if equipData is not valid JSON the exception leaves
     * serverId and equipid set but priceRange unset and no listeners bound.
     */
    @Throws(JSONException::class)
    fun bind(serverId: String, equipid: String, equipData: String, range: UserChangePriceRange) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(serverId, equipid, equipData, range),
                        arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, UserChangePriceRange::class.java), this, thunder, false, 4634)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(serverId, equipid, equipData, range),
                    arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, UserChangePriceRange::class.java), this, thunder, false, 4634)
            return
        }
        ThunderUtil.canTrace(4634)
        this.serverId = serverId
        this.equipid = equipid
        this.equipData = JSONObject(equipData)
        this.priceRange = range
        // Wiring the input needs priceRange for the hint and the cap, so it must come after the
        // fields are stored.
        bindPriceInput()
    }

    fun setFastSellDialogFragment(fastSellBottomSheetDialogFragment: FastSellBottomSheetDialogFragment) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(fastSellBottomSheetDialogFragment),
                        arrayOf<Class<*>>(FastSellBottomSheetDialogFragment::class.java), this, thunder, false, 4633)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(fastSellBottomSheetDialogFragment),
                    arrayOf<Class<*>>(FastSellBottomSheetDialogFragment::class.java), this, thunder, false, 4633)
            return
        }
        ThunderUtil.canTrace(4633)
        this.fastSellBottomSheetDialogFragment = fastSellBottomSheetDialogFragment
    }

    /**
     * smsCode is null on the first attempt from the confirm dialog and non-null only when
     * SmsVerifyCallback resubmits.
     */
    fun changePrice(price: String, smsCode: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(price, smsCode), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 4637)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(price, smsCode), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 4637)
            return
        }
        ThunderUtil.canTrace(4637)
        val params = hashMapOf(
                "serverid" to serverId,
                "equipid" to equipid,
                "price" to price,
                "device_type" to "3",
                "is_quick_sale_strategy" to "2")
        // The sms_code key is sent only on a resubmission; the first request carries the other
        // five keys alone.
        if (null != smsCode) {
            params["sms_code"] = smsCode
        }
        // With no productFactory nothing is sent and the user gets no feedback.
        productFactory?.let {
            // mContext is cast to Activity here, so this holder must be created with an Activity
            // context.
            val callback = ChangePriceCallback(mContext as Activity, it, equipData, price)
            callback.setDialog("处理中...", false)
            it.Http.request("user_trade.py?act=change_price", params, callback)
        }
    }

    /**
     * Builds a custom dialog body with a title and two label/amount/unit rows, then wires its
     * buttons to the static handlers in the companion.
     */
    fun showConfirmDialog(price: String, fee: Double) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(price, fee), arrayOf<Class<*>>(String::class.java, Double::class.java), this, thunder, false, 4636)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(price, fee), arrayOf<Class<*>>(String::class.java, Double::class.java), this, thunder, false, 4636)
            return
        }
        ThunderUtil.canTrace(4636)
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_dialog_view, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "请您确认改价信息"
        val layoutContainer = view.findViewById<LinearLayout>(R.id.layout_container)
        for (i in 0..1) {
            val layoutCustomDialogItem = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_dialog_item, layoutContainer, false)
            val tvStart = layoutCustomDialogItem.findViewById<TextView>(R.id.tv_start)
            val tvMid = layoutCustomDialogItem.findViewById<TextView>(R.id.tv_mid)
            val tvEnd = layoutCustomDialogItem.findViewById<TextView>(R.id.tv_end)
            tvEnd.text = "元"
            tvStart.text = if (i == 0) "售价" else "信息费"
            // Row 0 shows the price as typed and row 1 shows fee.toString(), so a fee of 5.0
            // appears as "5.0".
            tvMid.text = if (i == 0) price else fee.toString()
            layoutContainer.addView(layoutCustomDialogItem)
        }
        // Tracking parameters come from the stored equipData and are attached to the dialog before
        // it is shown.
        val ar = FastSellBottomSheetDialogFragment.analytics.buildParams(equipData)
        val dialog = DialogUtil.builder(mContext).apply {
            setNegativeButton("暂不") { dialog, which ->
                onCancelDialog(dialog, which)
            }
            setPositiveButton("确认改价") { dialog, which ->
                onConfirmDialog(this@ModifyPriceInputViewHolder, price, dialog, which)
            }
            setView(view)
        }.create()
        StatisticsManager.getInstance().trackDialog(dialog, ar)
        dialog.show()
    }


    /**
     * The static handlers take the holder explicitly and pass null as the target to ThunderUtil,
     * unlike the instance methods, which pass this.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null

        private fun onConfirmClick(holder: ModifyPriceInputViewHolder, view: View?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(holder, view),
                            arrayOf<Class<*>>(ModifyPriceInputViewHolder::class.java, View::class.java), null, thunder, true, 4638)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, view),
                        arrayOf<Class<*>>(ModifyPriceInputViewHolder::class.java, View::class.java), null, thunder, true, 4638)
                return
            }
            ThunderUtil.canTrace(4638)
            // The price is read from the field at tap time, which may differ from what the watcher
            // last checked if the text was capped.
            val price = holder.etPriceInput.getText().toString()
            // 额外底价判断：元
            if (PriceUtil.parseLong(price) < holder.priceRange.min) {
                // Below min, an alert is shown and neither the fee request nor the click statistic
                // is sent.
                DialogUtil.alert(holder.view.context, "存在交易风险，改价不能低于¥${holder.priceRange.minYuan}")
                return
            }
            // The fee request is asynchronous; the confirm event below is recorded without waiting
            // for its reply.
            holder.fetchPoundage(price)
            StatisticsManager.getInstance().send(StatEvents.MODIFY_PRICE_CONFIRM)
        }

        /**
         * Cancelling only records the "暂不" click; closing the dialog is left to the dialog itself.
         */
        private fun onCancelDialog(dialog: DialogInterface?, which: Int) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(dialog, which),
                            arrayOf<Class<*>>(DialogInterface::class.java, Int::class.java), null, thunder, true, 4639)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dialog, which),
                        arrayOf<Class<*>>(DialogInterface::class.java, Int::class.java), null, thunder, true, 4639)
                return
            }
            ThunderUtil.canTrace(4639)
            StatisticsManager.getInstance().send(StatEvents.MODIFY_PRICE_DIALOG_CLICK.clone().withLabel("暂不"))
        }

        private fun onConfirmDialog(holder: ModifyPriceInputViewHolder, price: String, dialog: DialogInterface?, which: Int) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(holder, price, dialog, which),
                            arrayOf<Class<*>>(ModifyPriceInputViewHolder::class.java, String::class.java, DialogInterface::class.java, Int::class.java),
                            null, thunder, true, 4640)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, price, dialog, which),
                        arrayOf<Class<*>>(ModifyPriceInputViewHolder::class.java, String::class.java, DialogInterface::class.java, Int::class.java),
                        null, thunder, true, 4640)
                return
            }
            ThunderUtil.canTrace(4640)
            StatisticsManager.getInstance().send(StatEvents.MODIFY_PRICE_DIALOG_CLICK.clone().withLabel("确认改价"))
            // The first submission always goes without an SMS code; any code comes later through
            // SmsVerifyCallback.
            holder.changePrice(price, null)
        }
    }

    /**
     * Runs when the holder is built, before bind, so the two views exist by the time
     * bindPriceInput touches them.
     */
    init {
        etPriceInput = findViewById(R.id.et_price) as EditText
        tvModifyPrice = findViewById(R.id.tv_modify_price) as TextView
    }
}
