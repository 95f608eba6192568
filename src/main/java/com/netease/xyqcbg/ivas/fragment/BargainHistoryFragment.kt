/*
 * Shows the signed-in account's remaining query counts, lists of free and paid query entries built
 * from the product's advertise config, and an optional banner, and opens the rules, record, pay
 * and query pages from their taps. Setup follows the fragment lifecycle: onCreateView inflates the
 * layout, onViewCreated binds the lateinit views and registers a change observer,
 * onActivityCreated fills the static content, and each onResume calls loadData. mDataIsInvalid is
 * shared between the observer and loadData, so the counts are fetched again only on the first
 * resume, after a failed load or after a change event. Each method, listener and comparator first
 * offers its call to ThunderUtil when the static thunder is set, and returns right away if
 * ThunderUtil takes it.
 */
package com.netease.xyqcbg.ivas.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.AccountManager
import com.netease.cbg.common.AdvertiseLauncher
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.ToolsAndServerItem
import com.netease.cbg.http.cbgapi.IvasApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.AdTracker
import com.netease.cbg.models.Advertise
import com.netease.cbgbase.image.ImageLoader
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbgbase.utils.ToastUtils as ToastUtil
import com.netease.cbg.activities.WebActivity as CustomWebActivity
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.RatioFrameLayout
import com.netease.xyqcbg.ivas.InterceptView
import com.netease.xyqcbg.widget.VerticalItem
import kotlin.comparisons.compareValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.netease.cbg.statis.ClickActions

class BargainHistoryFragment : CbgBaseFragment() {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Starts true so the first onResume fetches the counts. It is set false only after a parsed
     * response, and set back to true by the change observer, so the next onResume fetches again.
     */
    private var mDataIsInvalid = true
    /**
     * Total remaining times from the last successful load, 0 until then; both routes to the pay
     * page pass it on as "key_remain_times".
     */
    private var totalAvailTimes: Int = 0

    /**
     * All of these lateinit views are bound in initView, so initData and loadData must not run
     * before it.
     */
    private lateinit var tvUrs: TextView
    private lateinit var ivQuestion: ImageView
    private lateinit var layoutRecordQuery: LinearLayout
    private lateinit var layoutRulesInstruction: LinearLayout
    private lateinit var mAdvertiseBanner: ImageView
    private lateinit var tvBuyTimes: TextView
    private lateinit var tvSendTimes: TextView
    private lateinit var tvTimes: TextView
    private lateinit var tvDesc: TextView
    private lateinit var mAdvertiseConatiner: RatioFrameLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When thunder is set and ThunderUtil.canDrop accepts this call's arguments, parameter
        // types, instance and id, the call goes to ThunderUtil.dropVoid (or drop, whose result is
        // returned) and the body below is skipped. The same guard opens every method here.
        if (thunder != null) {
            val _args = arrayOf(view, savedInstanceState)
            val _parameters : Array<Class<*>> = arrayOf(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, 18806)) {
                ThunderUtil.dropVoid(_args, _parameters, this,thunder, false, 18806)
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initEvent and before onActivityCreated calls initData, because
        // it binds the lateinit fields those steps use.
        setupToolbar()
        setTitle("成交查询")
        setDisplayHomeAsUpEnabled(true)
        initView()
        initEvent()
    }

    /**
     * Runs after onViewCreated, so the views bound in initView are ready when initData fills them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (thunder != null) {
            val _args = arrayOf(savedInstanceState)
            val _parameters : Array<Class<*>> = arrayOf(Bundle::class.java)
            if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, 18807)) {
                ThunderUtil.dropVoid(_args, _parameters, this,thunder, false, 18807)
                return
            }
        }
        super.onActivityCreated(savedInstanceState)
        initData()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (thunder != null) {
            val _args = arrayOf(inflater, container, savedInstanceState)
            val _parameters : Array<Class<*>> = arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, 18805)) {
                return ThunderUtil.drop(_args, _parameters, this,thunder, false, 18805) as View
            }
        }
        // Inflated with no parent; the returned view is what the fragment later finds its children
        // in through findViewById.
        return LayoutInflater.from(context).inflate(R.layout.fragment_bargain_history, null)
    }

    /**
     * loadData runs on every resume, but it returns at once unless mDataIsInvalid is true, so
     * coming back to the page does not refetch unchanged counts.
     */
    override fun onResume() {
        if (thunder != null) {
            val _args = arrayOf<Any>()
            val hookId: Int = 18811
            if (ThunderUtil.canDrop(_args, null,this,thunder, false, hookId)) {
                ThunderUtil.dropVoid(_args, null, this,thunder, false, hookId)
                return
            }
        }
        super.onResume()
        loadData()
    }

