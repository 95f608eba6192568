/*
 * Forwards native events into the loaded page as JavaScript window events. Login and logout
 * broadcasts become cbg:login and cbg:logout, and host activity resume and stop become cbg:onshow
 * and cbg:onhide; page unloads and share start or finish are forwarded too. onActivityCreate
 * registers the lifecycle callbacks, two PageEventBus observers and the login receiver, and
 * onActivityDestroy removes the callbacks and the receiver. The companion's share helpers post to
 * PageEventBus, whose observers for that activity relay the data to the page.
 */
package com.netease.cbg.web

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.netease.cbg.common.CbgIntent as BroadcastActions
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.PageEventBus
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.StatisticsManager
import com.netease.cbg.util.UrlUtil
import com.netease.cbgbase.web.CustomWebView as BaseWebView
import com.netease.ps.unisharer.ShareProvider
import com.netease.cbg.statis.ScanAction
import org.json.JSONException
import org.json.JSONObject
import com.netease.cbg.dialog.CustomShareDialog
import com.netease.cbgbase.web.hook.BaseWebHook

class WebLifecycleHook : BaseWebHook {
    constructor() : super()

    private var activityCallbacks: com.netease.cbgbase.common.SimpleActivityLifecycleCallbacks? = null
    /**
     * Set by onLoadUrl and cleared by onPageStarted, so cbg:onunload fires once for each page
     * start that follows a loadUrl call.
     */
    private var unloadPending = false
    /**
     * Login state seen at construction; the receiver compares against it, so repeated broadcasts
     * without a real change send no event.
     */
    var isLoggedIn = LoginInformation.getInstance().isLogin()

