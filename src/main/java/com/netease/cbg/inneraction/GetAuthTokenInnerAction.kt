/*
 * Handles the get_auth_token inner action. It reads auth_type and is_force_login from the event
 * and registers an observer with BikeHelper. Later steps post their outcome as a JSONObject under
 * the key that registration returned. With forced login it goes through LoginManager.requireLogin;
 * after a success, or while the account still reports a login, it calls requestAuthToken. Without
 * forced login it checks the current login state directly. requestAuthToken either answers at once
 * with the role id or, for "mall", asks LoginManager for a web ticket whose AuthTokenCallback
 * posts the result, and onTokenReceived turns posted data into the reply for the event.
 */
package com.netease.cbg.inneraction

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Observer
import com.netease.cbg.common.AccountManager
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.loginapi.expose.vo.WebTicket
import com.netease.xyqcbg.model.ActionEvent
import com.netease.cbg.util.LogUtil
import com.netease.cbg.util.ifTrue
import com.netease.cbg.util.otherwise
import com.netease.xyqcbg.callback.LoginListener
import com.netease.xyqcbg.common.LoginManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Registered under the action name get_auth_token; the numeric constructor argument is passed to
 * InnerAction as given.
 */
class GetAuthTokenInnerAction : InnerAction("get_auth_token", 20) {

