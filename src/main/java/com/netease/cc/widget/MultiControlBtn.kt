/*
 * An image button that shows one of four configs (mic, unmic, share or call) and, when the panel
 * is on, opens a popup on long press with two more buttons. selectConfig binds a config to this
 * view and fills the two popup buttons with the other choices. Each view stores its config as a
 * tag, and click handlers read that tag back when clicked. The popup buttons are lateinit and set
 * only in the popup's layout callback, so a matching selectConfig branch needs that callback to
 * have run first.
 */
package com.netease.cc.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.netease.cc.cui.tip.CCustomTip
import com.netease.cc.sdkwrapper.R
import com.netease.cc.utils.ScreenUtils

class MultiControlBtn @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Icons and listeners for one mode: this view uses panelEnabledIcon or panelIcon (panel on),
     * else alternateIcon or fallbackIcon; popup buttons use mainIcon or plainIcon.
     */
    class ControlConfig {
        var plainIcon: Drawable? = null
        var panelIcon: Drawable? = null
        var mainIcon: Drawable? = null
        var alternateIcon: Drawable? = null
        /** 主要点击事件 */
        var primaryClickListener: View.OnClickListener? = null
        /** 次要点击事件 */
        var secondaryClickListener: View.OnClickListener? = null
        /** 开启面板时的图标 */
        var panelEnabledIcon: Drawable? = null
        var fallbackIcon: Drawable? = null
    }

    /** 麦配置 */
    var micConfig: ControlConfig? = null

    /** 取消麦配置 */
    var unMicConfig: ControlConfig? = null

    /** 分享配置 */
    var shareConfig: ControlConfig? = null

    /** 私信配置 */
    var callConfig: ControlConfig? = null

    /** 是否开启面板 */
    var enablePanel = false
        set(value) {
            field = value
            if (value) {
                setOnLongClickListener {
                    // Returning true consumes the long press, so no click follows it.
                    tip.triggerPreDraw()
                    true
                }
            } else {
                setOnLongClickListener(null)
            }
        }

    /** 设置分享私信优先显示 */
    var showShareOrCall = 1
        set(value) {
            field = value
            // Rebinds the config this view already holds, or share/call if none has been bound
            // yet, so the new choice shows at once.
            selectConfig(primaryConfig ?: shareOrCallConfig)
        }

    private val tip: CCustomTip

    /**
     * The config last bound to this view, read back from its tag.
     */
    private val primaryConfig
        get() = readConfig(this)

    /**
     * A value of 1 picks shareConfig; any other value picks callConfig.
     */
    val shareOrCallConfig
        get() = if (showShareOrCall == 1) shareConfig else callConfig

    private fun readConfig(view: View): ControlConfig? {
        // Any tag that is not a ControlConfig, including none, gives null.
        return when (val any = view.getTag(R.id.tag_config_multi_control_btn)) {
            is ControlConfig -> any
            else -> null
        }
    }

    private fun isSelfView(view: View) = view === this

    private fun bindButton(view: ImageView, c: ControlConfig?) {
        // A null config leaves the view's old icon, tag and listener in place.
        c ?: return
        view.setTag(R.id.tag_config_multi_control_btn, c)
        if (isSelfView(view)) {
            if (enablePanel) {
                view.setImageDrawable(c.panelEnabledIcon ?: c.panelIcon)
            } else {
                view.setImageDrawable(c.alternateIcon ?: c.fallbackIcon)
            }
            view.setOnClickListener {
                // Read at click time rather than captured, so a later rebind changes what this
                // click runs.
                val config = readConfig(view)
                config?.secondaryClickListener?.onClick(it)
            }
        } else {
            view.setImageDrawable(c.mainIcon ?: c.plainIcon)
            view.setOnClickListener {
                val config = readConfig(view)
                if (config != null) {
                    config.primaryClickListener?.onClick(it)
                    // The clicked config becomes this view's config and the popup is refilled
                    // around it.
                    selectConfig(config)
                }
                // Dismisses the popup even when the tag holds no config.
                tip.dismiss()
            }
        }
    }

    private lateinit var multiCtlBtn1: ImageView
    private lateinit var multiCtlBtn2: ImageView

    /** 是否交换了按钮 */
    private var swapped = false

    fun selectConfig(config: ControlConfig?) {
        bindButton(this, config)
        val shareOrCallConfig = shareOrCallConfig
        // The first matching branch wins, and a config that matches none leaves the popup buttons
        // alone. Example: picking micConfig puts unMicConfig in slot 1 and sets swapped. Picking
        // share/call afterwards keeps unMicConfig there.
        when (config) {
            micConfig -> {
                bindButton(multiCtlBtn1, unMicConfig)
                bindButton(multiCtlBtn2, shareOrCallConfig)
                swapped = true
            }
            unMicConfig -> {
                bindButton(multiCtlBtn1, micConfig)
                bindButton(multiCtlBtn2, shareOrCallConfig)
                swapped = false
            }
            shareOrCallConfig -> {
                if (swapped) bindButton(multiCtlBtn1, unMicConfig)
                else bindButton(multiCtlBtn1, micConfig)
                bindButton(multiCtlBtn2, shareOrCallConfig)
            }
        }
    }

    init {
        // The popup is anchored to this view and drawn 5 dp closer to it. Its callback captures
        // the two buttons from the inflated layout.
        tip = CCustomTip.CustomTipBuilder()
                .setPosition(0)
                .setHorizontalAlign(0)
                .anchorView(this)
                .setMarginY(-ScreenUtils.dp2px(5))
                .setLayoutResId(R.layout.layout_multi_control_panel)
                .setCallback { tip, customView ->
                    this.multiCtlBtn1 = customView.findViewById(R.id.btn_control_1)
                    this.multiCtlBtn2 = customView.findViewById(R.id.btn_control_2)
                }
                .create()
    }
}
