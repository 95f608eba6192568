/*
 * Sends share and auth-config requests through productFactory.Http and returns their results to
 * the caller. getShareEquipInfo and shareToGamePyq pass the caller's CbgResponseCallback straight
 * to the request, so results arrive there. getAuthConfig and setAuthConfig suspend inside
 * suspendCancellableCoroutine until a nested callback resumes them with the response's
 * "auth_list", or with null on an error. Every ShareApi method, and three of the four callback
 * overrides, first checks a thunder field; when it is set and canDrop accepts the call,
 * ThunderUtil handles it and the normal body does not run.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.paramMap
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.CbgResponseCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * As an object, ShareApi holds a single thunder shared by its four request methods, and needs no
 * instance before a call.
 */
object ShareApi {

    /**
     * The nested callback classes declare their own thunder fields, so setting this one affects
     * only ShareApi's own methods.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * serverId comes before eid here, while shareToGamePyq takes eid first, so callers passing
     * both strings must follow each method's order.
     */
    fun getShareEquipInfo(
        productFactory: ProductFactory,
        serverId: String,
        eid: String,
        responseHandler: CbgResponseCallback
    ) {
        // Copied to a local so the null check, canDrop and drop all see the same value even if the
        // field is reassigned during the call.
        val thunder = thunder
        // When a thunder is set and canDrop accepts this call, ThunderUtil handles it and no
        // request is sent.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(productFactory, serverId, eid, responseHandler),
                arrayOf<Class<*>?>(
                    ProductFactory::class.java,
                    String::class.java,
                    String::class.java,
                    CbgResponseCallback::class.java
                ),
                this,
                thunder,
                false,
                16755
            )
        ) {
            // dropVoid produces no result, so the return after it ends the method and
            // responseHandler gets nothing from this method.
            ThunderUtil.dropVoid(
                arrayOf<Any>(productFactory, serverId, eid, responseHandler),
                arrayOf<Class<*>?>(
                    ProductFactory::class.java,
                    String::class.java,
                    String::class.java,
                    CbgResponseCallback::class.java
                ),
                this,
                thunder,
                false,
                16755
            )
            return
        }
        // The result goes straight to responseHandler; this method returns nothing.
        productFactory.Http
            .request("app-api/query.py?act=get_equip_share_info", paramMap {
                // The server name is "serverid", all lower case, as in shareToGamePyq.
                put("serverid", serverId)
                put("eid", eid)
            }, responseHandler)
    }

    /**
     * isShowLoading only decides whether CbgResponseCallback shows loading.
     */
    suspend fun getAuthConfig(context: Context, productFactory: ProductFactory, isShowLoading: Boolean = true): JSONObject? {
        // Same local copy as in getShareEquipInfo, read before the coroutine suspends.
        val thunder = thunder
        // Boolean::class.javaPrimitiveType matches isShowLoading's declared type, so the type
        // array lines up with the argument array position by position.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(context, productFactory, isShowLoading),
                arrayOf<Class<*>?>(
                    Context::class.java,
                    ProductFactory::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this,
                thunder,
                false,
                16754
            )
        ) {
            // as? turns a drop result that is not a JSONObject into null instead of throwing.
            return ThunderUtil.drop(
                arrayOf<Any>(context, productFactory, isShowLoading),
                arrayOf<Class<*>?>(
                    Context::class.java,
                    ProductFactory::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                this,
                thunder,
                false,
                16754
            ) as? JSONObject
        }
        // Suspends until AuthListCallback resumes it. The result is the "auth_list" object, or
        // null when the response or that field is missing.
        return suspendCancellableCoroutine { cont ->
            productFactory.Http.request(
                "app-api/user_info.py?act=get_auth_config",
                hashMapOf(),
                AuthListCallback(cont, context, isShowLoading)
            )
        }
    }

     /**
      * Works like getAuthConfig but with a write request; AuthConfigCallback always shows loading,
      * so there is no isShowLoading parameter.
      */
     suspend fun setAuthConfig(
         context: Context,
         productFactory: ProductFactory,
         key: String,
         value: Boolean
     ): JSONObject? {
         val thunder = thunder
         if (thunder != null && ThunderUtil.canDrop(
                 arrayOf<Any>(context, productFactory, key, value),
                 arrayOf<Class<*>?>(
                     Context::class.java,
                     ProductFactory::class.java,
                     String::class.java,
                     Boolean::class.javaPrimitiveType
                 ),
                 this,
                 thunder,
                 false,
                 16753
             )
         ) {
             // The drop path returns without ever suspending, so no request is sent and no
             // callback is created.
             return ThunderUtil.drop(
                 arrayOf<Any>(context, productFactory, key, value),
                 arrayOf<Class<*>?>(
                     Context::class.java,
                     ProductFactory::class.java,
                     String::class.java,
                     Boolean::class.javaPrimitiveType
                 ),
                 this,
                 thunder,
                 false,
                 16753
             ) as? JSONObject
         }
         // Sends exactly one parameter, named by key, with the Boolean as text: key "a" with true
         // sends a="true".
         return suspendCancellableCoroutine { cont ->
             productFactory.Http
                 .request("app-api/user_info.py?act=set_auth_config", hashMapOf<String, String>().also {
                     // The map holds only this entry; with key "b" and false the request carries
                     // b="false".
                     it[key] = value.toString()
                 }, AuthConfigCallback(cont, context))
         }
     }


    /**
     * Hands a successful response's "auth_list" to the suspended getAuthConfig caller.
     * isShowLoading is passed on to CbgResponseCallback.
     */
    class AuthListCallback(
        private val continuation: CancellableContinuation<JSONObject?>,
        context: Context,
        isShowLoading: Boolean
    ) : CbgResponseCallback(context, isShowLoading) {

        /**
         * Receives the response for getAuthConfig; the continuation it resumes is the one captured
         * in suspendCancellableCoroutine.
         */
        override fun onSuccess(result: JSONObject?) {
            val thunder = thunder
            // This checks AuthListCallback's own thunder, not ShareApi's.
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(result),
                    arrayOf<Class<*>?>(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    16758
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(result),
                    arrayOf<Class<*>?>(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    16758
                )
                return
            }
            // optJSONObject yields null when "auth_list" is absent or not a JSON object, so
            // {"auth_list": 1} resumes the caller with null.
            continuation.resume(result?.optJSONObject("auth_list"))
        }

        /**
         * This override has no thunder check, so the base error handling and resume(null) run
         * whenever it is called.
         */
        override fun onErrorWithoutIntercepted(result: JSONObject?) {
            super.onErrorWithoutIntercepted(result)
            // The caller cannot tell an error from a success without "auth_list"; both give null.
            continuation.resume(null)
        }

        /**
         * Set separately from ShareApi.thunder and from AuthConfigCallback.thunder.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Resumes setAuthConfig with the returned "auth_list", or null on an error. The loading
     * indicator is always shown.
     */
    class AuthConfigCallback(
        private val continuation: CancellableContinuation<JSONObject?>,
        context: Context
    ) : CbgResponseCallback(context, true) {

        /**
         * Receives the response for setAuthConfig; when the drop path runs, this method does not
         * resume the continuation.
         */
        override fun onSuccess(result: JSONObject?) {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(result),
                    arrayOf<Class<*>?>(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    16756
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(result),
                    arrayOf<Class<*>?>(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    16756
                )
                return
            }
            // The caller receives the "auth_list" from the response, not the raw result.
            continuation.resume(result?.optJSONObject("auth_list"))
        }

        /**
         * Unlike AuthListCallback's error handler, this one can be handled by ThunderUtil, which
         * then skips both the base handling and resume(null).
         */
        override fun onErrorWithoutIntercepted(result: JSONObject?) {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(result),
                    arrayOf<Class<*>?>(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    16757
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(result),
                    arrayOf<Class<*>?>(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    16757
                )
                return
            }
            // The base error handling runs first. The caller then gets null, the same as a success
            // response without "auth_list".
            super.onErrorWithoutIntercepted(result)
            // Resuming with null lets setAuthConfig return instead of staying suspended after a
            // failed request.
            continuation.resume(null)
        }

        /**
         * Belongs to AuthConfigCallback only; AuthListCallback has its own.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * app-api/game_op.py?act=share_to_game_pyq
     */
    fun shareToGamePyq(
        productFactory: ProductFactory,
        eid: String,
        serverId: String,
        authorizeType: String,
        responseHandler: CbgResponseCallback
    ) {
        // eid comes before serverId here, the reverse of getShareEquipInfo.
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(productFactory, eid, serverId, authorizeType, responseHandler),
                arrayOf<Class<*>?>(
                    ProductFactory::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    CbgResponseCallback::class.java
                ),
                this,
                thunder,
                false,
                16752
            )
        ) {
            // When this runs, the share request is not sent and responseHandler receives nothing
            // from this method.
            ThunderUtil.dropVoid(
                arrayOf<Any>(productFactory, eid, serverId, authorizeType, responseHandler),
                arrayOf<Class<*>?>(
                    ProductFactory::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    CbgResponseCallback::class.java
                ),
                this,
                thunder,
                false,
                16752
            )
            return
        }
        // The result goes straight to responseHandler; like getShareEquipInfo, this method returns
        // nothing.
        productFactory.Http.request(
            "app-api/game_op.py?act=share_to_game_pyq",
            hashMapOf<String, String>().apply {
                // eid and serverid use the same names as in getShareEquipInfo's request.
                put("eid", eid)
                put("serverid", serverId)
                // authorizeType is sent under the name msg_type.
                put("msg_type", authorizeType)
            },
            responseHandler
        )
    }
}
