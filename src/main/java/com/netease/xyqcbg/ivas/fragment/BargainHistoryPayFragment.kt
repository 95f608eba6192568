/*
 * Shows a purchase page where the user picks one query package from a grid, sees its price, agrees
 * to a usage notice and places an order. After the view is built, initView finds the views and
 * sets the listeners, and then loadData creates the view model and fetches the package list on the
 * main dispatcher. That list fills the adapter and enables the confirm button. PayInfoAdapter
 * keeps the chosen index, which the grid click handler, the price total and confirm all read
 * through selectItem. The agreement flag lives in isCheckLicense and is written to a persisted
 * setting on each toggle. Every method first checks its class's static thunder through
 * ThunderUtil, and when canDrop answers true it returns drop's result instead of running its own
 * body.
 */
package com.netease.xyqcbg.ivas.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.netease.cbg.R
import com.netease.cbg.common.AccountManager
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.http.cbgapi.IvasApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.SettingManager
import com.netease.cbg.activities.WebActivity as BrowserLauncher
import com.netease.cbg.util.ClickableSpanHelper
import com.netease.cbg.util.PoundageFormatter
import com.netease.cbg.util.SystemBarUtil
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.AbsListAdapter as DataListAdapter
import com.netease.cbgbase.utils.DimenUtil
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbgbase.utils.ToastUtils as ToastUtil
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.ivas.model.SkuPayInfo
import com.netease.xyqcbg.ivas.viewmodel.BargainHistoryPayVM

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.netease.cbg.util.ErrorReporter

/**
 * Its views are lateinit fields that initView assigns, so none of them may be touched before
 * onViewCreated has run initView.
 */
class BargainHistoryPayFragment : CbgBaseFragment() {

    private lateinit var viewModel: BargainHistoryPayVM
    private lateinit var mPayInfoAdapter: PayInfoAdapter
    private lateinit var mTvUrs: TextView     // 当前账号
    private lateinit var mTvPriceTotal: PriceTextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mIvCheck: ImageView // 同意协议
    private lateinit var mTvLicense: TextView // 点击同意

