/*
 * Shows web content inside a CustomWebActivity with the toolbar and progress bar removed, and
 * passes app broadcasts to the page as JavaScript events. onCreate styles the system bar, adjusts
 * the views and registers messageReceiver for the game-switch and message-delete actions;
 * onDestroy unregisters it. sendBikeEvent turns each event into a cbg_send_bike script, and
 * evaluateScript runs it on the web view. The back key closes the page unless setBackBlocked(true)
 * was called. Each method first offers the call to the static Thunder through ThunderUtil and
 * skips its own body when the Thunder takes it.
 */
package com.netease.cbg.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.netease.cbg.R
import com.netease.cbg.common.CbgIntent as ActionConstants
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.BroadcastUtil
import com.netease.cbg.util.SystemBarUtil
import com.netease.cbgbase.common.ActivityStack as ActivityStackManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.xyqcbg.activities.HomeActivity

import com.netease.cbg.util.ErrorReporter

import com.netease.cbg.util.ResourceColors

import java.net.URLEncoder

import org.json.JSONObject

class FlutterWebActivity : CustomWebActivity() {

    /**
     * While false, the back key finishes the activity directly; set through setBackBlocked.
     */
    private var backBlocked = false

    /**
     * 收到广播后把对应事件转发给网页
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Uses receiverPatchThunder with the receiver object as target, separate from the
            // activity's patchThunder.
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
                    12744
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
                    12744
                )
            } else {
                // Broadcasts arriving after finish() and intents without an action are ignored.
                // Unlike the entry activity, a game switch here sends the event without any login
                // check and never closes the page.
                if (!isFinishing && !TextUtils.isEmpty(intent.action)) {
                    if (TextUtils.equals(
                            intent.action,
                            ActionConstants.ACTION_SWITCH_GAME
                        )
                    ) {
                        sendBikeEvent("switch_game_success_event", null)
                        // Same rule as the entry activity: with more than 3 activities on the
                        // stack, for example 4, HomeActivity and the message category page are
                        // opened.
                        val isGame = ActivityStackManager.getInstance().getActivityCount()
                        if (isGame > 3) {
                            HomeActivity.launch(context)
                            MessageCategoryActivity.openMessageCategoryActivity(context)
                        }
                    } else if (TextUtils.equals(
                            intent.action,
                            ActionConstants.ACTION_DELETE_MESSAGE
                        )
                    ) {
                        // A delete-message broadcast only notifies the page; nothing else changes
                        // here.
                        sendBikeEvent("delete_message", null)
                    }
                }
            }
        }
    }

    private fun setupViews() {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12740
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12740
            )
        } else {
            // All steps share one try block, so the first exception goes to ErrorReporter and the
            // remaining steps are skipped. It is called from onCreate after super.onCreate, which
            // the view lookups depend on.
            try {
                findViewById<View>(R.id.layout_toolbar).setVisibility(View.GONE)
                getWebHolder().mView
                    .setBackgroundColor(
                        ResourceColors.getColor(
                            mWebView.context, R.color.white
                        )
                    )
                // The progress bar is removed from the web holder's container rather than hidden.
                getWebHolder().getContainer().removeView(findViewById(R.id.comm_progress_bar))
                SystemBarUtil.fitStatusBarHeight(findViewById(R.id.status_bar_view))
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    private fun registerReceiver() {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12739
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12739
            )
        } else {
            // One receiver handles both actions; onReceive tells them apart by the intent action.
            BroadcastUtil.registerReceiver(
                context,
                messageReceiver,
                ActionConstants.ACTION_SWITCH_GAME,
                ActionConstants.ACTION_DELETE_MESSAGE
            )
        }
    }

    /*
      * 通过js把事件发送给网页
      * @param eventId 事件id
      * @param data json格式的参数
      */
    private fun sendBikeEvent(eventId: String, data: JSONObject?) {
        if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf(eventId, data),
                arrayOf(
                    String::class.java,
                    JSONObject::class.java
                ),
                this,
                patchThunder,
                false,
                12742
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(eventId, data),
                arrayOf(
                    String::class.java,
                    JSONObject::class.java
                ),
                this,
                patchThunder,
                false,
                12742
            )
        } else {
            // Example: {"a":"b c"} is URL-encoded as %7B%22a%22%3A%22b+c%22%7D, and the + that
            // URLEncoder writes for a space is then turned into %20.
            var data_encoded: String? = null
            if (data != null) {
                data_encoded = URLEncoder.encode(data.toString(), "utf8")
                data_encoded = data_encoded.replace("+", "%20")
            }
            // With null data the %s prints null, giving
            // javascript:cbg_send_bike('delete_message',null) for a delete broadcast.
            val script = String.format(
                "javascript:cbg_send_bike('%s',%s);",
                eventId, data_encoded
            )
            // Posting queues the evaluation on the web view's UI thread, after any work already
            // queued there.
            mWebView.post py@{
                evaluateScript(this, script)
            }
        }
    }

    /**
     * Only stores the flag; onKeyDown reads it on the next key press.
     */
    fun setBackBlocked(blocked: Boolean) {
        backBlocked = blocked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (patchThunder != null &&
            ThunderUtil.canDrop(arrayOf(savedInstanceState),
                arrayOf(
                    Bundle::class.java),
                this,
                patchThunder,
                false,
                12737
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(savedInstanceState),
                arrayOf(
                    Bundle::class.java),
                this,
                patchThunder,
                false,
                12737
            )
        } else {
            LogHelper.log("time_log", "onCreate- time-> " + System.currentTimeMillis())
            super.onCreate(savedInstanceState)
            SystemBarUtil.applySystemBar(this)
            // Views are adjusted and the receiver registered only after the base activity and
            // system bar are set up.
            setupViews()
            registerReceiver()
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
                12738
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls(0),
                null as Array<Class<*>?>?,
                this,
                patchThunder,
                false,
                12738
            )
        } else {
            // The base class is torn down first, then messageReceiver is removed.
            super.onDestroy()
            BroadcastUtil.unregisterReceiver(this, messageReceiver)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (patchThunder != null &&
            ThunderUtil.canDrop(
                arrayOf(keyCode, event),
                arrayOf(
                    Int::class.javaPrimitiveType,
                    KeyEvent::class.java
                ),
                this,
                patchThunder,
                false,
                12741
            )
        ) {
            ThunderUtil.drop(
                arrayOf(keyCode, event),
                arrayOf(
                    Int::class.javaPrimitiveType,
                    KeyEvent::class.java
                ),
                this,
                patchThunder,
                false,
                12741
            ) as Boolean
        } else {
            // An unblocked back key closes the page and reports the key as handled; a blocked back
            // key, and any other key, goes to CustomWebActivity's own handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && !backBlocked) {
                finish()
                return true
            }
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Both Thunder fields default to null, which keeps every method on its normal path.
     */
    companion object {
        @JvmField
        var patchThunder:Thunder? = null
        var receiverPatchThunder:Thunder? = null

        private fun evaluateScript(activity: FlutterWebActivity,
                                   script: String) {
            // This is a companion function, so the check passes null as the target and true as the
            // flag, unlike the instance methods, which pass this and false.
            if (patchThunder != null &&
                ThunderUtil.canDrop(arrayOf(activity, script),
                    arrayOf(
                        FlutterWebActivity::class.java,
                        String::class.java
                    ),
                    null as Any?,
                    patchThunder,
                    true,
                    12743
                )
            ) {
                ThunderUtil.dropVoid(arrayOf(activity, script),
                    arrayOf(
                        FlutterWebActivity::class.java,
                        String::class.java
                    ),
                    null as Any?,
                    patchThunder,
                    true,
                    12743
                )
            } else {
                // The result callback is null, so any value the script returns is ignored.
                activity.mWebView.evaluateJavascript(script, null)
            }
        }
    }
}
