/*
 * Fills a shared fee banner with extra costs a buyer pays on top of the price, in one of two
 * modes. bindBuyerFees builds the banner from a JSON fee list, and bindCrossServerFee builds it
 * from an Equip's cross-server poundage fields. Both write the same description text and discount
 * row. On every call that gets past the hook check, each sets the root's visibility, and on every
 * path that shows the banner, also its gravity and the discount row's visibility, so a reused
 * holder does not show state left by the other mode. When the thunder hook is set and
 * ThunderUtil.canDrop accepts, either bind method hands the call to ThunderUtil.dropVoid and
 * returns.
 */
package com.netease.cbg.viewholder

import android.view.Gravity
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.databinding.LayoutBuyerFeeInfoBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.OrderFeeInfo
import com.netease.cbg.util.PoundageFormatter
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.ResourceUtil
import com.netease.cbgbase.utils.dp
import org.json.JSONObject

class XyqBuyerFeeViewHolder(view: View) : AbsViewHolder(view) {

    private val binding: LayoutBuyerFeeInfoBinding = LayoutBuyerFeeInfoBinding.bind(view)

    /**
     * The discount row's corner radius and red background are set once here, not on each bind.
     */
    init {
        binding.layoutFeeDiscount.setCornerRadius(2.dp)
        binding.layoutFeeDiscount.background = ResourceUtil.getDrawable(R.drawable.btn_bg_red_transparent_2dp)
    }

    fun bindBuyerFees(equipJson: JSONObject) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equipJson), cs, this, thunder, false, 14855)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equipJson), cs, this, thunder, false, 14855)
                return
            }
        }
        // Gravity is set before the early returns, so it applies even when the banner ends up
        // hidden.
        binding.root.gravity = Gravity.START
        val list: List<OrderFeeInfo?>? = OrderFeeInfo.paramsBuyerFeeList(equipJson.optJSONArray("buyer_fee_list"))
        if (list.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            return
        }
        // Even with fees, the banner shows only for a logged-in buyer; a missing is_login counts
        // as false.
        if (equipJson.optBoolean("is_login", false)) {
            binding.root.visibility = View.VISIBLE
        } else {
            binding.root.visibility = View.GONE
            return
        }
        val content = StringBuilder("另需")
        val crossContent = StringBuilder()
        // Appends name, "¥" and price after "另需" for each fee, joined by " + " with none after the
        // last, so fees A and B give "另需A¥… + B¥…"; the !! throws if the list holds a null entry.
        list.forEachIndexed { index, orderFeeInfo ->
            content.append(orderFeeInfo!!.name)
            content.append('¥')
            if ("cross_server_poundage" == orderFeeInfo.key
                && orderFeeInfo.isNeedShowDiscount()
            ) {
                content.append(PoundageFormatter.formatPrice(orderFeeInfo.originalValue))
                crossContent.append("跨服费¥${PoundageFormatter.formatPrice(orderFeeInfo.originalValue - orderFeeInfo.discountValue)}")
            } else {
                content.append(PoundageFormatter.formatPrice(orderFeeInfo.priceFen))
            }
            if (index != list.size - 1) {
                content.append(" + ")
            }
        }
        binding.tvFeeDesc.text = content
        // The discount row appears only if some cross-server fee had a discount to show.
        if (crossContent.isNotEmpty()) {
            binding.layoutFeeDiscount.visibility = View.VISIBLE
            binding.tvDiscountTag.text = "限时"
            binding.tvDiscountDesc.text = "下单立减$crossContent"
        } else {
            binding.layoutFeeDiscount.visibility = View.GONE
        }
    }

    fun bindCrossServerFee(equip: Equip) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Equip::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equip), cs, this, thunder, false, 14854)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equip), cs, this, thunder, false, 14854)
                return
            }
        }
        // The banner shows only when cross-server buying is shown and the poundage is positive.
        if (equip.isShowCrossBuy && equip.crossServerPoundage > 0) {
            binding.root.visibility = View.VISIBLE
        } else {
            binding.root.visibility = View.GONE
            return
        }
        // Limited-time pricing needs display mode 1 plus both a positive discount and a positive
        // original value.
        val isLimitTime =
            equip.crossServerPoundageDisplayMode == 1
                    && equip.crossServerPoundageDiscount > 0 && equip.crossServerPoundageOrigin > 0
        val digitFee =
            if (isLimitTime) equip.crossServerPoundageOrigin else equip.crossServerPoundage
        // Example: limited-time mode with origin 500, poundage 300 and fair-show poundage 0 gives
        // digitFee 500 and the 跨服费 text with 500 formatted; with fair-show poundage 200 the text
        // switches to 信息费 with allFee 700.
        val allFee = digitFee + equip.fairShowPoundage
        val content =
            if (equip.fairShowPoundage <= 0) "另需跨服费 ¥${PoundageFormatter.formatPrice(digitFee)}" else "另需信息费 ¥${PoundageFormatter.formatPrice(allFee)}"
        binding.tvFeeDesc.text = content
        binding.root.gravity = Gravity.END
        if (isLimitTime) {
            binding.layoutFeeDiscount.visibility = View.VISIBLE
            binding.tvDiscountTag.text = "限时"
            // The cut-price shown is original minus discount, so origin 500 with discount 120
            // formats 380.
            binding.tvDiscountDesc.text = "下单立减￥${PoundageFormatter.formatPrice(equip.crossServerPoundageOrigin - equip.crossServerPoundageDiscount)}"
        } else {
            binding.layoutFeeDiscount.visibility = View.GONE
        }
    }

    companion object {
        // Patch hook: when set, each method may hand its call over to a patch.
        @JvmField
        var thunder: Thunder? = null
    }
}
