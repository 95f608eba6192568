/*
 * Bottom sheet dialog fragment that shows a web page with an optional title. Arguments targetUrl,
 * targetHeight and title are read in onViewCreated, after onCreateView has inflated the layout,
 * and initView then applies them to the views. onStart sets up the sheet behavior so entering the
 * dragging state is answered with a request to expand.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.R
import com.netease.cbgbase.web.CustomWebView
import com.netease.cbg.web.WebHookHelper
import com.netease.cbgbase.utils.DimenUtil

@SuppressLint("InflateParams")
class RoundWebPopWindow : BottomSheetDialogFragment() {
    /**
     * Filled from arguments in onViewCreated; null before then, which the getters below also
     * return.
     */
    private var targetUrl: String? = null
    private var targetHeight: Int? = null
    private var title: String? = null

    private fun initView() {
        // The hook dispatcher is attached before the URL is loaded further down.
        view?.findViewById<CustomWebView>(R.id.equip_desc_webview)?.run {
            setWebHookDispatcher(WebHookHelper.createDispatcher(this))
        }
        view?.findViewById<TextView>(R.id.publish_dialog_title)?.run {
            // A null or empty title hides the title view.
            if (TextUtils.isEmpty(title)) {
                visibility = View.GONE
            } else {
                text = title
                visibility = View.VISIBLE
            }
        }
        view?.findViewById<WebView>(R.id.equip_desc_webview)?.run {
            targetUrl?.let {
                this.loadUrl(it)
            }
            // Hides any soft keyboard tied to the web view's window.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // The height argument is in dp; a missing argument reads as 0 from getInt, which keeps
            // the layout's own height.
            targetHeight?.let {
                if (it > 0) {
                    layoutParams.height = DimenUtil.dp(it)
                    this.layoutParams = layoutParams
                }
            }
        }

        view?.findViewById<View>(R.id.publish_round_layout)?.run {
            visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_round_web, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Looks up the Material sheet container by design_bottom_sheet; the !! below throws if the
        // dialog or that view is absent.
        val bottomSheet =
            dialog?.findViewById<View?>(R.id.design_bottom_sheet) as FrameLayout?
        val behavior: BottomSheetBehavior<FrameLayout?> = BottomSheetBehavior.from(bottomSheet!!)
        behavior.setBottomSheetCallback(SheetStateListener(behavior))
        // Auto peek height lets the library pick the collapsed height.
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO)
    }

    fun getTargetUrl() = targetUrl

    fun getTitle() = title

    fun getTargetHeight() = targetHeight

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        targetUrl = requireArguments().getString("targetUrl")
        targetHeight = requireArguments().getInt("targetHeight")
        title = requireArguments().getString("title")
        initView()
    }

    private class SheetStateListener(private val behavior: BottomSheetBehavior<FrameLayout?>) :
        BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Each transition into dragging is answered by requesting the expanded state.
         */
        override fun onStateChanged(view: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        /**
         * Slide progress is ignored.
         */
        override fun onSlide(view: View, slideOffset: Float) {
        }
    }
}
