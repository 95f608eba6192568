/*
 * Combines a CInnerSlidingTabStrip, two edge gradient views and a "more" image, all inflated from
 * one layout, and passes most settings through to the inner strip. Settings are read from XML
 * attributes in init or from a style resource in setStyle. Edge gradients follow the inner strip's
 * scroll position through a listener that exists only while edgeGradient is true. The more image
 * is re-checked on every layout and shown only when the tab row is wider than the space the image
 * leaves. The padding, first-padding, alignment and scroll-offset setters, and setStyle, call
 * refreshTabs to repopulate the inner strip; setTabCreator, setTabIndicatorDrawer, setViewPager
 * and setTabDataAdapter do not.
 */
package com.netease.cc.cui.slidingbar

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.netease.cc.cui.R
import com.netease.cc.utils.ScreenUtils

/**
 * 功能描述：通用slidingTabStrip
 *
 */
class CSlidingTabStrip @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The four child views are lateinit and assigned in init straight after inflation. The
     * edgeGradient and showMore setters touch them, so those setters must not run before the
     * findViewById calls.
     */
    private lateinit var innerStrip: CInnerSlidingTabStrip
    private lateinit var leftGradient: View
    private lateinit var rightGradient: View
    private lateinit var moreImage: ImageView

    /**
     * Read straight from the inner strip on each access; this class keeps no copy of the position.
     */
    val currentPosition: Int
        get() = innerStrip.currentPosition

    /**
     * Setting true shows the image at once, then registers a layout listener that decides
     * visibility on every later layout. Setting false hides the image, and the listener's own
     * showMore check keeps it hidden on later layouts.
     */
    var showMore: Boolean = false
        set(value) {
            field = value

            if (field) {
                moreImage.visibility = View.VISIBLE
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {

                        if (showMore) {

                            // Compares the inner strip's first child (the tab row) with the width
                            // left after the image. Example: strip 400 px, image 40 px, row 380 px
                            // gives 380 > 360, so the image stays visible; a 300 px row hides it.
                            if (innerStrip.getChildAt(0).measuredWidth > this@CSlidingTabStrip.measuredWidth - moreImage.measuredWidth) {
                                moreImage.visibility = View.VISIBLE
                                return
                            }
                        }
                        moreImage.visibility = View.GONE
                    }
                })
            } else {
                moreImage.visibility = View.GONE
            }
        }

    /**
     * True installs a scroll listener that drives both gradients; false hides both gradients and
     * removes the listener.
     */
    private var edgeGradient: Boolean = true
        set(value) {
            field = value
            if (field) {
                innerStrip.onTabScrollChangeListener = object : OnTabScrollChangeListener {
                    override fun onTabScrollChange(
                        tab: CInnerSlidingTabStrip, scrollX: Int, oldScrollX: Int
                    ) {
                        leftGradient.apply {
                            visibility = if (scrollX != 0 && edgeGradient) View.VISIBLE else View.INVISIBLE
                        }

                        rightGradient.apply {
                            // The right gradient hides only at maximum scroll, which is the row
                            // width minus the strip width. Example: a 1000 px row in a 400 px
                            // strip hides it at scrollX 600; the left gradient hides only at
                            // scrollX 0.
                            visibility = if (scrollX != tab.getChildAt(0).width - tab.width && edgeGradient) View.VISIBLE else View.INVISIBLE
                        }
                    }
                }
            } else {
                rightGradient.visibility = View.INVISIBLE
                leftGradient.visibility = View.INVISIBLE
                innerStrip.onTabScrollChangeListener = null
            }

        }

    /**
     * Inflation and view lookup come first because the property setters called below use these
     * views.
     */
    init {
        inflate(context, R.layout.c_sliding_tab_strip, this)
        innerStrip = findViewById(R.id.baseSlidingTabStrip)
        leftGradient = findViewById(R.id.slidingTabStripLeftGradient)
        rightGradient = findViewById(R.id.slidingTabStripRightGradient)
        moreImage = findViewById(R.id.slidingTabStripMore)

        // All attributes are read from one TypedArray, which is recycled in the finally block even
        // if a read throws.
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CSlidingTabStrip)
        try {
            edgeGradient = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_edgeGradient, true)
            showMore = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_showMore, false)
            innerStrip.tabAlignment = a.getInt(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabAlignment, 0)
            innerStrip.showIndicator = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_showIndicator, true)

            // A missing or unrecognised creator name leaves the inner strip's existing creator in
            // place, unlike setStyle, which falls back to CTitleTabCreator.
            when (a.getString(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabCreator)) {
                "CTitleTabCreator" -> {
                    innerStrip.tabCreator = CTitleTabCreator()
                }
                "CRimTitleTabCreator" -> {
                    innerStrip.tabCreator = CRimTitleTabCreator()
                }
                "CRedPointTitleTabCreator" -> {
                    innerStrip.tabCreator = CRedPointTitleTabCreator()
                }
                "CTagTitleTabCreator" -> {
                    innerStrip.tabCreator = CTagTitleTabCreator()
                }
                "CSecondTitleTabCreator" -> {
                    innerStrip.tabCreator = CSecondTitleTabCreator()
                }
            }

            // gradientWidth, which defaults to 36 dp, is the fallback for both per-side widths, so
            // each side can override it separately.
            var defaultGradientWidth =
                a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientWidth, ScreenUtils.dp2px(36))

            defaultGradientWidth = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientWidth, ScreenUtils.dp2px(36))
            setGradientWidths(
                a.getDimensionPixelOffset(
                    R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientLeftWidth, defaultGradientWidth
                ), a.getDimensionPixelOffset(
                    R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientRightWidth, defaultGradientWidth
                )
            )

            // 默认深色为不透明白色，浅色为透明白色
            var defaultLeftRightLeftColor = a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientDarkColor, 0xFFFFFFFF.toInt())
            // The four colour stops fall back to these values. The left gradient runs from the
            // dark colour at the outer edge to the light colour inward, and the right gradient
            // mirrors it, so both fade toward the tabs.
            var defaultLeftRightRightColor = a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientLightColor, 0x00FFFFFF)
            var defaultRightLeftLeftColor = a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientLightColor, 0x00FFFFFF)
            var defaultRightLeftRightColor = a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientDarkColor, 0xFFFFFFFF.toInt())

            setGradientColors(
                a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientLeftLeftColor, defaultLeftRightLeftColor),
                a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientLeftRightColor, defaultLeftRightRightColor),
                a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientRightLeftColor, defaultRightLeftLeftColor),
                a.getColor(R.styleable.CSlidingTabStrip_c_slidingTabStrip_gradientRightRightColor, defaultRightLeftRightColor)
            )

            // The fixed_height attribute defaults to false and is passed to the inner strip's
            // setWrapHeight.
            innerStrip.setWrapHeight(a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_fixed_height, false))
            // 是否启用平滑滚动
            innerStrip.smoothScroll = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_smoothScroll, false)
            // Each padding read falls back to the inner strip's current value, so an absent
            // attribute keeps whatever default the inner strip already has.
            innerStrip.tabFirstPaddingLeft =
                a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabFirstPaddingLeft, innerStrip.tabFirstPaddingLeft)
            // 同时设置左右内边距（优先级低于单个）
            innerStrip.tabPaddingLeft = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingLeftRight, innerStrip.tabPaddingLeft)
            // Each per-side read below falls back to the value just written here. Swapping the
            // order would make the combined left/right value override the per-side ones.
            innerStrip.tabPaddingRight = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingLeftRight, innerStrip.tabPaddingRight)
            // 单独设置左侧内边距（优先级高于左右）
            innerStrip.tabPaddingLeft = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingLeft, innerStrip.tabPaddingLeft)

            // 单独设置右侧内边距（优先级高于左右）
            innerStrip.tabPaddingRight = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingRight, innerStrip.tabPaddingRight)

            // 单独设置顶部内边距
            innerStrip.tabPaddingTop = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingTop, innerStrip.tabPaddingTop)

            // 单独设置底部内边距
            innerStrip.tabPaddingBottom = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingBottom, innerStrip.tabPaddingBottom)

            // 设置tabScrollOffset
            innerStrip.tabScrollOffset = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabScrollOffset, innerStrip.tabScrollOffset)
        } finally {
            a.recycle()
        }
    }

    /**
     * Replaces both edge backgrounds with two-stop LEFT_RIGHT linear gradients. The first colour
     * of each pair sits at that view's left edge.
     */
    fun setGradientColors(leftLeftColor: Int, leftRightColor: Int, rightLeftColor: Int, rightRightColor: Int) {
        val leftColors = intArrayOf(leftLeftColor, leftRightColor)
        val rightColors = intArrayOf(rightLeftColor, rightRightColor)
        leftGradient.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, leftColors).apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
        rightGradient.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rightColors).apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }

    }

    /**
     * 设置渐变宽度
     */
    fun setGradientWidths(leftWidth: Int, rightWidth: Int) {
        // The modified params are assigned back to layoutParams so that the view requests a new
        // layout. This relies on the inflated views already having layout params.
        leftGradient.apply {
            layoutParams = layoutParams.apply {
                width = leftWidth
            }
        }
        rightGradient.apply {
            layoutParams = layoutParams.apply {
                width = rightWidth
            }
        }
    }

    /**
     * 刷新
     */
    fun refreshTabs() {
        // Rebuilds the tabs through the inner strip's populateTabs(true).
        innerStrip.populateTabs(true)
    }

    /**
     * 动态设置宽度
     */
    fun setGradientWidth(gradientWidth: Int) {
        // Applies one width to both the left and right gradient.
        setGradientWidths(gradientWidth, gradientWidth)
    }

    /**
     * Only hands the pager to the inner strip; no refresh is triggered here.
     */
    fun setViewPager(viewPager: ViewPager) {
        innerStrip.viewPager = viewPager
    }

    fun setOnShowMoreClickListener(listener: OnClickListener?) {
        moreImage.setOnClickListener(listener)
    }

    fun setOnTabClickListener(onTabClickListener: OnTabClickListener?) {
        this.innerStrip.onTabClickListener = onTabClickListener
    }

    fun setShowMoreDrawableId(@DrawableRes resId: Int) {
        moreImage.setImageResource(resId)
    }

    /**
     * 设置是否启用平滑滚动
     * @param scroll 是否滚动
     */
    fun setSmoothScroll(scroll: Boolean) {
        this.innerStrip.smoothScroll = scroll
    }

    /**
     * 设置样式
     * 单个设置的属性，优先级高于左右
     */
    @Suppress("DEPRECATION")
    fun setStyle(@StyleRes style: Int) {
        // Unlike init, attributes missing from the style reset edgeGradient, showMore, alignment,
        // showIndicator and smoothScroll to fixed defaults instead of keeping current values.
        // Paddings and scroll offset still fall back to current values. Gradient widths, gradient
        // colours and fixed_height are not read here.
        val a: TypedArray = context.obtainStyledAttributes(style, R.styleable.CSlidingTabStrip)

        try {
            edgeGradient = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_edgeGradient, true)
            showMore = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_showMore, false)
            innerStrip.tabAlignment = a.getInt(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabAlignment, 0)
            innerStrip.showIndicator = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_showIndicator, true)

            // A missing or unknown creator name falls back to CTitleTabCreator, so every call to
            // setStyle replaces the creator.
            innerStrip.tabCreator = a.getString(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabCreator)?.let {
                return@let when (it) {
                    "CTitleTabCreator" -> {
                        CTitleTabCreator()
                    }
                    "CRimTitleTabCreator" -> {
                        CRimTitleTabCreator()
                    }
                    "CRedPointTitleTabCreator" -> {
                        CRedPointTitleTabCreator()
                    }
                    "CTagTitleTabCreator" -> {
                        CTagTitleTabCreator()
                    }
                    "CSecondTitleTabCreator" -> {
                        CSecondTitleTabCreator()
                    }
                    else -> {
                        CTitleTabCreator()
                    }
                }
            } ?: CTitleTabCreator()

            // 是否启用平滑滚动
            innerStrip.smoothScroll = a.getBoolean(R.styleable.CSlidingTabStrip_c_slidingTabStrip_smoothScroll, false)

            innerStrip.tabFirstPaddingLeft =
                a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabFirstPaddingLeft, innerStrip.tabFirstPaddingLeft)

            // 同时设置左右内边距（优先级低于单个）
            innerStrip.tabPaddingLeft = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingLeftRight, innerStrip.tabPaddingLeft)
            innerStrip.tabPaddingRight = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingLeftRight, innerStrip.tabPaddingRight)

            // 单独设置左侧内边距（优先级高于左右）
            innerStrip.tabPaddingLeft = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingLeft, innerStrip.tabPaddingLeft)

            // 单独设置右侧内边距（优先级高于左右）
            innerStrip.tabPaddingRight = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingRight, innerStrip.tabPaddingRight)

            // 单独设置顶部内边距
            innerStrip.tabPaddingTop = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingTop, innerStrip.tabPaddingTop)

            // 单独设置底部内边距
            innerStrip.tabPaddingBottom = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabPaddingBottom, innerStrip.tabPaddingBottom)

            // 单独设置滚动偏移量
            innerStrip.tabScrollOffset = a.getDimensionPixelSize(R.styleable.CSlidingTabStrip_c_slidingTabStrip_tabScrollOffset, innerStrip.tabScrollOffset)

        } finally {
            a.recycle()
        }
        // Runs after the array is recycled, so the tabs are rebuilt once with all the new values
        // in place.
        refreshTabs()

    }

    fun setTabAlignment(alignment: Int) {
        this.innerStrip.tabAlignment = alignment
        refreshTabs()

    }

    /**
     * Unlike the padding setters, this does not call refreshTabs.
     */
    fun setTabCreator(tabCreator: TabCreator) {
        this.innerStrip.tabCreator = tabCreator
    }

    fun setTabDataAdapter(tabDataAdapter: TabDataAdapter?) {
        innerStrip.tabDataAdapter = tabDataAdapter
    }

    fun setTabFirstPaddingLeft(tabFirstPaddingLeft: Int) {
        this.innerStrip.tabFirstPaddingLeft = tabFirstPaddingLeft
        refreshTabs()

    }

    fun setTabIndicatorDrawer(tabIndicatorDrawer: TabIndicatorDrawer) {
        this.innerStrip.tabIndicatorDrawer = tabIndicatorDrawer
    }

    fun setTabPaddingBottom(tabPaddingBottom: Int) {
        this.innerStrip.tabPaddingBottom = tabPaddingBottom
        refreshTabs()

    }

    fun setTabPaddingLeft(tabPaddingLeft: Int) {
        this.innerStrip.tabPaddingLeft = tabPaddingLeft
        refreshTabs()
    }

    /**
     * Writes the same value to both sides, replacing any separate left or right padding set
     * earlier.
     */
    fun setTabPaddingLeftRight(tabPaddingLeftRight: Int) {
        this.innerStrip.tabPaddingLeft = tabPaddingLeftRight
        this.innerStrip.tabPaddingRight = tabPaddingLeftRight
        refreshTabs()
    }

    fun setTabPaddingRight(tabPaddingRight: Int) {
        this.innerStrip.tabPaddingRight = tabPaddingRight
        refreshTabs()

    }

    fun setTabPaddingTop(tabPaddingTop: Int) {
        this.innerStrip.tabPaddingTop = tabPaddingTop
        refreshTabs()

    }

    fun setTabScrollOffset(tabScrollOffset: Int) {
        this.innerStrip.tabScrollOffset = tabScrollOffset
        refreshTabs()
    }

    /**
     * Public callback for tab clicks. It is stored on the inner strip through
     * setOnTabClickListener.
     */
    interface OnTabClickListener {
        fun onTabClick(view: View, position: Int, title: String, tabData: Any?)
    }

    /**
     * Internal callback used only by the edgeGradient setter to follow the inner strip's scroll.
     */
    internal interface OnTabScrollChangeListener {
        fun onTabScrollChange(tab: CInnerSlidingTabStrip, scrollX: Int, oldScrollX: Int)
    }

}