    /**
     * Fills the parts that do not change while the page is open: the account name, the free and
     * paid query entries, and the banner.
     */
    private fun initData() {
        if (thunder != null) {
            val _args = arrayOf<Any>()
            val hookId: Int = 18810
            if (ThunderUtil.canDrop(_args, null, this,thunder,false, hookId)) {
                ThunderUtil.dropVoid(_args, null,this,thunder, false, hookId)
                return
            }
        }
        tvUrs?.text = AccountManager.getCurrentUrs()
        val layout_free_query = findViewById<FlowLayout>(R.id.layout_free_query);
        val layout_paid_query = findViewById<FlowLayout>(R.id.layout_paid_query);
        val context = context

        // With no context neither flow layout gets any entries. Each item's view is added in the
        // sorted order returned by the list builders.
        if (context != null) {
            getFreeQueryList(context).forEach {
                layout_free_query.addView(it.view)
            };
            getPaidQueryList(context).forEach {
                layout_paid_query.addView(it.view)
            }
        };

        // A null banner config hides the whole banner container. Otherwise the icon is loaded into
        // the banner, a tap hands the same Advertise to AdvertiseLauncher, and one exposure event
        // is tracked each time initData runs.
        val advertiseBannerData: Advertise? = getNonNullProductFactory().advertiseConfig.bargainHistoryBanner;
        if (advertiseBannerData == null) {
            mAdvertiseConatiner.visibility = View.GONE
        } else {
            mAdvertiseConatiner.visibility = View.VISIBLE
            ImageLoader.getInstance().display(mAdvertiseBanner, advertiseBannerData.icon);
            mAdvertiseBanner.setOnClickListener(View.OnClickListener { view ->
                if (thunder != null) {
                    // Listener guards pass null in place of the instance and true as the flag,
                    // with the captured objects placed first in the argument array.
                    val _args = arrayOf<Any>(this, advertiseBannerData, view)
                    val _parameters : Array<Class<*>> = arrayOf(BargainHistoryFragment::class.java, Advertise::class.java, View::class.java)
                    val hookId: Int = 18822
                    if (ThunderUtil.canDrop(_args, _parameters, null, thunder, true, hookId)) {
                        ThunderUtil.dropVoid(_args, _parameters, null, thunder, true, hookId)
                        return@OnClickListener
                    }
                }
                AdvertiseLauncher.getInstance().launch(this@BargainHistoryFragment.context, advertiseBannerData);
            });
            CrashReporter.getInstance().trackEvent(AdTracker.createExposureAction(advertiseBannerData));
        }
    }

    /**
     * Asks whether to top up when the remaining times run out. The first listener is for the
     * confirm button and the second for the decline button; each click is tracked with its button
     * text.
     */
    private fun showNotEnoughDialog() {
        if (thunder != null) {
            val _args = arrayOf<Any>()
            val hookId: Int = 18814
            if (ThunderUtil.canDrop(_args, null, this,thunder,false, hookId)) {
                ThunderUtil.dropVoid(_args, null,this,thunder, false, hookId)
                return
            }
        }
        DialogUtil.showConfirmDialog(context, "您的剩余查询次数不足，是否立即补充", "立即补充", "暂不", { dialog: DialogInterface, which: Int ->
            if (thunder != null) {
                val _args = arrayOf<Any>(this, dialog, which)
                val _parameters : Array<Class<*>> = arrayOf(BargainHistoryFragment::class.java, DialogInterface::class.java, Int::class.java)
                val hookId: Int = 18824
                if (ThunderUtil.canDrop(_args, _parameters, null,thunder,true, hookId)) {
                    ThunderUtil.dropVoid(_args, _parameters,null,thunder, true, hookId)
                    return@showConfirmDialog
                }
            }
            // The dialog is dismissed before the pay page opens. totalAvailTimes is the value from
            // the last load, so if no load has succeeded yet the pay page gets 0.
            dialog.dismiss()
            val args = Bundle()
            args.putInt("key_remain_times", totalAvailTimes)
            ContainerActivity.showFragment(context, BargainHistoryPayFragment::class.java, args)
            CrashReporter.getInstance().trackEvent(ClickActions.NOT_ENOUGH_DIALOG.clone().withParam("text", "立即补充"))
        }, { dialog: DialogInterface, which: Int ->
            if (thunder != null) {
                val _args = arrayOf<Any>(dialog,which)
                val _parameters : Array<Class<*>> = arrayOf(DialogInterface::class.java, Int::class.java)
                val hookId: Int = 18825
                if (ThunderUtil.canDrop(_args, _parameters, null,thunder,true, hookId)) {
                    ThunderUtil.dropVoid(_args, _parameters,null,thunder, true, hookId)
                    return@showConfirmDialog
                }
            }
            // The decline path only records the click; the dialog does not dismiss itself here.
            CrashReporter.getInstance().trackEvent(ClickActions.NOT_ENOUGH_DIALOG.clone().withParam("text", "暂不"))
        }
        )
    }