    @Throws(JSONException::class)
    override fun perform(context: Context?, event: ActionEvent?) {
        if (thunder != null) {
            val parameters: Array<Any?> =
                arrayOf(context as Any?, event as Any?)
            val paramTypes: Array<Class<*>?> =
                arrayOf(
                    Context::class.java,
                    ActionEvent::class.java
                )
            // When canDrop accepts these arguments, dropVoid handles the call and the rest of
            // perform is skipped; every method in this file opens with the same guard, each with
            // its own number.
            if (ThunderUtil.canDrop(parameters, paramTypes, this, thunder, false, 16803)) {
                ThunderUtil.dropVoid(parameters, paramTypes, this, thunder, false, 16803)
                return
            }
        }
        // Both are needed further on: context for the login and ticket requests, event for the
        // final reply. With either one null, nothing is registered or posted.
        if (event == null || context == null) {
            return
        }
        LogUtil.log("GetAuthTokenInnerAction", "perform")
        // The observer captures this event, so whatever is posted under randomKey becomes a reply
        // to this same event.
        val observer = Observer<JSONObject> { data -> onTokenReceived(event, data) }
        // randomKey is the only link between the posting code and this observer, which is why it
        // is handed down to every method that posts a result.
        val randomKey = BikeHelper.registerObserver(observer)
        val authType: String? = event.params["auth_type"]
        // Only the exact string "1" forces login; a missing key or any other value such as "true"
        // takes the else branch.
        val isForceLogin = "1" == event.params["is_force_login"]
        LogUtil.log("GetAuthTokenInnerAction", "isForceLogin = $isForceLogin")
        if (isForceLogin) {
            LoginManager.requireLogin(context, object : LoginListener {
                override fun onLoginSuccess() {
                    if (loginListenerThunder != null) {
                        val parameters: Array<Any?> =
                            arrayOf<Any?>()
                        if (ThunderUtil.canDrop(parameters, null, this, loginListenerThunder, false, 16807)) {
                            ThunderUtil.dropVoid(parameters, null, this, loginListenerThunder, false, 16807)
                            return
                        }
                    }
                    LogUtil.log("GetAuthTokenInnerAction", "onLoginSuccess")
                    // Inside the anonymous listener, this refers to the listener, so the outer
                    // action is passed explicitly to the companion helper, which calls
                    // requestAuthToken on it.
                    dispatchAuthAction(this@GetAuthTokenInnerAction, authType, context, event, randomKey)
                }

                override fun onLoginFail() {
                    if (loginListenerThunder != null) {
                        val parameters: Array<Any?> =
                            arrayOf<Any?>()
                        if (ThunderUtil.canDrop(parameters, null, this, loginListenerThunder, false, 16808)) {
                            ThunderUtil.dropVoid(parameters, null, this, loginListenerThunder, false, 16808)
                            return
                        }
                    }
                    LogUtil.log("GetAuthTokenInnerAction", "onLoginFail")
                    // still logged in: fetch the token anyway, otherwise report not logged in
                    AccountManager.getInstance().isLogin().ifTrue {
                        if (loginFailRetryThunder != null) {
                            val parameters: Array<Any?> =
                                arrayOf<Any?>()
                            if (ThunderUtil.canDrop(parameters, null, this, loginFailRetryThunder, false, 16810)) {
                                ThunderUtil.dropVoid(parameters, null, this, loginFailRetryThunder, false, 16810)
                                // return@ifTrue leaves only this lambda, so on this path no token
                                // request is made and nothing is posted.
                                return@ifTrue
                            }
                        }
                        dispatchAuthAction(this@GetAuthTokenInnerAction, authType, context, event, randomKey)
                    }.otherwise {
                        if (loginFailReplyThunder != null) {
                            val parameters: Array<Any?> =
                                arrayOf<Any?>()
                            if (ThunderUtil.canDrop(parameters, null, this, loginFailReplyThunder, false, 16811)) {
                                ThunderUtil.dropVoid(parameters, null, this, loginFailReplyThunder, false, 16811)
                                return@otherwise
                            }
                        }
                        // The posted data has no roleid, so onTokenReceived replies with is_login
                        // false, an empty auth_token and no roleid key.
                        val result = JSONObject()
                        result.put("is_login", false)
                        BikeHelper.postResult(randomKey, result)
                    }
                }

                override fun onLoginCancel() {
                    if (loginListenerThunder != null) {
                        val parameters: Array<Any?> =
                            arrayOf<Any?>()
                        if (ThunderUtil.canDrop(parameters, null, this, loginListenerThunder, false, 16809)) {
                            ThunderUtil.dropVoid(parameters, null, this, loginListenerThunder, false, 16809)
                            return
                        }
                    }
                    LogUtil.log("GetAuthTokenInnerAction", "onLoginCancel")
                    // still logged in: fetch the token anyway, otherwise report not logged in
                    AccountManager.getInstance().isLogin().ifTrue {
                        if (loginCancelRetryThunder != null) {
                            val parameters: Array<Any?> =
                                arrayOf<Any?>()
                            if (ThunderUtil.canDrop(parameters, null, this, loginCancelRetryThunder, false, 16812)) {
                                ThunderUtil.dropVoid(parameters, null, this, loginCancelRetryThunder, false, 16812)
                                return@ifTrue
                            }
                        }
                        dispatchAuthAction(this@GetAuthTokenInnerAction, authType, context, event, randomKey)
                    }.otherwise {
                        if (loginCancelReplyThunder != null) {
                            val parameters: Array<Any?> =
                                arrayOf<Any?>()
                            if (ThunderUtil.canDrop(parameters, null, this, loginCancelReplyThunder, false, 16813)) {
                                ThunderUtil.dropVoid(parameters, null, this, loginCancelReplyThunder, false, 16813)
                                return@otherwise
                            }
                        }
                        val result = JSONObject()
                        result.put("is_login", false)
                        BikeHelper.postResult(randomKey, result)
                    }
                }

            })
        } else {
            val currentFactory = event.productFactory
            // Logged in here requires an event product factory with a non-empty product name and a
            // login reported by the account manager. For example, a null productFactory gives
            // false whatever the account state.
            val isLogin = (currentFactory?.getProductName()?.isNotEmpty() == true) && AccountManager.getInstance().isLogin()
            if (!isLogin) {
                val result = JSONObject()
                result.put("is_login", false)
                BikeHelper.postResult(randomKey, result)
                return
            }
            LogUtil.log("GetAuthTokenInnerAction", "login state is true, try to get auth token")
            // Unlike the forced branch, no login UI is shown; the request goes straight ahead with
            // the current session.
            requestAuthToken(authType, context, event, randomKey)
        }
    }

