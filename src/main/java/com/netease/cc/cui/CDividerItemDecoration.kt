/*
 * Separates RecyclerView items with a divider drawable. getItemOffsets reserves room after each
 * item, and onDraw paints the divider into that room for each visible child the optional filter
 * accepts. With orientation VERTICAL, a bar goes below each item and spans the list width. Any
 * other value puts a bar at each item's right that spans its height. While divider is null,
 * nothing is drawn and no space is reserved.
 */
package com.netease.cc.cui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


class CDividerItemDecoration : RecyclerView.ItemDecoration() {

    private var orientation = 0
    private var divider: GradientDrawable? = null
    private var bounds: Rect? = null
    private var filter: DividerFilter? = null

    private var decorationOptions: DecorationOptions? = null

    /**
     * The filter gets the adapter position, not the child index; with no filter every child gets a
     * divider.
     */
    private fun shouldDrawChild(parent: RecyclerView, child: Int): Boolean =
        filter?.shouldDraw(parent, parent.getChildAdapterPosition(parent.getChildAt(child))) ?: true


    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        // With clipToPadding, the bars span only the padded area and are clipped to it, so they
        // stay out of the padding; otherwise they span the whole parent.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top, parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        for (i in 0 until parent.childCount) {
            if (shouldDrawChild(parent, i)) {
                drawRightDivider(parent, i, top, bottom, canvas)
            }
        }
        canvas.restore()
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // save and restore keep the clip from carrying over to later drawing on the same canvas.
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        for (i in 0 until parent.childCount) {
            if (shouldDrawChild(parent, i)) {
                drawBottomDivider(parent, i, left, right, canvas)
            }
        }
        canvas.restore()
    }

    protected fun drawRightDivider(
        parent: RecyclerView, position: Int, top: Int, bottom: Int, canvas: Canvas
    ) {
        val child = parent.getChildAt(position)
        // Bounds include decorations and margins, so the divider ends at the far edge of the
        // reserved offset: a bounds.right of 300 with a 2px divider gives left 298 and right 300.
        parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds!!)
        // Adding translationX keeps the divider moving with an item while it is translated.
        val right: Int = bounds!!.right + Math.round(child.translationX)
        val left: Int = right - divider!!.intrinsicWidth
        divider!!.setBounds(left, top, right, bottom)
        divider!!.draw(canvas)
    }

    protected fun drawBottomDivider(
        parent: RecyclerView, position: Int, left: Int, right: Int, canvas: Canvas
    ) {
        val child = parent.getChildAt(position)
        parent.getDecoratedBoundsWithMargins(child, bounds!!)
        val bottom: Int = bounds!!.bottom + Math.round(child.translationY)
        // Same along y: a bottom of 480 with a 1px divider gives top 479.
        val top = bottom - divider!!.intrinsicHeight
        divider!!.setBounds(left, top, right, bottom)
        divider!!.draw(canvas)
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        if (divider == null) {
            // Rect's index-set assigns left, top, right and bottom, so this clears every offset.
            outRect[0, 0, 0] = 0
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (decorationOptions != null) {
                throw NullPointerException()
            }
            // Vertical lists reserve the divider's height below each item; horizontal ones reserve
            // its width at the right.
            outRect[0, 0, 0] = divider!!.intrinsicHeight
        } else {
            if (decorationOptions != null) {
                throw NullPointerException()
            } else {
                outRect[0, 0, divider!!.intrinsicWidth] = 0
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    interface DividerFilter {
        fun shouldDraw(parent: RecyclerView, position: Int): Boolean
    }

    interface DecorationOptions

    companion object {


    }

}
