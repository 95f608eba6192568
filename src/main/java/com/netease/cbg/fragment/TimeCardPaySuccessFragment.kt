/*
 * Shows the screen after a time-card payment succeeds. It inflates the result layout, reports the
 * success to PayHelper, wires a continue button that reopens the home and pay screens, and shows a
 * banner advertisement when one is available. Every lifecycle method and click handler first
 * checks the shared static thunder: when it is set and ThunderUtil.canDrop accepts the call, the
 * work is handed to ThunderUtil.drop or dropVoid and the fragment's own logic is skipped.
 * onCreateView must supply the layout before onViewCreated looks up its views by id.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.common.AdvertiseLauncher
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Advertise
import com.netease.cbg.pay.PayHelper
import com.netease.cbg.common.TrackerHelper
import com.netease.cbg.tracker.action.Action
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.activities.TimeCardPayActivity
import com.netease.cbg.statis.ClickActions

class TimeCardPaySuccessFragment : CbgBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val thunder = thunder
        // canDrop and drop receive the same arguments, types, receiver, flag and number, so the
        // View returned by drop stands in for the inflated layout.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(inflater, container, savedInstanceState),
                arrayOf<Class<*>?>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                this,
                thunder,
                false,
                16647
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(inflater, container, savedInstanceState),
                arrayOf<Class<*>?>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                this,
                thunder,
                false,
                16647
            ) as View
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_time_card_pay_result,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(view, savedInstanceState),
                arrayOf<Class<*>?>(View::class.java, Bundle::class.java),
                this,
                thunder,
                false,
                16648
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(view, savedInstanceState),
                arrayOf<Class<*>?>(View::class.java, Bundle::class.java),
                this,
                thunder,
                false,
                16648
            )
            return
        }
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("支付成功")
        // This runs on every view creation, so recreating the view reports the success again.
        PayHelper.onPaySuccess(activityBase)

        val btnContinue = findViewById<View>(R.id.btn_continue)
        btnContinue.setOnClickListener {
            val clickThunder = Companion.thunder
            // Unlike the lifecycle checks, the click handlers pass the fragment as the first
            // argument, with a null receiver and a true flag.
            if (clickThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        this, it
                    ), arrayOf<Class<*>?>(TimeCardPaySuccessFragment::class.java, View::class.java), null, clickThunder, true, 16649
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        this, it
                    ), arrayOf<Class<*>?>(TimeCardPaySuccessFragment::class.java, View::class.java), null, clickThunder, true, 16649
                )
                return@setOnClickListener
            }
            CrashReporter.getInstance().traceClick(it, ClickActions.TIME_CARD_CONTINUE_PAY)
            val context = context
            // Once the fragment is detached, context is null and the click does nothing, not even
            // finishing the activity.
            if (context != null) {
                // Home is started first and the pay screen second, so the pay screen opens on top
                // with home beneath it, and then the current activity closes.
                HomeActivity.start(context)
                context.startActivity(Intent(this.context, TimeCardPayActivity::class.java))
                activity?.finish()
            }
        }

        // The non-null assertion throws if productFactory is null, after the continue button is
        // already wired. With no advertisement, iv_banner keeps its layout state and gets no
        // listener.
        val advertise = productFactory!!.productAdvertiseLoader.paySuccessAdvertise()
        if (advertise != null) {
            val bannerView = findViewById(R.id.iv_banner) as ImageView
            ImageLoader.getInstance().load(ImageLoader.ImageRequest(bannerView, advertise.icon))
            bannerView.setOnClickListener {
                val clickThunder = Companion.thunder
                if (clickThunder != null && ThunderUtil.canDrop(
                        arrayOf<Any?>(
                            this, advertise, it
                        ),
                        arrayOf<Class<*>?>(TimeCardPaySuccessFragment::class.java, Advertise::class.java, View::class.java),
                        null,
                        clickThunder,
                        true,
                        16650
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(
                            this, advertise, it
                        ),
                        arrayOf<Class<*>?>(TimeCardPaySuccessFragment::class.java, Advertise::class.java, View::class.java),
                        null,
                        clickThunder,
                        true,
                        16650
                    )
                    return@setOnClickListener
                }
                AdvertiseLauncher.getInstance().launch(context, advertise)
            }
            // Exposure is traced once per view creation when an ad exists, without waiting for the
            // image to load.
            TrackerHelper.get().trace(Action("ad_exposure", advertise.title, true).addParam("ad_id", advertise.id))
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
