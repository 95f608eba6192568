/*
 * A bottom sheet whose whole view is driven by ModifyPriceInputViewHolder for the current product.
 * newInstance stores the server id, the item id, the whole item JSON and the price range JSON as
 * strings in the arguments, so they survive the fragment being recreated. onViewCreated reads them
 * back, parses the range into UserChangePriceRange, binds them, and hands the holder this
 * fragment.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.UserChangePriceRange
import com.netease.cbg.viewholder.fastsell.ModifyPriceInputViewHolder
import com.netease.cbgbase.utils.JsonUtil
import org.json.JSONObject

/**
 * The fast-sell sheet of a seller's item on sale: the new price, within the range the seller may
 * change it to.
 */
class FastSellBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /** The statistics params of the item the sheet is about. */
    class Analytics {
        /**
         * optString yields an empty string for a missing key, so the map always holds both keys.
         */
        fun buildParams(equipData: JSONObject): Map<String, String> =
            mapOf("serverid" to equipData.optString("serverid"), "equipid" to equipData.optString("equipid"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        // inflated in the activity's context: the price change's screens and dialogs start from it
        LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_fast_sell, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        ModifyPriceInputViewHolder(view, ProductFactory.getCurrent()).apply {
            // The !! assertions hold whenever newInstance built the fragment. It always puts these
            // three keys, and optString turns missing item fields into empty strings rather than
            // nulls.
            bind(args.getString(KEY_SERVER_ID)!!, args.getString(KEY_EQUIPID)!!, args.getString(KEY_EQUIP_DATA)!!,
                JsonUtil.parse(args.getString(KEY_PRICE_RANGE), UserChangePriceRange::class.java))
            setFastSellDialogFragment(this@FastSellBottomSheetDialogFragment)
        }
    }

    companion object {
        /**
         * These keys are private and only newInstance writes them, so the arguments must come from
         * newInstance.
         */
        private const val KEY_SERVER_ID = "key_server_id"
        private const val KEY_EQUIPID = "key_equipid"
        private const val KEY_EQUIP_DATA = "key_equip_data"
        private const val KEY_PRICE_RANGE = "key_price_range"

        @JvmField
        val analytics = Analytics()

        @JvmStatic
        fun newInstance(equipData: JSONObject, priceRange: JSONObject) = FastSellBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_SERVER_ID, equipData.optString("serverid"))
                putString(KEY_EQUIPID, equipData.optString("equipid"))
                putString(KEY_EQUIP_DATA, equipData.toString())
                putString(KEY_PRICE_RANGE, priceRange.toString())
            }
        }
    }
}
