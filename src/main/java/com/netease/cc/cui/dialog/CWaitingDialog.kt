/*
 * A dialog whose show() does nothing until the ON_CREATE callback has set created, and whose
 * dismiss() can be put off on a main-thread handler until minShowTime milliseconds have passed
 * since the time show() recorded.
 */
package com.netease.cc.cui.dialog

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.netease.cc.cui.dialog.BaseDialog

class CWaitingDialog protected constructor() : BaseDialog(null), LifecycleObserver {

    private var lifecycle: Lifecycle? = null

    private var created = false
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var minShowTime = 0
    private var showTimeMillis: Long = 0

    private var style = 0

    @Override
    override fun getStyle(): Int {
        return style
    }

    /**
     * When minShowTime is set and too little time has passed, this re-posts itself for the
     * remainder. For example, minShowTime 500 and a gap of 200 retries after 300 ms.
     */
    override fun dismiss() {
        if (minShowTime != 0) {
            val gap = System.currentTimeMillis() - showTimeMillis
            //未达到最短显示时长时，延迟到时长满足后再关闭
            if (gap < minShowTime) {
                handler.postDelayed({ dismiss() }, minShowTime - gap)
                return
            }
        }
        // Dropping every pending callback keeps a deferred retry from firing after the real
        // dismissal.
        handler.removeCallbacksAndMessages(null)
        lifecycle?.removeObserver(this)
        if (created) {
            super.dismiss()
        }
    }

    @Override
    override fun show() {
        // Before ON_CREATE, show is ignored and no timestamp is taken.
        if (!created) return
        super.show()
        showTimeMillis = System.currentTimeMillis()
        onShowComplete()
    }

    private fun onShowComplete() {
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    internal fun onCreate() {
        created = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun onDestroy() {
        // dismiss runs while created is still true, so that super.dismiss executes when no delay
        // applies.
        dismiss()
        created = false
    }
}
