/*
 * Hosts Flutter pages as an Android activity built on FastFlutterActivity, adding edge swipe-back,
 * a receiver for game-switch broadcasts, result forwarding for the auto-issue flow, and navigation
 * to an initial route. Each method first asks ThunderUtil.canDrop whether the static Thunder in
 * the companion should take the call. If it does, the call goes to ThunderUtil.drop or dropVoid
 * and the normal body is skipped. On the normal path, onCreate builds the swipe helper and
 * registers the receiver, onPostCreate finishes the helper setup, provideFlutterEngine makes sure
 * a shared FlutterEngineGroup exists, onFlutterUiDisplayed routes to the requested page, and
 * onDestroy unregisters the receiver. isSwipeBackDisabled is read fresh on each use, and the swipe
 * members rely on it giving the same answer it gave in onCreate.
 */
package com.netease.cbg.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.netease.cbg.autoissue.IssueWaiter
import com.netease.cbg.autoissue.OnActivityResultCallback
import com.netease.cbg.common.AccountManager
import com.netease.cbg.common.CbgIntent as ActionConstants
import com.netease.cbg.common.AutoIssueConfig
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.common.FlutterEngineState
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.fastflutter.FastFlutterActivity
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.BroadcastUtil
import com.netease.cbg.util.SystemBarUtil
import com.netease.cbgbase.common.ActivityStack as ActivityStackManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.swipe.SwipeBackHelper
import com.netease.cbgbase.swipe.SwipeBackLayout
import com.netease.cbgbase.utils.SwipeBackUtil
import com.netease.xyqcbg.activities.HomeActivity

import com.netease.cbg.common.FlutterEngineState as FlutterEngineGroupHolder

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup

/**
 * 所有flutter的入口
 * */
class FlutterEntryActivity : FastFlutterActivity() {

    /**
     * Created in onCreate only when swipe-back is enabled and null otherwise, so every !! on it
     * below sits behind an isSwipeBackDisabled check.
     */
    private var swipeBackHelper: SwipeBackHelper? = null

    /**
     * Handles ACTION_SWITCH_GAME only; it is registered in onCreate through registerReceiver and
     * removed in onDestroy.
     */
    private val loginStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Here `this` is the receiver object, not the activity, and the check uses
            // receiverPatchThunder instead of patchThunder, so receiver calls can be taken over
            // separately from activity calls.
            if (receiverPatchThunder != null &&
                ThunderUtil.canDrop(
                    arrayOf(context, intent),
                    arrayOf(
                        Context::class.java,
                        Intent::class.java
                    ),
                    this,
                    receiverPatchThunder,
                    false,
                    12736
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(context, intent),
                    arrayOf(
                        Context::class.java,
                        Intent::class.java
                    ),
                    this,
                    receiverPatchThunder,
                    false,
                    12736
                )
            } else {
                // Broadcasts that arrive after finish() has been called, or that carry no action,
                // are ignored.
                if (!isFinishing && !TextUtils.isEmpty(intent.action)) {
                    if (TextUtils.equals(
                            intent.action,
                            ActionConstants.ACTION_SWITCH_GAME
                        )
                    ) {
                        // If the user is logged in for the current product, the success event is
                        // reported; if not, this page closes itself.
                        if (AccountManager.getInstance().isLogin(ProductFactory.getCurrent())) {
                            BikeHelper.sendEvent("switch_game_success_event", null)
                            // Example: with 4 activities on the stack the count is above 3, so
                            // HomeActivity and the message category page are both opened; with 3
                            // or fewer nothing is launched.
                            val isGame = ActivityStackManager.getInstance().getActivityCount()
                            if (isGame > 3) {
                                HomeActivity.launch(context)
                                MessageCategoryActivity.openMessageCategoryActivity(context)
                            }
                        } else {
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputed on every read, never cached; it returns the Thunder result when the call is taken
     * over, otherwise SwipeBackUtil's setting.
     */
    private val isSwipeBackDisabled: Boolean
        get() =
            if (patchThunder != null &&
                ThunderUtil.canDrop(
                    arrayOfNulls(0),
                    null as Array<Class<*>?>?,
                    this,
                    patchThunder,
                    false,
                    12732
                )
            ) {
                (ThunderUtil.drop(
                    arrayOfNulls(0),
                    null as Array<Class<*>?>?,
                    this,
                    patchThunder,
                    false,
                    12732
                ) as Boolean)
            } else {
                SwipeBackUtil.isDisabled()
            }

    /**
     * Called from onCreate after the swipe setup; BroadcastUtil registers loginStateReceiver for
     * the single game-switch action.
     */
    private fun registerReceiver() {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12727
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12727
            )
        } else {
            BroadcastUtil.registerReceiver(context, loginStateReceiver, ActionConstants.ACTION_SWITCH_GAME)
        }
    }

    /**
     * When swipe-back is disabled, each call builds a new SwipeBackLayout that this class never
     * stores or attaches; otherwise it returns the helper's layout, which requires onCreate to
     * have created the helper.
     */
    fun getSwipeBackLayout(): SwipeBackLayout {
        return if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12734
            )
        ) {
            (ThunderUtil.drop(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12734
            ) as SwipeBackLayout)
        } else {
            if (isSwipeBackDisabled) {
                SwipeBackLayout(this)
            } else {
                swipeBackHelper!!.swipeBackLayout
            }
        }
    }