    private fun requestAuthToken(
        authType: String?,
        context: Context?,
        event: ActionEvent?,
        randomKey: String?
    ) {
        if (thunder != null) {
            val parameters: Array<Any?> =
                arrayOf(authType as Any?, context as Any?, event as Any?, randomKey as Any?)
            val paramTypes: Array<Class<*>?> =
                arrayOf(
                    String::class.java,
                    Context::class.java,
                    ActionEvent::class.java,
                    String::class.java
                )
            if (ThunderUtil.canDrop(parameters, paramTypes, this, thunder, false, 16804)) {
                ThunderUtil.dropVoid(parameters, paramTypes, this, thunder, false, 16804)
                return
            }
        }
        // Only "mall" fetches a web ticket. Any other value, including null, replies at once with
        // roleid and is_login true but no token, which onTokenReceived turns into an empty
        // auth_token.
        if ("mall" == authType) {
            requestMallTicket(context, event, randomKey)
        } else {
            val result = JSONObject()
            // roleid falls back to an empty string when there is no login role or role id.
            result.put("roleid", AccountManager.getInstance().getLoginRole()?.role?.roleid.orEmpty())
            result.put("is_login", true)
            BikeHelper.postResult(randomKey, result)
        }
    }

    private fun requestMallTicket(context: Context?, event: ActionEvent?, randomKey: String?): Boolean {
        if (thunder != null) {
            val parameters: Array<Any?> =
                arrayOf(context as Any?, event as Any?, randomKey as Any?)
            val paramTypes: Array<Class<*>?> =
                arrayOf(
                    Context::class.java,
                    ActionEvent::class.java,
                    String::class.java
                )
            if (ThunderUtil.canDrop(parameters, paramTypes, this, thunder, false, 16805)) {
                // Here the value returned by drop is cast to Boolean and returned in place of the
                // method's own result.
                return ThunderUtil.drop(parameters, paramTypes, this, thunder, false, 16805) as Boolean
            }
        }
        if (context is Activity) {
            val activity = context
            // A finishing Activity makes the method return true before any ticket request or post,
            // so this call produces no reply.
            if (activity.isFinishing) {
                return true
            }
        }
        LogUtil.log("GetAuthTokenInnerAction", "requestMallAuthTicket")

        // With no event or no product factory, no ticket is requested and is_login false is sent.
        val factory = event?.productFactory
        if (factory != null) {
            // The ticket arrives asynchronously; AuthTokenCallback posts under the same randomKey
            // whether the request succeeds or fails.
            LoginManager.getInstance().requestAuthTicket(context, null,
                AuthTokenCallback(
                    randomKey,
                    productFactory = factory
                )
            )
        } else {
            val result = JSONObject()
            result.put("is_login", false)
            BikeHelper.postResult(randomKey, result)
        }
        // false is returned both after starting a request and after posting is_login false;
        // requestAuthToken ignores the value either way.
        return false
    }

