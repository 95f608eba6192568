/*
 * An AppCompatButton subclass with no added behaviour, constructible from code or XML.
 */
package com.netease.cc.cui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {


}
