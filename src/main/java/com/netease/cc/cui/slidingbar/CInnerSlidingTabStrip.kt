/*
 * A horizontally scrolling strip of tab views held in one LinearLayout. tabCreator builds the tabs
 * from the ViewPager or ViewPager2 adapter, and assigning a pager registers a scroll listener and
 * rebuilds them. Page scroll callbacks pass through onPageScrolledInternal to updateScroll, which
 * stores currentPosition and positionOffset, pushes per-tab progress to tabCreator, scrolls the
 * strip and invalidates. onDraw then places the indicator between the current and next tab and
 * hands the painting to tabIndicatorDrawer. Paddings and layout params are read when each tab is
 * created, so they should be set before the tabs are populated.
 */
package com.netease.cc.cui.slidingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.netease.cc.utils.ScreenUtils
import com.netease.cc.utils.ViewUtils

/**
 * 可横向滚动的tab条，跟随ViewPager/ViewPager2滚动并绘制指示器
 */
internal class CInnerSlidingTabStrip @JvmOverloads constructor(
                    context: Context,
                    attrs: AttributeSet? = null,
                    defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * tab布局位置
     */
    internal var tabAlignment = 0
        set(value) {
            // Value 2 gives the shared tabLayoutParams weight 1, so the tabs split the container
            // width. Values 0 and 1 only change gravity.
            field = value
            when (value) {
                0 -> {//默认居左
                    tabContainer.gravity = Gravity.START
                }
                1 -> {
                    tabContainer.gravity = Gravity.CENTER_HORIZONTAL
                }
                2 -> {
                    tabContainer.gravity = Gravity.CENTER_HORIZONTAL
                    tabLayoutParams.weight = 1f//占满控件宽度
                }
            }
        }

    /**
     * Set from the adapter count in populateTabs. It bounds isValidPosition and the indicator's
     * next-tab interpolation.
     */
    private var tabCount: Int = 0

    //开始位置的padding-left
    internal var tabFirstPaddingLeft = 0

    //tab左侧padding（第一个tab除外）
    internal var tabPaddingLeft = 0


    //tab右侧padding
    internal var tabPaddingRight = 0

    //tab竖向padding
    internal var tabPaddingTop = 0
    internal var tabPaddingBottom = 0

    //滚动定位时的偏移
    internal var tabScrollOffset = 0

    // 当前页
    internal var currentPosition = 0


    //当前页的偏移
    private var positionOffset = 0f

    //tab条滚动事件
    internal var onTabScrollChangeListener: CSlidingTabStrip.OnTabScrollChangeListener? = null

    //viewpager
    internal var viewPager: ViewPager? = null
        set(value) {
            // A null value is ignored, so the pager cannot be cleared here. Each non-null
            // assignment registers one more scroll listener.
            if (value != null) {
                field = value
                value.addOnPageChangeListener(ViewPagerScrollListener())
                populateTabs(false)
            }
        }

    //viewpager2
    internal var viewPager2: ViewPager2? = null
        set(value) {
            if (value != null) {
                field = value
                value.registerOnPageChangeCallback(ViewPager2ScrollListener())
                populateTabs(false)
            }
        }

    //tab数据适配器
    internal var tabDataAdapter: TabDataAdapter? = null
        set(value) {}

    //tab点击
    internal var onTabClickListener: CSlidingTabStrip.OnTabClickListener? = null

    // 平滑过渡
    internal var smoothScroll = false

    //强制高度为MATCH_PARENT
    private var wrapHeight = false


    // tab构造器
    internal var tabCreator: TabCreator = CTitleTabCreator()
        set(value) {
            field = value
            populateTabs(false)
        }

    // tab布局参数

    private val tabLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT)

    //indicator构造器
    internal var tabIndicatorDrawer: TabIndicatorDrawer = LineIndicatorDrawer(
        0xff0093fb.toInt(),
        ScreenUtils.dp2px(19),
        ScreenUtils.dp2px(4)
    )

    //显示indicator
    internal var showIndicator = true

    /**
     * -1 works as a "never scrolled" marker. The computed scroll target is clamped to at least 0,
     * so the first updateScroll after a reset always calls scrollTo.
     */
    private val defaultScrollX = -1

    private var lastScrollX: Int = defaultScrollX

    private val tabContainer: LinearLayout

    //划线画笔
    private val indicatorPaint: Paint

    init {
        // Fill-viewport stretches the container to the visible width so that the centered and
        // weighted alignments take effect. setWillNotDraw(false) is needed because a ViewGroup
        // otherwise skips onDraw, where the indicator is painted.
        isFillViewport = true
        setWillNotDraw(false)
        // 两端出边缘后不回弹
        overScrollMode = OVER_SCROLL_NEVER

        tabContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        addView(tabContainer)

        indicatorPaint = Paint()

        indicatorPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * The listener removes itself before running the action, so the action runs on the next layout
     * pass only.
     */
    private fun addOnLayoutChangeOnce(action: () -> Unit) {
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                removeOnLayoutChangeListener(this)
                action.invoke()
            }

        })
    }

    private fun addTab(position: Int, title: CharSequence?) {
        // Tabs are inserted by index, so a skipped tab blocks the rest. If title 2 is null,
        // position 3 then exceeds childCount 2, and every later tab is skipped too. A null from
        // createTab has the same effect.
        if (position > tabContainer.childCount || title == null) return


        tabCreator.createTab(context, position, title)?.let { tabView ->
            tabCreator.bindTab(tabView, position, title)
            tabView.setOnClickListener {
                // The elvis chain stops at the first pager that is non-null, trying viewPager
                // before viewPager2.
                onTabClickListener?.onTabClick(it, position, title.toString(), getTabData(position))
                viewPager?.apply {
                    this.setCurrentItem(position, smoothScroll)
                } ?: viewPager2?.apply {
                    this.setCurrentItem(position, smoothScroll)
                } ?: setCurrentItemInternal(position)
            }
            // Only the first tab takes tabFirstPaddingLeft; all others use tabPaddingLeft.
            tabView.setPadding(if (position == 0) tabFirstPaddingLeft else tabPaddingLeft,
                tabPaddingTop,
                tabPaddingRight,
                tabPaddingBottom)

            tabContainer.addView(tabView, position, tabLayoutParams)
        }

    }


    /**
     * The viewPager adapter wins over the viewPager2 adapter. With neither, there are zero tabs.
     */
    private fun getItemCount(): Int {
        viewPager?.adapter?.apply {
            return count
        }
        viewPager2?.adapter?.apply {
            return itemCount
        }
        return 0
    }


    /**
     * Example: the current tab spans 0 to 100, the next spans 100 to 160, and the offset is 0.5.
     * Then left = 0 + 100*0.5 = 50 and right = 100 + 60*0.5 = 130. The drawer receives only the
     * center, 90 + paddingLeft, and a baseline of measuredHeight minus paddingBottom.
     */
    private fun drawIndicator(canvas: Canvas) {
        var left = getTabLeft(currentPosition)
        var right = getTabRight(currentPosition)
        //有偏移时，指示器在当前tab与下一个tab之间按偏移插值
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            val nextLeft = getTabLeft(currentPosition + 1)
            val nextRight = getTabRight(currentPosition + 1)

            left += (right - left) * positionOffset
            right = nextLeft + (nextRight - nextLeft) * positionOffset
        }
        //实际是在控件中的位置
        val linePosition = (right + left) / 2 + paddingLeft
        tabIndicatorDrawer.draw(canvas, indicatorPaint, linePosition, measuredHeight.toFloat() - paddingBottom)
    }

    /**
     * For tab 0, shifting left by (tabFirstPaddingLeft - tabPaddingRight) moves the span's center
     * to the center of the area inside its paddings. With paddings 30 and 10, the left edge moves
     * 20 and the center moves 10.
     */
    private fun getTabLeft(index: Int) = getTabView(index)!!.left.toFloat().let {
        if (index == 0) it + (tabFirstPaddingLeft - tabPaddingRight) else it
    }

    private fun getTabRight(index: Int) = getTabView(index)!!.right.toFloat()

    /**
     * The offset must lie in [0, 1), the range the page callbacks report between two adjacent
     * pages.
     */
    private fun isValidPosition(position: Int, offset: Float): Boolean {
        return position >= 0 && tabCount > position && offset >= 0 && offset < 1
    }


    /**
     * An out-of-range position, for example after tabs shrink, falls back to 0. The current tab
     * gets progress 1 and every other tab 0.
     */
    private fun resetTabStates() {
        if (currentPosition >= tabContainer.childCount) {
            currentPosition = 0
        }
        for (i in 0 until tabContainer.childCount) {
            updateTabStatus(i, if (i == currentPosition) 1f else 0f, CSlidingTabStatus.LEFT_CHOOSE_RIGHT_NORMAL)
        }

    }

    /**
     * Example: position 2 with offset 0.3 gives tab 2 progress 0.7 (LEFT_NORMAL_RIGHT_CHOOSE) and
     * tab 3 progress 0.3 (LEFT_CHOOSE_RIGHT_NORMAL). An offset of 0 instead resets all tabs to a
     * clean selected state.
     */
    private fun updateScroll(position: Int, offset: Float) {
        if (!isValidPosition(position, offset)) {
            return
        }

        currentPosition = position
        positionOffset = offset
        if (offset > 0) {
            updateTabStatus(position, 1 - offset, CSlidingTabStatus.LEFT_NORMAL_RIGHT_CHOOSE)
            updateTabStatus(position + 1, offset, CSlidingTabStatus.LEFT_CHOOSE_RIGHT_NORMAL)
        } else {
            resetTabStates()
        }

        getTabView(position)?.let {

            // Example: tab left 300, width 100, offset 0.5 and tabScrollOffset 80 give 300 + 50 -
            // 80 = 270. A negative result is clamped to 0.
            val scrollX = (it.left + (offset * it.width).toInt() - tabScrollOffset).coerceAtLeast(0)

            if (scrollX != lastScrollX) {
                lastScrollX = scrollX
                scrollTo(scrollX, 0)

            }
            // This invalidates even when the scroll position did not change, because the indicator
            // still has to move with the offset.
            invalidate()
        }

    }

    fun updateTabStatus(index: Int, progress: Float, chooseStatus: CSlidingTabStatus) {
        getTabView(index)?.let {
            tabCreator.updateStatus(it, progress, chooseStatus)
        }
    }


    /**
     * Wrap height can only be switched on. Re-assigning layoutParams sends them through the
     * overridden setLayoutParams, which forces MATCH_PARENT height.
     */
    fun setWrapHeight(wrap: Boolean) {
        if (wrap) {
            wrapHeight = true
            layoutParams = layoutParams
        }
    }

    /**
     * Measuring without constraints yields the natural width of all tabs, regardless of the
     * viewport. This re-measures tabContainer as a side effect.
     */
    internal fun getContentWidth(): Int {

        val widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        tabContainer.measure(widthSpec, heightSpec)
        return tabContainer.measuredWidth
    }


    /**
     * A data value comes only from an adapter that implements TabDataProvider. If viewPager has
     * any adapter, viewPager2 is never consulted.
     */
    fun getTabData(position: Int): Any? {
        viewPager?.adapter?.let {
            return (it as? TabDataProvider)?.getTabData(position)
        }
        viewPager2?.adapter?.let {
            return (it as? TabDataProvider)?.getTabData(position)
        }
        return null
    }


    /**
     * ViewPager titles come from getPageTitle, while ViewPager2 needs a TabTitleProvider adapter.
     * A null title here makes addTab skip that tab and all after it.
     */
    fun getTabTitle(position: Int): CharSequence? {
        viewPager?.adapter?.let {
            return it.getPageTitle(position)
        }
        viewPager2?.adapter?.let {
            if (it is TabTitleProvider) {
                return it.getTabTitle(position)
            }
        }
        return null
    }

    fun getTabView(index: Int): View? {
        return tabContainer.getChildAt(index)
    }


    /**
     * Rebuilds every tab from the adapter. keepPosition keeps currentPosition, which
     * resetTabStates clamps if it is now out of range. Resetting lastScrollX and positionOffset
     * makes the next scroll update apply fully.
     */
    fun populateTabs(keepPosition: Boolean) {
        tabContainer.removeAllViews()
        if (!keepPosition) {
            currentPosition = 0
        }
        lastScrollX = defaultScrollX
        positionOffset = 0f
        tabCount = getItemCount()
        for (i in 0 until tabCount) {
            addTab(i, getTabTitle(i))
        }
        resetTabStates()

        // If a later updateScroll has left the strip at 0, onScrollChanged never fires because
        // nothing moved. This job reports that 0 position to the listener explicitly.
        ViewUtils.tryDelayJob(this) {
            if (tabContainer.getChildAt(0) != null && lastScrollX == 0) {
                onTabScrollChangeListener?.onTabScrollChange(this, 0, 0)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An invalid position or offset, for example with no tabs, skips the indicator, since
        // getTabLeft would otherwise hit a missing child.
        if (isValidPosition(currentPosition, positionOffset) && showIndicator) {
            drawIndicator(canvas)
        }
    }

    override fun onScrollChanged(newScrollX: Int, newScrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(newScrollX, newScrollY, oldScrollX, oldScrollY)
        // Only horizontal movement is forwarded to the listener.
        if (newScrollX == oldScrollX) return
        onTabScrollChangeListener?.let {
            it.onTabScrollChange(this, newScrollX, oldScrollX)
        }
    }

    private inner class ViewPagerScrollListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolledInternal(position, positionOffset)
        }
    }

    private inner class ViewPager2ScrollListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolledInternal(position, positionOffset)
        }
    }

    fun onPageScrolledInternal(position: Int, positionOffset: Float) {
        // A layout callback queued here runs updateScroll with the values captured now. Several
        // early callbacks each queue one, and they run in order on the next layout.
        if (tabContainer.left == 0 && tabContainer.right == 0
            && tabContainer.top == 0 && tabContainer.bottom == 0) {//容器尚未布局，等布局完成后再更新滚动
            addOnLayoutChangeOnce {
                updateScroll(position, positionOffset)
            }
        } else {
            updateScroll(position, positionOffset)
        }
    }

    /**
     * The return stops the viewPager2 call when a ViewPager is set. With neither pager, nothing
     * happens.
     */
    fun setCurrentItemInternal(position: Int) {
        viewPager?.apply {
            setCurrentItem(position, smoothScroll)
            return
        }
        viewPager2?.apply {
            setCurrentItem(position, smoothScroll)
        }
    }


    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // This mutates the caller's params object, replacing whatever height they asked for.
        if (wrapHeight && params != null) {
            params.height = LinearLayout.LayoutParams.MATCH_PARENT
        }
        super.setLayoutParams(params)
    }


}