    /**
     * Starts from the stored agreement setting, read once when the fragment object is created, so
     * a choice made on an earlier visit carries over.
     */
    private var isCheckLicense = SettingManager.getInstance().historyDealLicenseChecked.value()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no thunder set, this check is skipped and the layout is inflated directly; the
        // argument and type arrays describe the call to ThunderUtil.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Bundle::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(inflater, container, savedInstanceState),
                    cs,
                    this,
                    thunder,
                    false,
                    18833
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(inflater, container, savedInstanceState),
                    cs,
                    this,
                    thunder,
                    false,
                    18833
                ) as View
            }
        }

        // The layout is inflated with no parent; the fragment framework attaches the returned view
        // itself.
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_bargain_history_pay, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(view, savedInstanceState),
                    cs,
                    this,
                    thunder,
                    false,
                    18834
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(view, savedInstanceState),
                    cs,
                    this,
                    thunder,
                    false,
                    18834
                )
                return
            }
        }

        // Order matters: initView must create mPayInfoAdapter and mTvConfirm before loadData,
        // because loadData's coroutine writes to both.
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("充值中心")
        setDisplayHomeAsUpEnabled(true)
        initView()

        loadData()
    }

    private fun initView() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 18835)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 18835)
            return
        }


        val gvPayInfos = findViewById<GridView>(R.id.gv_pay_choice)

        // The account field uses an id from the com.netease.xy2cbg R class and shows the current
        // account from AccountManager.
        mTvUrs = findViewById(com.netease.xy2cbg.R.id.tv_urs)
        mTvUrs.text = AccountManager.currentUrs()

        mTvPriceTotal = findViewById(R.id.tv_price_total)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mTvLicense = findViewById(R.id.tv_license)
        mIvCheck = findViewById(R.id.iv_check)
        val tvTimes = findViewById<TextView>(R.id.tv_times)

        mPayInfoAdapter = PayInfoAdapter(requireContext())
        gvPayInfos.adapter = mPayInfoAdapter

        // Tapping a cell moves the selection and redraws the grid so that getView marks the new
        // cell as selected, then shows that package's price as the total.
        gvPayInfos.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (thunder != null) {
                    // Inside listener lambdas the fragment itself is passed as the first argument,
                    // with a null receiver and the flag set to true, unlike the method-level
                    // checks.
                    val cs = arrayOf<Class<*>>(
                        BargainHistoryPayFragment::class.java,
                        AdapterView::class.java,
                        View::class.java,
                        Int::class.java,
                        Long::class.java
                    )
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(this@BargainHistoryPayFragment, parent, view, position, id),
                            cs,
                            null,
                            thunder,
                            true,
                            18840
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(this@BargainHistoryPayFragment, parent, view, position, id),
                            cs,
                            null,
                            thunder,
                            true,
                            18840
                        )
                        return@OnItemClickListener
                    }
                }

                mPayInfoAdapter.setSelectedPosition(position)
                val selected = mPayInfoAdapter.selectItem
                mPayInfoAdapter.notifyDataSetChanged()
                // For example, tapping the third cell sets mSelectPos to 2, so the total shows
                // datas[2].price converted to Long.
                mTvPriceTotal.setPrice(selected.price.toLong())
            }

        // Stays disabled until loadData has put a parsed package list into the adapter, so confirm
        // cannot read selectItem from an adapter that was never filled.
        mTvConfirm.isEnabled = false
        mTvConfirm.setOnClickListener {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(BargainHistoryPayFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(this@BargainHistoryPayFragment, it),
                        cs,
                        null,
                        thunder,
                        true,
                        18841
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(this@BargainHistoryPayFragment, it),
                        cs,
                        null,
                        thunder,
                        true,
                        18841
                    )
                    return@setOnClickListener
                }
            }

            confirm()
        }

        // Shows the remaining count passed in by the caller; when the key is absent the bundle
        // gives 0 and the text is "0".
        tvTimes.text = arguments?.getInt(KEY_REMAIN_TIMES, 0).toString()

        mTvLicense.text = SpannableStringBuilder().append("我已阅读并同意")
            .append(
                ClickableSpanHelper.createClickableText(
                    "《历史成交信息查询服务用户须知》",
                    {
                        // The span handler runs the same thunder check as the other listeners
                        // before opening the page.
                        if (thunder != null) {
                            val cs = arrayOf<Class<*>>(BargainHistoryPayFragment::class.java, View::class.java)
                            if (ThunderUtil.canDrop(arrayOf<Any?>(this@BargainHistoryPayFragment, it), cs, null, thunder, true, 18842)) {
                                ThunderUtil.dropVoid(arrayOf<Any?>(this@BargainHistoryPayFragment, it), cs, null, thunder, true, 18842)
                                return@createClickableText
                            }
                        }

                        // 打开用户须知网页
                        BrowserLauncher.openUrl(
                            requireContext(),
                            nonNullProductFactory.getConfig().historyDealNoticeUrl.value(),
                            "历史成交信息查询服务用户须知"
                        )
                    },
                    false
                )
            )
        // Without LinkMovementMethod, the clickable span would not receive taps.
        mTvLicense.movementMethod = LinkMovementMethod.getInstance()

        SystemBarUtil.expandTouchArea(mIvCheck, DimenUtil.getDpSize(context, 100f))
        // Shows the initial agreement state loaded from settings.
        mIvCheck.isSelected = isCheckLicense
        // The icon and the license text both call toggleCheckLicense, so a tap on either one flips
        // the same flag.
        mIvCheck.setOnClickListener {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(BargainHistoryPayFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this@BargainHistoryPayFragment, it), cs, null, thunder, true, 18843)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this@BargainHistoryPayFragment, it), cs, null, thunder, true, 18843)
                    return@setOnClickListener
                }
            }

            toggleCheckLicense()
        }
        mTvLicense.setOnClickListener {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(BargainHistoryPayFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this@BargainHistoryPayFragment, it), cs, null, thunder, true, 18844)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this@BargainHistoryPayFragment, it), cs, null, thunder, true, 18844)
                    return@setOnClickListener
                }
            }

            toggleCheckLicense()
        }
    }

    private fun loadData() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 18839)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 18839)
            return
        }


        // The view model is created here synchronously, before the coroutine starts, so it already
        // exists by the time confirm can be enabled and call addOrder.
        viewModel = BargainHistoryPayVM(requireContext(), nonNullProductFactory)

        lifecycleScope.launch(Dispatchers.Main) {
            // A null response leaves the grid empty and the confirm button disabled, and nothing
            // is shown to the user.
            IvasApi.fetchSkuList(nonNullProductFactory)?.let { json ->
                try {
                    val skuList = json.optJSONArray("sku_list")
                    skuList?.let {
                        // Parses the JSON array's text into SkuPayInfo objects, using the array
                        // type to describe the elements.
                        val skuPayInfos = JsonUtil.parseList(it.toString(), Array<SkuPayInfo>::class.java)
                        mPayInfoAdapter.datas = skuPayInfos
                        mPayInfoAdapter.notifyDataSetChanged()
                        mTvConfirm.isEnabled = true
                    }
                    // Sets the first total from the default selection, index 0. If sku_list is
                    // missing, this reads whatever the adapter already holds, and an index failure
                    // on an empty list lands in the catch below.
                    mTvPriceTotal.setPrice(mPayInfoAdapter.selectItem.price.toLong())
                } catch (e: Exception) {
                    // Errors are reported and the page stays as it is; confirm stays disabled if
                    // the failure came before the list was stored.
                    ErrorReporter.report(e)
                }
            }
        }
    }

    private fun confirm() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 18837)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 18837)
            return
        }

        // Ordering is refused until the agreement box is checked, and the toast asks the user to
        // read the notice and tick it.
        if (!isCheckLicense) {
            ToastUtil.show(context, "请阅读协议并勾选同意")
            return
        }

        // 发送请求
        viewModel.addOrder(mPayInfoAdapter.selectItem.id)
    }

    private fun toggleCheckLicense() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 18836)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 18836)
            return
        }

        // Flips the flag, persists it so later visits start in the same state, and updates the
        // icon's selected look to match.
        isCheckLicense = !isCheckLicense
        SettingManager.getInstance().historyDealLicenseChecked.setValue(isCheckLicense)
        mIvCheck.isSelected = isCheckLicense
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                Int::class.java,
                Int::class.java,
                Intent::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(requestCode, resultCode, data),
                    cs,
                    this,
                    thunder,
                    false,
                    18838
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(requestCode, resultCode, data),
                    cs,
                    this,
                    thunder,
                    false,
                    18838
                )
                return
            }
        }

        // A result of RESULT_OK, whatever the request code, passes success on to the hosting
        // activity and closes it.
        super.onActivityResult(requestCode, resultCode, data)
        // 返回成功结果并关闭页面
        if (resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * Grid adapter that also owns the current selection; mSelectPos starts at 0, so the first
     * package stays selected until the user taps another.
     */
    class PayInfoAdapter(context: Context) :
        DataListAdapter<SkuPayInfo>(context) {
        private var mSelectPos = 0
        /**
         * Callers must pass an index that lies within datas, because selectItem indexes datas with
         * it directly.
         */
        fun setSelectedPosition(position: Int) {
            mSelectPos = position
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(Int::class.java, View::class.java, ViewGroup::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(position, convertView, parent),
                        cs,
                        this,
                        thunder,
                        false,
                        18848
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf<Any?>(position, convertView, parent),
                        cs,
                        this,
                        thunder,
                        false,
                        18848
                    ) as View
                }
            }

            // Recycles rows: a new row gets a ViewHolder stored in its tag, and a reused row gets
            // its holder back from that tag, so findViewById runs once per row view.
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.item_query_pay_plans, parent, false)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                view = convertView
            }

            // Marks only the row at mSelectPos as selected; the grid click handler calls
            // notifyDataSetChanged so that this line runs again for every visible row.
            holder.root.isSelected = mSelectPos == position
            val item = getItem(position)
            holder.tvTitle.text = item.name
            // A price that fails to convert or format leaves the price text empty instead of
            // throwing out of getView.
            try {
                holder.tvPrice.text = "¥" + PoundageFormatter.formatPrice(item.price.toLong())
            } catch (e: Exception) {
                holder.tvPrice.text = ""
            }
            // A non-empty promotion_mode shows the original price struck through and anti-aliased;
            // an empty one hides the original price.
            if (!TextUtils.isEmpty(item.promotion_mode)) {
                try {
                    holder.tvOriginPrice.text =
                        "¥" + PoundageFormatter.formatPrice(item.original_price.toLong())
                } catch (e: Exception) {
                    holder.tvOriginPrice.text = ""
                }
                holder.tvOriginPrice.paintFlags =
                    Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            } else {
                holder.tvOriginPrice.visibility = View.GONE
            }
            // A non-empty promotion_mode_name sets the tag text and also makes the original price
            // visible, while an empty one hides the tag. For example, an item with both fields set
            // shows its price, the struck-through original price and the tag.
            if (!TextUtils.isEmpty(item.promotion_mode_name)) {
                holder.tvOriginPrice.visibility = View.VISIBLE
                holder.tvPreferentialTag.text = item.promotion_mode_name
            } else {
                holder.tvPreferentialTag.visibility = View.GONE
            }
            return view
        }

        /**
         * Returns the package at mSelectPos; on an empty list this index read fails, and the read
         * in loadData sits inside a try for that case.
         */
        val selectItem: SkuPayInfo
            get() {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 18849)) {
                    return ThunderUtil.drop(
                        arrayOf<Any?>(),
                        null,
                        this,
                        thunder,
                        false,
                        18849
                    ) as SkuPayInfo
                }

                return datas[mSelectPos]
            }

        /**
         * Caches the five child views of one grid cell, so getView looks them up only once per row
         * view.
         */
        class ViewHolder(view: View) : AbsViewHolder(view) {
            val root: View = view.findViewById(R.id.layout_item)
            val tvTitle: TextView = view.findViewById(R.id.tv_title)
            val tvPrice: TextView = view.findViewById(R.id.tv_price)
            val tvOriginPrice: TextView = view.findViewById(R.id.tv_origin_price)
            val tvPreferentialTag: TextView = view.findViewById(R.id.tv_preferential_tag)

            /**
             * Each nested class has its own static thunder; while it is null, every check in that
             * class falls through to the normal code.
             */
            companion object {
                @JvmField
                var thunder: Thunder? = null
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        /**
         * Argument key under which the caller passes the remaining count shown in tv_times.
         */
        const val KEY_REMAIN_TIMES = "key_remain_times"

        @JvmField
        var thunder: Thunder? = null
    }
}