    /**
     * The normal path adds no engine setup of its own and only defers to FastFlutterActivity.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf<Any>(flutterEngine),
                arrayOf(
                    FlutterEngine::class.java
                ),
                this,
                patchThunder,
                false,
                12730
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any>(flutterEngine),
                arrayOf(
                    FlutterEngine::class.java
                ),
                this,
                patchThunder,
                false,
                12730
            )
        } else {
            super.configureFlutterEngine(flutterEngine)
        }
    }

    /**
     * Turns the edge-swipe gesture on or off; it does nothing when swipe-back is disabled, so
     * callers need no check of their own.
     */
    fun setSwipeEnabled(enable: Boolean) {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf(enable),
                arrayOf(
                    Boolean::class.javaPrimitiveType
                ),
                this,
                patchThunder,
                false,
                12735
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(enable),
                arrayOf(
                    Boolean::class.javaPrimitiveType
                ),
                this,
                patchThunder,
                false,
                12735
            )
        } else {
            if (!isSwipeBackDisabled) {
                getSwipeBackLayout().setEnableGesture(enable)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf(requestCode, resultCode, data),
                arrayOf(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Intent::class.java
                ),
                this,
                patchThunder,
                false,
                12731
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(requestCode, resultCode, data),
                arrayOf(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Intent::class.java
                ),
                this,
                patchThunder,
                false,
                12731
            )
        } else {
            // 这两个请求码的结果转给自动发布的全局回调
            if ((requestCode == 30600
                        || requestCode == 30601) && AutoIssueConfig.isEnabled()
            ) {
                // With no global callback registered, the result is simply passed on to super.
                val callBack: OnActivityResultCallback? = IssueWaiter.getGlobalCallBack()
                if (callBack != null) {
                    // The callback takes its arguments in the order data, resultCode, requestCode,
                    // which differs from this override's order.
                    callBack.onActivityResult(data, resultCode, requestCode)
                }
            }
            // Every result reaches the base class, including the two codes forwarded above.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf<Any?>(savedInstanceState),
                arrayOf(
                    Bundle::class.java
                ),
                this,
                patchThunder,
                false,
                12725
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(savedInstanceState),
                arrayOf(
                    Bundle::class.java
                ),
                this,
                patchThunder,
                false,
                12725
            )
        } else {
            // Logs the wall-clock time at which creation starts, under the time_log tag.
            LogHelper.log("time_log", "onCreate- time-> " + System.currentTimeMillis())
            super.onCreate(savedInstanceState)
            // System bar styling and the swipe helper are applied only after the base activity has
            // been created.
            SystemBarUtil.applySystemBar(this)
            // The swipe helper is set up only while swipe-back is enabled. The receiver
            // registration and the crash page tag below always run.
            if (!isSwipeBackDisabled) {
                swipeBackHelper = SwipeBackHelper(this)
                swipeBackHelper!!.onActivityCreate()
                // The status bar is made transparent, and on API 23 and later the light-status-bar
                // flag gives dark status icons.
                window.statusBarColor = Color.TRANSPARENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                }
            }
            registerReceiver()
            // A missing or empty page_id extra is skipped; a present one tags this activity for
            // CrashReporter.
            val pageId = intent.getStringExtra("page_id")
            if (!TextUtils.isEmpty(pageId)) {
                CrashReporter.getInstance().setPage(this, pageId)
            }
        }
    }

    override fun onDestroy() {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12726
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12726
            )
        } else {
            // The base class is torn down first, then the receiver is removed.
            super.onDestroy()
            BroadcastUtil.unregisterReceiver(this, loginStateReceiver)
        }
    }

    override fun onFlutterUiDisplayed() {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12728
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12728
            )
        } else {
            super.onFlutterUiDisplayed()
            // Navigation waits until the first Flutter frame is shown; it passes the initial_route
            // extra, or null when the intent or its extras are missing.
            getNavigator().also {
                it.navigate(
                    intent?.getExtras()?.getString(
                        "initial_route"
                    )
                )
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf<Any?>(savedInstanceState),
                arrayOf(
                    Bundle::class.java
                ),
                this,
                patchThunder,
                false,
                12733
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(savedInstanceState),
                arrayOf(
                    Bundle::class.java
                ),
                this,
                patchThunder,
                false,
                12733
            )
        } else {
            super.onPostCreate(savedInstanceState)
            // Mirrors the condition in onCreate: the helper exists only when swipe-back is
            // enabled, so this early return keeps the !! below from meeting null.
            if (isSwipeBackDisabled) {
                return
            }
            swipeBackHelper!!.onPostCreate()
        }
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf<Any>(context),
                arrayOf(
                    Context::class.java
                ),
                this,
                patchThunder,
                false,
                12729
            )
        ) {
            (ThunderUtil.drop(
                arrayOf<Any>(context),
                arrayOf(
                    Context::class.java
                ),
                this,
                patchThunder,
                false,
                12729
            ) as FlutterEngine)
        } else {
            // The group is created only on first need, with this activity as its context; later
            // calls find it and skip creation. FlutterEngineState and FlutterEngineGroupHolder are
            // two import names for the same class.
            if (!FlutterEngineState.hasEngineGroup()) {
                FlutterEngineGroupHolder.setEngineGroup(FlutterEngineGroup(this))
            }
            // The engine itself comes from FastFlutterActivity, which is reached only after the
            // group is set.
            super.provideFlutterEngine(context)
        }
    }

    companion object {
        @JvmField
        var patchThunder:Thunder? = null
        var receiverPatchThunder:Thunder? = null
    }
}