    private val mDataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        
        override fun onReceive(context: Context, intent: Intent) {
            if (isLoggedIn != LoginInformation.getInstance().isLogin()) {
                isLoggedIn = LoginInformation.getInstance().isLogin()
                if (isLoggedIn) {
                    val params = JSONObject()
                    params.put("urs", LoginInformation.getInstance().getUrs())
                    val pf = ProductFactory.getCurrent()
                    if (null != pf) {
                        // With a role server, the server fields come from the login role, if any,
                        // followed by the common statistics params. Because JSONObject.put
                        // replaces keys, a statistics key with the same name overrides them.
                        if (pf.getConfig().usesRoleServer()) {
                            LoginInformation.getInstance().getLoginRole()?.let {
                                params.put("server_name", it.server.server_name)
                                params.put("serverid", it.server.serverid)
                            }
                            val bundle = StatisticsManager.getInstance().getCommonParams()
                            for ((key, value) in bundle) {
                                params.put(key, value)
                            }
                        } else {
                            params.put("server_name", pf.Session.getServerName())
                            params.put("serverid", pf.Session.getServerId())
                        }
                    }
                    WebLoginHelper.onLogin(context)
                    evaluateEvent("cbg:login", params)
                } else {
                    evaluateEvent("cbg:logout", null)
                }
            }
        }
    }

    private fun evaluateEvent(name: String, obj: JSONObject?) {
        // pages of url type 10 get no events
        if (UrlUtil.getUrlType(currentUrl(), null) == 10) {
            return
        }
        // The script builds an Event named by name, falling back to createEvent('HTMLEvents')
        // where window.Event is missing. It sets the event's data to obj's JSON text or to
        // undefined and dispatches it on window; for example, ("cbg:onhide", null) yields an event
        // whose data is undefined.
        val script = if (null == obj) {
            "(function(w,n,d){var e=w.Event?new Event(n):(e=document.createEvent('HTMLEvents'),e.initEvent(n,1,1),e);e.data=d;w.dispatchEvent(e);})(window,'" + name + "',void 0)"
        } else {
            "(function(w,n,d){var e=w.Event?new Event(n):(e=document.createEvent('HTMLEvents'),e.initEvent(n,1,1),e);e.data=d;w.dispatchEvent(e);})(window,'" + name + "'," + obj + ");"
        }
        return this.evaluateScript(script)
    }

    private fun evaluateScript(script: String) {
        return webView.runJavascript(script, null)
    }

    override fun onLoadUrl(s: String?) {
        unloadPending = true
        return super.onLoadUrl(s)
    }

    override fun onActivityCreate(activity: Activity) {
        super.onActivityCreate(activity)
        // These callbacks are registered on the application and so see every activity, hence the
        // check against hostActivity.
        this.activityCallbacks = object : com.netease.cbgbase.common.SimpleActivityLifecycleCallbacks() {
            
            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                if (activity == hostActivity) {
                    evaluateEvent("cbg:onshow", null)
                }
            }

            
            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                if (activity == hostActivity) {
                    evaluateEvent("cbg:onhide", null)
                }
            }
        }
        // Each observer is bound to this activity and relays every posted JSON object under its
        // bus key as the event name.
        com.netease.cbg.common.PageEventBus.observe(activity, "cbg:share:start").subscribe(object : com.netease.cbg.common.PageEventBus.Observer<JSONObject> {
            
            override fun onEvent(key: String, value: JSONObject) {
                evaluateEvent(key, value)
            }
        })
        com.netease.cbg.common.PageEventBus.observe(activity, "cbg:share:finish").subscribe(object : com.netease.cbg.common.PageEventBus.Observer<JSONObject> {
            
            override fun onEvent(key: String, value: JSONObject) {
                evaluateEvent(key, value)
            }
        })
        activity.application.registerActivityLifecycleCallbacks(this.activityCallbacks)
        com.netease.cbg.util.BroadcastUtil.registerReceiver(activity, this.mDataReceiver, BroadcastActions.ACTION_LOGIN, BroadcastActions.ACTION_LOGOUT)
    }

    override fun onActivityDestroy() {
        // cbg:onunload is sent before super.onActivityDestroy runs and before the callbacks and
        // receiver are removed.
        this.evaluateEvent("cbg:onunload", null)
        super.onActivityDestroy()
        this.hostActivity.application.unregisterActivityLifecycleCallbacks(this.activityCallbacks)
        com.netease.cbg.util.BroadcastUtil.unregisterReceiver(this.hostActivity, this.mDataReceiver)
    }

    override fun onPageStarted(string: String?, bitmap: Bitmap?) {
        super.onPageStarted(string, bitmap)
        // Only navigations that went through onLoadUrl leave the flag set; clearing it afterwards
        // keeps a later page start from sending a second onunload.
        val pending = this.unloadPending
        if (pending) {
            this.evaluateEvent("cbg:onunload", null)
        }
        this.unloadPending = false
    }

    companion object {

        /**
         * Uses the same event script and URL type check as evaluateEvent, but tests this view's
         * own url, and works wherever the companion's extension is in scope.
         */
        fun BaseWebView.dispatchWebEvent(name: String, obj: JSONObject?) {
            if (UrlUtil.getUrlType(this.url, null) == 10) {
                return
            }
            runJavascript(
                if (obj == null) {
                    "(function(w,n,d){var e=w.Event?new Event(n):(e=document.createEvent('HTMLEvents'),e.initEvent(n,1,1),e);e.data=d;w.dispatchEvent(e);})(window,'" + name + "',void 0)"
                } else {
                    "(function(w,n,d){var e=w.Event?new Event(n):(e=document.createEvent('HTMLEvents'),e.initEvent(n,1,1),e);e.data=d;w.dispatchEvent(e);})(window,'" + name + "'," + obj + ");"
                },
                null
            )
        }

        /**
         * Posts cbg:share:finish with view_loc, taken from the provider's scan action when one
         * exists, and a mapped result. 0 becomes 1, 2 or 3 become 0 and anything else becomes -1,
         * so a result of 3 sends result 0.
         */
        fun sendShareFinish(context: Activity, shareProvider: ShareProvider, result: Int) {
            val action = CustomShareDialog.getScanAction(shareProvider)
            val params = JSONObject()
            try {
                if (action != null) {
                    params.put("view_loc", action.getName())
                }
                params.put(
                    "result",
                    when (result) {
                        0 -> 1
                        2, 3 -> 0
                        else -> -1
                    }
                )
            } catch (e: JSONException) {
                // A JSON error is only printed; the event is still posted with whatever fields
                // were already set.
                e.printStackTrace()
            }
            PageEventBus.post(context, "cbg:share:finish", params)
        }

        /**
         * Posts cbg:share:start with only view_loc, or with an empty object when the provider has
         * no scan action.
         */
        fun sendShareStart(context: Activity, shareProvider: ShareProvider) {
            val action = CustomShareDialog.getScanAction(shareProvider)
            val params = JSONObject()
            if (action != null) {
                try {
                    params.put("view_loc", action.getName())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            PageEventBus.post(context, "cbg:share:start", params)
        }
    }
}
