/*
 * Drives an in-layout publish panel: it wires click handlers onto views already inside the given
 * content view and fills a container with rows of entrance images built from the sub-tab list.
 * Setup is deferred with post so the container's measured width is known before item sizes are
 * computed. Action handlers record a tracker event, start their destination and call hide, which
 * only sets the content view GONE; show makes it visible again and brings it to the front. Which
 * optional rows appear depends on counts read from UserData and on product config values at the
 * moment setup runs.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.MyEquipActivity
import com.netease.cbg.activities.MyRegisterActivity
import com.netease.cbg.common.ActionRouter
import com.netease.cbg.common.TrackerHelper
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.ConfigHelper
import com.netease.cbg.models.PublishItemModel
import com.netease.cbg.activities.WebActivity as BrowserLauncher
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DimenUtil
import com.netease.cbgbase.common.TaskRunner
import com.netease.xyqcbg.common.LoginManager
import com.netease.cbg.util.ResourceColors
import com.netease.cbg.statis.ClickAction
import com.netease.cbg.common.UserData
import com.netease.xyqcbg.callback.LoginCallback

@SuppressLint("InflateParams")
class PublishTabPopWindow(
    private val activity: Activity,
    private val publishSubTabs: List<PublishItemModel>,
    private val productFactory: ProductFactory,
    private val contentView: View
) {
    /**
     * The measured width of this container sets the size of every entrance image in populateItems.
     */
    private val publishTypeContainer: LinearLayout = contentView.findViewById(R.id.publish_type_container)

    /**
     * Assigned in initView, which runs from a posted task; reading these before that task runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var undercarriageContainer: View
    private lateinit var preparePutOnSaleContainer: View

    init {
        // Posting delays setup until after layout, because before the first layout pass the
        // container width is typically 0 and populateItems would size every item from it.
        publishTypeContainer.post {
            initView()
        }
    }

    /**
     * Builds one tappable entrance image; a tap traces the click with the model's button text,
     * routes to the model's inner action, then closes the panel.
     */
    private fun createItemImage(model: PublishItemModel): ImageView {
        return ImageView(activity).apply {
            adjustViewBounds = true
            ImageLoader.get().load(this, model.sale_entrance_icon)
            setOnClickListener {
                TrackerHelper.get().trace(it, ClickAction.CLICK_PUBLISH_TAB_ITEM.clone().setText(model.btn_text))
                // 处理按钮跳转
                ActionRouter.get().open(activity, productFactory, model.jump_inner_action)
                hide()
            }
        }
    }

    /**
     * The intro divider and block are shown only when introEntrance is non-empty; the icon comes
     * from introIconAlt in dark theme and introIconNormal otherwise.
     */
    private fun updateIntroView() {
        if (!productFactory.config.introEntrance.isEmpty()) {
            contentView.findViewById<View>(R.id.publish_tab_intro_line).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.publish_tab_intro_container).run {
                visibility = View.VISIBLE
                setOnClickListener {
                    TrackerHelper.get().trace(it, ClickAction.CLICK_PUBLISH_TAB_INTRO)
                    ActionRouter.get()
                        .open(context, productFactory, productFactory.config.introEntrance.value())
                }
            }
            val iconImage = contentView.findViewById<ImageView>(R.id.publish_tab_intro_icon)
            ImageLoader.get().load(
                iconImage,
                if (ResourceColors.isDarkTheme()) productFactory.config.introIconAlt.value()
                else productFactory.config.introIconNormal.value()
            )
            contentView.findViewById<TextView>(R.id.publish_tab_intro_title).text =
                productFactory.config.introTitle.value()
            contentView.findViewById<TextView>(R.id.publish_tab_intro_sub_title).text =
                productFactory.config.introSubTitle.value()
        } else {
            contentView.findViewById<View>(R.id.publish_tab_intro_line).visibility = View.GONE
            contentView.findViewById<View>(R.id.publish_tab_intro_container).visibility = View.GONE
        }
    }

    private fun initView() {
        // Clears earlier rows so running initView again does not duplicate entries.
        publishTypeContainer.removeAllViews()
        populateItems()
        // Taps on the content view itself, where no child handles the click, close the panel.
        contentView.setOnClickListener {
            TrackerHelper.get().trace(it, ClickAction.CLICK_PUBLISH_TAB_CLOSE)
            hide()
        }
        contentView.findViewById<View>(R.id.sell_suggestion_container)
            .setOnClickListener {
                TrackerHelper.get().trace(it, ClickAction.CLICK_PUBLISH_TAB_SELL_SUGGESTION)
                val sellSuggestion = productFactory.config.sellSuggestion
                // The browser opens from the TaskRunner callback after sellSuggestion.fetch(),
                // with the product identifier appended as a query, e.g. baseUrl + "?product=" +
                // identifier.
                TaskRunner.run(sellSuggestion.fetch()) {
                    val urlPath = sellSuggestion.baseUrl() + "?product=" + productFactory.identifier
                    BrowserLauncher.openUrl(
                        it.context, urlPath, "出售锦囊"
                    )
                }
                hide()
            }
        preparePutOnSaleContainer = contentView.findViewById<View>(R.id.prepare_put_on_sale_container)
            .apply {
                setOnClickListener {
                    TrackerHelper.get().trace(it, ClickAction.CLICK_PUBLISH_TAB_PUT_ON_SALE)
                    // The register screen opens only on login success, with extras selecting
                    // register tab 2 and marking the source as the register list; hide below runs
                    // whatever the login outcome.
                    LoginManager.checkLogin(it.context, object : LoginCallback() {
                        override fun onLoginSuccess() {
                            it.context.startActivity(
                                Intent(it.context, MyRegisterActivity::class.java)
                                    .putExtra(MyRegisterActivity.KEY_SHOW_REGISTER_TAB, 2)
                                    .putExtra(MyRegisterActivity.KEY_REGISTER_FROM, "register_list")
                                    .putExtra("title", it.context.getString(R.string.register_product)),
                            )
                        }

                    })

                    hide()
                }
            }
        contentView.findViewById<RoundLinearLayout>(R.id.publish_round_layout).run {
            setRoundMode(3)
            setCornerRadius(DimenUtil.dp(16))
        }
        // Stored in a field so the off-sale visibility check further down can toggle it.
        undercarriageContainer = contentView.findViewById<View>(R.id.undercarriage_container)
            .apply {
                setOnClickListener {
                    TrackerHelper.get().trace(it, ClickAction.CLICK_PUBLISH_TAB_UNDERCARRIAGE)
                    // Opens the equipment screen directly on its off-sale tab.
                    context.startActivity(
                        Intent(context, MyEquipActivity::class.java)
                            .putExtra(MyEquipActivity.KEY_SHOW_TAB, MyEquipActivity.TAB_OFF_SALE)
                    )
                    hide()
                }
            }
        contentView.findViewById<View>(R.id.publish_dialog_close)
            .setOnClickListener {
                TrackerHelper.get().trace(it, ClickAction.CLICK_PUBLISH_TAB_CLOSE)
                hide()
            }

        // 是否有挂起的出售中商品
        if (UserData.get().prepareCount > 0 && ConfigHelper.get().isPutOnSaleEnabled(productFactory.identifier)) {
            contentView.findViewById<View>(R.id.prepare_put_on_sale_line).visibility = View.VISIBLE
            preparePutOnSaleContainer.visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(R.id.prepare_put_on_sale_line).visibility = View.GONE
            preparePutOnSaleContainer.visibility = View.GONE
        }

        // 获取下架商品
        if (UserData.get().undercarriageCount <= 0) {
            contentView.findViewById<View>(R.id.undercarriage_line).visibility = View.GONE
            undercarriageContainer.visibility = View.GONE
        } else {
            contentView.findViewById<View>(R.id.undercarriage_line).visibility = View.VISIBLE
            undercarriageContainer.visibility = View.VISIBLE
        }

        // An empty dialogTitle leaves the title the layout already has.
        if (!productFactory.config.dialogTitle.isEmpty()) {
            contentView.findViewById<TextView>(R.id.publish_dialog_title)
                .setText(productFactory.config.dialogTitle.value())
        }

        updateIntroView()
    }

    /**
     * Lays out items two per row, stepping the index by 2; an odd last item gets a full-width row,
     * and an empty list yields an empty range and no rows. Example: containerWidth 568 and divider
     * 16px give paired items (568-16)/2 = 276 wide and 276/2.48 ≈ 111 high, while a lone item is
     * 568 wide and 568/5.05 ≈ 112 high.
     */
    private fun populateItems() {
        val containerWidth = publishTypeContainer.width
        val divideWidth = DimenUtil.dp(8)
        // 1 : 2.48 280: 113(实际 111) 预设宽高比
        for (row in 0..(publishSubTabs.size - 1) step 2) {
            val isDouble = row + 1 < publishSubTabs.size

            val rowContainer = LinearLayout(activity)
            rowContainer.orientation = LinearLayout.HORIZONTAL
            // Rows after the first get 6dp of top spacing.
            if (row > 0) {
                rowContainer.setPadding(0, DimenUtil.dp(6), 0, 0)
            }
            val itemWidth = if (isDouble) (containerWidth - divideWidth) / 2 else containerWidth
            val itemHeight = if (isDouble) {
                (itemWidth / 2.48f).toInt()
            } else {
                (itemWidth / 5.05f).toInt()
            }
            // 左侧
            rowContainer.addView(
                createItemImage(publishSubTabs[row]),
                LinearLayout.LayoutParams(itemWidth, itemHeight)
            )
            if (isDouble) {
                val divideView = View(activity)
                // A blank view exactly divideWidth wide separates the pair, matching the width
                // subtracted when computing itemWidth.
                rowContainer.addView(divideView, ViewGroup.LayoutParams(divideWidth, 1))
                rowContainer.addView(
                    createItemImage(publishSubTabs[row + 1]),
                    LinearLayout.LayoutParams(itemWidth, itemHeight)
                )
            }
            // 添加一行
            publishTypeContainer.addView(rowContainer)
        }
    }

    /**
     * Only toggles visibility; views and listeners stay in place, so show can redisplay the panel
     * without rebuilding it.
     */
    fun hide() {
        contentView.visibility = View.GONE
    }

    fun show() {
        // bringToFront raises the content view above its siblings in the parent.
        contentView.visibility = View.VISIBLE
        contentView.bringToFront()
    }
}