    /**
     * Registers the observer that marks the counts as stale, tied to this fragment.
     */
    private fun initEvent() {
        if (thunder != null) {
            val _args = arrayOf<Any>()
            val hookId: Int = 18808
            if (ThunderUtil.canDrop(_args, null, this,thunder,false, hookId)) {
                ThunderUtil.dropVoid(_args, null,this,thunder, false, hookId)
                return
            }
        }
        // The event payload is not read; any "trade_history_query_times_change" event just sets
        // the flag. No fetch starts here, so the new counts appear on the next onResume.
        BikeHelper.observe("trade_history_query_times_change", this, {
            if (thunder != null) {
                val _args = arrayOf<Any>(this, it)
                val _parameters : Array<Class<*>> = arrayOf(BargainHistoryFragment::class.java, String::class.java)
                val hookId: Int = 18817
                if (ThunderUtil.canDrop(_args, _parameters, null,thunder,true, hookId)) {
                    ThunderUtil.dropVoid(_args, _parameters,null,thunder, true, hookId)
                    return@observe
                }
            }
            mDataIsInvalid = true
        });
    }

    /**
     * Binds the lateinit fields and wires the taps. layout_times_container is the description that
     * ivQuestion opens and that the root intercept closes.
     */
    private fun initView() {
        if (thunder != null) {
            val _args = arrayOf<Any>()
            val hookId: Int = 18809
            if (ThunderUtil.canDrop(_args, null, this, thunder,false, hookId)) {
                ThunderUtil.dropVoid(_args, null, this, thunder,false, hookId)
                return
            }
        }

        // tv_urs is looked up through a different R class than the other ids, so that id must
        // exist in the inflated layout under that package.
        tvUrs = findViewById(com.netease.xy2cbg.R.id.tv_urs)
        ivQuestion = findViewById(R.id.iv_question)
        layoutRecordQuery = findViewById(R.id.layout_record_query)
        layoutRulesInstruction = findViewById(R.id.layout_rules_instructions)
        mAdvertiseBanner = findViewById(R.id.iv_advertise_banner)
        tvBuyTimes = findViewById(R.id.tv_buy_times)
        tvSendTimes = findViewById(R.id.tv_send_times)
        tvTimes = findViewById(R.id.tv_times)
        tvDesc = findViewById(R.id.tv_desc)
        mAdvertiseConatiner = findViewById(R.id.layout_banner)

        val layout = findViewById<LinearLayout>(R.id.layout_times_container)
        // The root must be an InterceptView; the non-null assertion throws if the layout has no
        // view with this id.
        val rootView: InterceptView = findViewById(R.id.rootView)!!
        // A touch on the page first hides the expanded times description
        rootView.setIntercept(object : () -> Boolean {
            override fun invoke(): Boolean {
                if (thunder != null) {
                    val _args = arrayOf<Any>()
                    val hookId: Int = 18827
                    if (ThunderUtil.canDrop(_args, null, this,thunder,false, hookId)) {
                        return ThunderUtil.drop(_args, null, this,thunder, false, hookId) as Boolean
                    }
                }

                // Returning true only when it has just hidden the description lets that first
                // touch go to closing it; while the description is hidden, false leaves touches to
                // pass through as usual.
                if (layout.visibility == View.VISIBLE) {
                    layout.visibility = View.GONE
                    return true
                }
                return false
            }
        })
        // Opens the rules page in the web activity with the URL from the product's url config and
        // a fixed title.
        layoutRulesInstruction.setOnClickListener(View.OnClickListener { view ->
            if (thunder != null) {
                val _args = arrayOf<Any>(this, view)
                val _parameters : Array<Class<*>> = arrayOf(BargainHistoryFragment::class.java, View::class.java)
                val hookId: Int = 18818
                if (ThunderUtil.canDrop(_args, _parameters, null, thunder,true, hookId)) {
                    ThunderUtil.dropVoid(_args, _parameters, null, thunder,true, hookId)
                    return@OnClickListener
                }
            }
            var intent = Intent(activity, CustomWebActivity::class.java)
            intent.putExtra("key_param_url", getNonNullProductFactory().urlConfig.bargainHistoryRules.url)
            intent.putExtra("key_param_title", "历史成交查询说明页")
            activity?.startActivity(intent)
        })
        // Opens the record page inside ContainerActivity with no arguments.
        layoutRecordQuery.setOnClickListener(View.OnClickListener { view ->
            if (thunder != null) {
                val _args = arrayOf<Any>(this, view)
                val _parameters : Array<Class<*>> = arrayOf(BargainHistoryFragment::class.java, View::class.java)
                val hookId: Int = 18819
                if (ThunderUtil.canDrop(_args, _parameters, null, thunder,true, hookId)) {
                    ThunderUtil.dropVoid(_args, _parameters, null, thunder,true, hookId)
                    return@OnClickListener
                }
            }
            ContainerActivity.showFragment(context, RecordContainerFragment::class.java)
        })
        // Only shows the description; hiding it is left to the root intercept above.
        ivQuestion.setOnClickListener(View.OnClickListener { view ->
            if (thunder != null) {
                val _args = arrayOf<Any>(layout, view)
                val _parameters : Array<Class<*>> = arrayOf(LinearLayout::class.java, View::class.java)
                val hookId: Int = 18820
                if (ThunderUtil.canDrop(_args, _parameters, null, thunder,true, hookId)) {
                    ThunderUtil.dropVoid(_args, _parameters, null, thunder,true, hookId)
                    return@OnClickListener
                }
            }
            layout.visibility = View.VISIBLE
        })

        // Same target and argument as the confirm button of showNotEnoughDialog, but tracked as a
        // click on this view.
        findViewById<TextView>(R.id.tv_go_to_pay_page).setOnClickListener(View.OnClickListener { view ->
            if (thunder != null) {
                val _args = arrayOf<Any>(this, view)
                val _parameters : Array<Class<*>> = arrayOf(BargainHistoryFragment::class.java, View::class.java)
                val hookId: Int = 18821
                if (ThunderUtil.canDrop(_args, _parameters, null, thunder,true, hookId)) {
                    ThunderUtil.dropVoid(_args, _parameters, null, thunder,true, hookId)
                    return@OnClickListener
                }
            }
            val args = Bundle()
            args.putInt("key_remain_times", totalAvailTimes)
            ContainerActivity.showFragment(context, BargainHistoryPayFragment::class.java, args)
            CrashReporter.getInstance().trackClick(view, ClickActions.GO_TO_PAY_PAGE.clone().withText("补充次数"))
        })
    }