    /**
     * Carries the key to post under and the product factory used to recheck login on failure. Its
     * companion holds a thunder field separate from the outer class's.
     */
    class AuthTokenCallback(
        val randomKey: String?,
        val productFactory: ProductFactory
    ) : URSdkHelper.WebTicketCallback {
        override fun onSuccess(webTicket: WebTicket?) {
            if (thunder != null) {
                val parameters: Array<Any?> =
                    arrayOf(webTicket as Any?)
                val paramTypes: Array<Class<*>?> =
                    arrayOf(WebTicket::class.java)
                if (ThunderUtil.canDrop(parameters, paramTypes, this, thunder, false, 16814)) {
                    ThunderUtil.dropVoid(parameters, paramTypes, this, thunder, false, 16814)
                    return
                }
            }
            val result = JSONObject()
            result.put("roleid", AccountManager.getInstance().getLoginRole()?.role?.roleid.orEmpty())
            result.put("is_login", true)
            // A null ticket or ticket value yields an empty token string rather than leaving the
            // field out.
            result.put("token", webTicket?.ticket.orEmpty())
            BikeHelper.postResult(randomKey, result)
        }

        override fun onFailure(code: Int, msg: String?) {
            if (thunder != null) {
                val parameters: Array<Any?> =
                    arrayOf(code, msg as Any?)
                val paramTypes: Array<Class<*>?> =
                    arrayOf(Int::class.javaPrimitiveType, String::class.java)
                if (ThunderUtil.canDrop(parameters, paramTypes, this, thunder, false, 16815)) {
                    ThunderUtil.dropVoid(parameters, paramTypes, this, thunder, false, 16815)
                    return
                }
            }
            val result = JSONObject()
            // No token is included on failure, and is_login is recomputed for this product, so the
            // reply can still say logged in while auth_token is empty.
            result.put("is_login", AccountManager.getInstance().isLoginForProduct(productFactory.getProductName()))
            result.put("roleid", AccountManager.getInstance().getLoginRole()?.role?.roleid.orEmpty())
            BikeHelper.postResult(randomKey, result)
        }

        companion object {
            var thunder: Thunder? = null
        }
    }

    companion object {
        // patch hooks checked before each method body runs
        var thunder: Thunder? = null

        /**
         * loginListenerThunder guards the start of all three LoginListener callbacks, while each
         * of the four fields below guards one branch of onLoginFail or onLoginCancel.
         */
        private var loginListenerThunder: Thunder? = null
        private var loginCancelRetryThunder: Thunder? = null
        private var loginCancelReplyThunder: Thunder? = null
        private var loginFailRetryThunder: Thunder? = null
        private var loginFailReplyThunder: Thunder? = null

        /**
         * Routes the anonymous listener's calls to the private instance method requestAuthToken on
         * the given action.
         */
        private fun dispatchAuthAction(
            action: GetAuthTokenInnerAction,
            authType: String?,
            context: Context?,
            event: ActionEvent?,
            randomKey: String?
        ) {
            action.requestAuthToken(authType, context, event, randomKey)
        }

        private fun onTokenReceived(event: ActionEvent?, data: JSONObject) {
            if (thunder != null) {
                val parameters: Array<Any?> =
                    arrayOf(event as Any?, data as Any)
                val paramTypes: Array<Class<*>?> =
                    arrayOf(ActionEvent::class.java, JSONObject::class.java)
                // The instance argument is null because this method runs in the companion object,
                // which has no action instance to pass.
                if (ThunderUtil.canDrop(parameters, paramTypes, null, thunder, true, 16806)) {
                    ThunderUtil.dropVoid(parameters, paramTypes, null, thunder, true, 16806)
                    return
                }
            }
            // The token itself is never logged; "***" only marks that a non-empty token was
            // present.
            LogUtil.log(
                "GetAuthTokenInnerAction",
                "receive token event： is_login = " + data.optBoolean("is_login", false) + ", token = " +
                    (if (data.optString("token").isEmpty()) "" else "***")
            )
            val result = JSONObject()
            // optBoolean defaults to false when is_login is missing or not a boolean, and the
            // posted "token" key is renamed auth_token, becoming "" when absent.
            result.put("is_login", data.optBoolean("is_login", false))
            result.put("auth_token", data.optString("token"))
            // roleid is copied only when present, so replies built from the not-logged-in posts
            // carry no roleid key at all.
            if (data.has("roleid")) {
                result.put("roleid", data.optString("roleid"))
            }
            // The reply goes to the event captured by the observer in perform, closing the round
            // trip started there.
            InnerAction.reply(event, result)
        }
    }
}
