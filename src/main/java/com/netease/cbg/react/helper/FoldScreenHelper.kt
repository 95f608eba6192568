/*
 * Detects real screen-size changes, such as a fold screen being opened or closed, and tells the
 * React Native side through CbgReactNativeManager.sendEvent. init records a baseline width and
 * height in companion fields shared by every instance. onConfigurationChanged then either checks
 * at once or, for landscape, checks after 200 ms and only while the app is in the foreground.
 * checkSizeChange compares the new size against the baseline with a 10% threshold, posts the event
 * 100 ms later when it is exceeded, and then stores the new size as the next baseline.
 */
package com.netease.cbg.react.helper

import android.content.Context
import android.content.res.Configuration
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.RnDebugLog
import com.netease.cbgbase.common.ActivityStack as AppLifecycleManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.HandlerUtil
import com.netease.cbgbase.utils.ScreenUtil
import kotlin.math.abs
import kotlin.math.min

public class FoldScreenHelper {
    public companion object {
        /**
         * Baseline size from the last init or checkSizeChange. It is kept in the companion, so all
         * instances compare against the same values.
         */
        private var lastWidth: Int = 0
        private var lastHeight: Int = 0

        /**
         * Read by every guarded method except isScreenSizeChanged; when it is null, each method
         * goes straight to its normal body.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Only isScreenSizeChanged reads this field instead of thunder.
         */
        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Runs 200 ms after a landscape configuration change. In the background nothing is
         * checked, so the baseline keeps its older values until the next check.
         */
        private fun onDelayedSizeCheck(helper: FoldScreenHelper, context: Context) {
            val thunder = thunder
            if (thunder != null) {
                val parameterTypes = arrayOf<Class<*>>(
                    FoldScreenHelper::class.java,
                    Context::class.java
                )
                // When canDrop accepts, dropVoid handles the call with the same arguments and id,
                // and the method returns without running its own body; the other guarded methods
                // follow the same pattern.
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(helper, context),
                        parameterTypes, null,
                        thunder, true, 10088
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(helper, context),
                        parameterTypes,
                        null,
                        Companion.thunder, true, 10088
                    )
                    return
                }
            }
            ThunderUtil.canTrace(10088)
            if (AppLifecycleManager.getInstance().isForeground()) {
                RnDebugLog.log(true) { "checkSizeChange: foreground" }
                helper.checkSizeChange(context)
            } else {
                RnDebugLog.log(true) { "checkSizeChange: background" }
            }
        }

        private fun notifyFoldScreenChanged() {
            val thunder = thunder
            if (thunder != null) {
                if (ThunderUtil.canDrop(
                        arrayOf<Any>(),
                        null, null,
                        thunder, true, 10089
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any>(),
                        null, null,
                        Companion.thunder, true, 10089
                    )
                    return
                }
            }
            ThunderUtil.canTrace(10089)
            // Posted 100 ms after detection by checkSizeChange, so by the time it runs the
            // baseline already holds the new size.
            CbgReactNativeManager.sendEvent("fold_screen_changed")
        }

        /**
         * 检测屏幕尺寸是否真的发生了变化
         */
        fun isScreenSizeChanged(context: Context): Boolean {
            val thunder = companionThunder
            if (thunder != null) {
                val parameterTypes = arrayOf<Class<*>>(
                    Context::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(context),
                        parameterTypes, this, thunder, false, 10090
                    )
                ) {
                    // Whatever drop returns is cast to Boolean and becomes this method's result.
                    return ThunderUtil.drop(
                        arrayOf<Any?>(context),
                        parameterTypes, this,
                        companionThunder, false, 10090
                    ) as Boolean
                }
            }
            ThunderUtil.canTrace(10090)
            val currentWidth: Int = ScreenUtil.getWidth(context)
            val currentHeight: Int = ScreenUtil.getScreenHeight(context)
            // 设置一个阈值，避免细微的屏幕变化
            val threshold: Double = 0.1 // 10%

            // Each dimension counts as changed when its difference divided by the smaller of the
            // two values is above 0.1. For example, a width change from 1080 to 1200 gives 120 /
            // 1080 ≈ 0.11, so it returns true, while 1080 to 1150 gives about 0.065, so it does
            // not. A zero baseline makes that dimension's test false, so no size change is
            // reported before a baseline exists.
            return (min(currentWidth, lastWidth) > 0 &&
                    (abs(currentWidth - lastWidth) * 1.0f / min(currentWidth, lastWidth)) > threshold) ||
                    (min(currentHeight, lastHeight) > 0 &&
                            (abs(currentHeight - lastHeight) * 1.0f / min(currentHeight, lastHeight)) > threshold)
        }
    }

    private fun checkSizeChange(context: Context) {
        val thunder = thunder
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context),
                    parameterTypes, this,
                    thunder, false, 10087
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context),
                    parameterTypes, this,
                    Companion.thunder, false, 10087
                )
                return
            }
        }
        ThunderUtil.canTrace(10087)
        val currentWidth: Int = ScreenUtil.getWidth(context)
        val currentHeight: Int = ScreenUtil.getScreenHeight(context)
        LogHelper.d("FoldScreenHelper", "checkSizeChange: $currentWidth, $currentHeight")
        // This must run before lastWidth and lastHeight are overwritten below, or it would compare
        // the new size with itself and never report a change.
        val isChanged: Boolean = isScreenSizeChanged(context)
        if (isChanged) {
            HandlerUtil.getMainHandler().postDelayed({ notifyFoldScreenChanged() }, 100L)
        }
        lastWidth = currentWidth
        lastHeight = currentHeight
    }

    public fun onConfigurationChanged(context: Context, newConfig: Configuration) {
        val thunder = thunder
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(
                Context::class.java,
                Configuration::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context, newConfig),
                    parameterTypes, this,
                    thunder, false, 10086
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context, newConfig),
                    parameterTypes, this,
                    Companion.thunder, false, 10086
                )
                return
            }
        }
        ThunderUtil.canTrace(10086)
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Only landscape changes wait 200 ms and are
        // gated on the foreground; all other orientations are checked immediately.
        if (newConfig.orientation == 2) {
            HandlerUtil.getMainHandler().postDelayed(Runnable { onDelayedSizeCheck(this, context) }, 200L)
        } else {
            checkSizeChange(context)
        }
    }

    /**
     * Seeds the baseline. Without it, the first check sees zero and reports no change, but still
     * records the size for later comparisons.
     */
    public fun init(context: Context) {
        val thunder = thunder
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context),
                    parameterTypes, this,
                    thunder, false, 10085
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context),
                    parameterTypes, this,
                    Companion.thunder, false, 10085
                )
                return
            }
        }
        ThunderUtil.canTrace(10085)
        lastWidth = ScreenUtil.getWidth(context)
        lastHeight = ScreenUtil.getScreenHeight(context)
        LogHelper.d("FoldScreenHelper", "init: " + lastWidth + ", " + lastHeight)
    }
}