    /**
     * The root of paid_query_fragment_item_layout must be a VerticalItem, or the cast throws; both
     * the free and the paid lists build their items with it.
     */
    private fun createView(context: Context): VerticalItem {
        if (thunder != null) {
            val _args = arrayOf<Any>(context)
            val _parameters : Array<Class<*>> = arrayOf(Context::class.java)
            val hookId: Int = 18816
            if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, hookId)) {
                return ThunderUtil.drop(_args, _parameters,this ,thunder, false, hookId) as VerticalItem
            }
        }
        return LayoutInflater.from(context).inflate(R.layout.paid_query_fragment_item_layout, null, false) as VerticalItem
    }

    /**
     * Builds one VerticalItem per free-query advertise, wraps each with its sort number, and
     * returns them in ascending sort order. A null advertise config or null list yields an empty
     * list.
     */
    private fun getFreeQueryList(context: Context): List<ToolsAndServerItem> {
        if (thunder != null) {
            val _args = arrayOf<Any>(context)
            val _parameters : Array<Class<*>> = arrayOf(Context::class.java)
            val hookId: Int = 18815
            if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, hookId)) {
                return ThunderUtil.drop(_args, _parameters,this ,thunder, false, hookId) as List<ToolsAndServerItem>
            }
        }

        val list: MutableList<ToolsAndServerItem> = mutableListOf();
        getNonNullProductFactory().advertiseConfig?.freeQueryAdvertises?.forEach {
            var view: VerticalItem = createView(context);
            view.setSupportChangeSkin(false)
            view.setTitle(it.title);
            view.setIconUrl(VerticalItem.IconUrl.getFromAdvertise(it));
            // A tap opens the advertise URL in the web activity, with the advertise title followed
            // by a fixed suffix as the page title, and tracks the click with that title.
            view.setOnClickListener(View.OnClickListener { clickedView ->
                if (thunder != null) {
                    val _args = arrayOf<Any>(this, it, context, clickedView)
                    val _parameters : Array<Class<*>> = arrayOf(BargainHistoryFragment::class.java, Advertise::class.java, Context::class.java, View::class.java)
                    val hookId: Int = 18826
                    if (ThunderUtil.canDrop(_args, _parameters, null,thunder,true, hookId)) {
                        ThunderUtil.dropVoid(_args, _parameters,null,thunder, true, hookId)
                        return@OnClickListener
                    }
                }
                val intent = Intent(activity, CustomWebActivity::class.java);
                intent.putExtra("key_param_url", it.url);
                intent.putExtra("key_param_title", "${it.title}查询");
                context.startActivity(intent);
                CrashReporter.getInstance().trackClick(clickedView, ClickActions.FREE_QUERY_ITEM.clone().withText(it.title));
            });
            // Advertises without "sort_number" in extraConfig get 1000 and so sort after those
            // that set a smaller value.
            var toolsAndServerItem: ToolsAndServerItem = ToolsAndServerItem(view, it.extraConfig.optInt("sort_number", 1000), it, true);
            list.add(toolsAndServerItem);
        }
        // Ascending by sort number: entries with 5, none and 20 come out as 5, 20, 1000. sortWith
        // keeps equal numbers in config order, so every unsorted entry stays in the order the
        // config gave.
        if (list.size > 1) {
            list.sortWith(object : Comparator<ToolsAndServerItem> {
                override fun compare(o1: ToolsAndServerItem, o2: ToolsAndServerItem): Int {
                    if (thunder != null) {
                        val _args = arrayOf<Any>(o1, o2)
                        val _parameters : Array<Class<*>> = arrayOf(Any::class.java, Any::class.java)
                        val hookId: Int = 18832
                        if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, hookId)) {
                            return ThunderUtil.drop(_args, _parameters,this ,thunder, false, hookId) as Int
                        }
                    }

                    return compareValues(o1.sortNumber, o2.sortNumber);
                }
            });
        };
        return list;
    }

    /**
     * Builds the paid-query entries like getFreeQueryList, with the same sort-number default and
     * ordering. Taps go to AdvertiseLauncher instead of the web activity.
     */
    private fun getPaidQueryList(context: Context): List<ToolsAndServerItem> {
        if (thunder != null) {
            val _args = arrayOf<Any>(context)
            val _parameters : Array<Class<*>> = arrayOf(Context::class.java)
            val hookId: Int = 18813
            if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, hookId)) {
                return ThunderUtil.drop(_args, _parameters,this ,thunder, false, hookId) as List<ToolsAndServerItem>
            }
        }

        val list: MutableList<ToolsAndServerItem> = mutableListOf();
        getNonNullProductFactory().advertiseConfig?.paidQueryAdvertises?.forEach {
            var view: VerticalItem = createView(context);
            view.setSupportChangeSkin(false)
            // Only paid entries fix the title width at 5 ems; free entries keep the item's
            // default.
            view.setTitleTvEms(5);
            view.setTitle(it.title);
            view.setIconUrl(VerticalItem.IconUrl.getFromAdvertise(it));
            view.setOnClickListener(View.OnClickListener { clickedView ->
                if (thunder != null) {
                    val _args = arrayOf<Any>(context, it, clickedView)
                    val _parameters : Array<Class<*>> = arrayOf(Context::class.java, Advertise::class.java, View::class.java)
                    val hookId: Int = 18823
                    if (ThunderUtil.canDrop(_args, _parameters, null,thunder, true, hookId)) {
                        ThunderUtil.dropVoid(_args, _parameters, null,thunder, true, hookId)
                        return@OnClickListener
                    }
                }
                // The launcher gets the whole Advertise, so what a tap opens depends on that
                // advertise and not on a URL chosen here.
                AdvertiseLauncher().launch(context, it);
                CrashReporter.getInstance().trackClick(clickedView, ClickActions.PAID_QUERY_ITEM.clone().withText(it.title));
            });
            val toolsAndServerItem: ToolsAndServerItem = ToolsAndServerItem(view, it.extraConfig.optInt("sort_number", 1000), it, true);
            list.add(toolsAndServerItem);
        };
        if (list.size > 1) {
            list.sortWith(object : Comparator<ToolsAndServerItem> {
                override fun compare(o1: ToolsAndServerItem, o2: ToolsAndServerItem): Int {
                    if (thunder != null) {
                        val _args = arrayOf<Any>(o1, o2)
                        val _parameters : Array<Class<*>> = arrayOf(Any::class.java, Any::class.java)
                        val hookId: Int = 18831
                        if (ThunderUtil.canDrop(_args, _parameters,this,thunder, false, hookId)) {
                            return ThunderUtil.drop(_args, _parameters,this ,thunder, false, hookId) as Int
                        }
                    }
                    return compareValues(o1.sortNumber, o2.sortNumber);
                }
            });
        };
        return list;
    }

    /**
     * Fetches the query counts and writes them into the counts views. It needs initView to have
     * run first and does nothing while the data is still valid.
     */
    private fun loadData() {
        if (thunder != null) {
            val _args = arrayOf<Any>()
            val hookId: Int = 18812
            if (ThunderUtil.canDrop(_args, null, this,thunder,false, hookId)) {
                ThunderUtil.dropVoid(_args, null,this,thunder, false, hookId)
                return
            }
        }
        if (!mDataIsInvalid) {
            return
        }
        // The result is applied on the main dispatcher because it writes to views.
        GlobalScope.launch(Dispatchers.Main) {
            val data = IvasApi.getQueryTimes(getNonNullProductFactory());
            // Stops when the fragment is no longer added or has no view, so the lateinit text
            // views of a page that is gone are not written.
            if (!isAdded || view == null) return@launch
            // A null response keeps mDataIsInvalid true and shows a toast, so the next onResume
            // tries again.
            data?.let {
                // The gift and bought counts are shown as received, with "0" when a key is
                // missing; only the total is kept as a number for the pay page.
                val giveAvailTimes: String = it.optString("give_avail_times", "0")
                val normalAvailTimes: String = it.optString("normal_avail_times", "0")
                totalAvailTimes = it.optInt("total_avail_times")
                val willExpireTimes: Int = it.optInt("will_expire_times")
                val expireTimeDesc: String = it.optString("expire_time_desc")
                tvTimes.text = totalAvailTimes.toString();
                tvSendTimes.text = "赠送次数：$giveAvailTimes"
                tvBuyTimes.text = "购买次数：$normalAvailTimes"
                // With no times about to expire the description is hidden. Otherwise, for example
                // 3 times and an expiry text of 7 days, the line is built with 3 and that text.
                if (willExpireTimes == 0) {
                    tvDesc.visibility = View.GONE
                } else {
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = "其中${willExpireTimes}次将在${expireTimeDesc}后失效"
                }
                // Cleared only at the end of a successful parse, so a response that throws partway
                // through leaves the page marked stale.
                mDataIsInvalid = false
            } ?: run { ToastUtil.show(requireContext(), "数据解析异常") }
        }
    }

    /**
     * A fixed page id string for this page, the same for every instance.
     */
    override fun getPageId(): String {
        return "成交查询_主页"
    }
}
