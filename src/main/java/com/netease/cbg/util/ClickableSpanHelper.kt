/*
 * Wraps the whole text in one ClickableSpan that forwards the tapped view to onClick.
 */
package com.netease.cbg.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** Text that runs an action when tapped (in a TextView with LinkMovementMethod). */
object ClickableSpanHelper {
    fun createClickableText(text: String, onClick: (View) -> Unit, underline: Boolean): CharSequence =
        SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(widget)

                override fun updateDrawState(ds: TextPaint) {
                    // The default drawing applies link colour and underline first; the flag then
                    // sets the underline either way.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underline
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
