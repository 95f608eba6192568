/*
 * Loads one page of transaction listings, flagged as on sale or not, and publishes each non-null
 * response through a lazily created LiveData. requestListData merges the caller's filters,
 * arguments from the selected server and fixed paging keys into a Bundle. It converts that Bundle
 * to a map and calls IvasApi on the main dispatcher within viewModelScope. The on-sale flag is
 * fixed per instance, so the nested factory carries it into every ViewModel it creates.
 */
package com.netease.xyqcbg.ivas.viewmodel

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.IvasApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.BundleArgsHelper
import com.netease.cbgbase.utils.JsonUtil
import com.netease.xyqcbg.model.ServerTypeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class TransactionListViewModel : ViewModel {
    /**
     * Sent as is_on_sale 1 or 0 on every request.
     */
    private val isOnSale: Boolean

    constructor(isOnSale: Boolean) {
        this.isOnSale = isOnSale
    }

    /**
     * Turns the selected server's arguments for the advanced filter scene into a Bundle, so they
     * can be merged into the request arguments.
     */
    private fun getServerArgs(
        productFactory: ProductFactory,
        selectServerTypeInfo: ServerTypeInfo?
    ): Bundle? {
        // Hotfix hook: an installed patch may take over this call
        val types = arrayOf<Class<*>>(ProductFactory::class.java, ServerTypeInfo::class.java)
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory, selectServerTypeInfo), types, this, thunder, false, 19007))
            ThunderUtil.drop(arrayOf<Any?>(productFactory, selectServerTypeInfo), types, this, thunder, false, 19007) as Bundle
        else
            JsonUtil.toBundle(
                selectServerTypeInfo?.getServerArgs(ServerTypeInfo.ServerScene.ADVANCED_FILTER, productFactory)
            )
    }

    private val listLiveDataDelegate = lazy { MutableLiveData<JSONObject>() }

    val listLiveData: MutableLiveData<JSONObject>
        get() {
            // When the hook claims the getter, the object it returns is used instead of the shared
            // lazy instance.
            if (thunder != null && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, thunder, false, 19005))
                return ThunderUtil.drop(emptyArray<Any?>(), null, this, thunder, false, 19005) as MutableLiveData<JSONObject>
            return listLiveDataDelegate.value
        }

    fun requestListData(
        productFactory: ProductFactory,
        searchType: String,
        page: Int,
        advanceSearchParams: Bundle?,
        selectServerTypeInfo: ServerTypeInfo?
    ) {

        if (thunder != null) {
            val types = arrayOf<Class<*>>(
                    ProductFactory::class.java,
                    String::class.java,
                    Int::class.java,
                    Bundle::class.java,
                    ServerTypeInfo::class.java
            )
            val args = arrayOf<Any?>(
                    productFactory,
                    searchType,
                    page,
                    advanceSearchParams,
                    selectServerTypeInfo
            )
            if (ThunderUtil.canDrop(args, types, this, thunder, false, 19006)) {
                ThunderUtil.dropVoid(args, types, this, thunder, false, 19006)
                return
            }
        }
        viewModelScope
                .launch(Dispatchers.Main) {
                    val args = Bundle()
                    // Put before the filters are copied, so a filter Bundle that carries its own
                    // list_item_v replaces this value.
                    args.putString("list_item_v", "v1")
                    advanceSearchParams?.also {
                        args.putAll(it)
                        // Server arguments are added only when filters exist, the filters lack
                        // server arguments, and a server is selected. With null
                        // advanceSearchParams the selected server is ignored entirely.
                        if (!ServerTypeInfo.containServerArgs(it) && selectServerTypeInfo != null)
                            args.putAll(getServerArgs(productFactory, selectServerTypeInfo))
                    }
                    // An empty or null searchType leaves search_type out, unless the filters
                    // already supplied one.
                    if (!TextUtils.isEmpty(searchType))
                        args.putString("search_type", searchType)
                    // These keys are written after the filters, so they override them. For
                    // example, filters holding page=3 with a page argument of 1 send page 1.
                    args.putInt("show_headline", 1)
                    args.putInt("is_on_sale", if (isOnSale) 1 else 0)
                    // count is always 15, whatever the filters contain.
                    args.putInt("count", 15)
                    args.putInt("page", page)
                    val result = IvasApi.getTransactionList(productFactory, BundleArgsHelper.toMap(args))
                    // A null response leaves the last published page in place.
                    result?.let { listLiveData.value = it }
                }

    }

    /**
     * Passes the on-sale flag through to TransactionListViewModel, which has no no-argument
     * constructor for the default factory to call.
     */
    class ViewModeFactory : ViewModelProvider.Factory {
        private val isOnSale: Boolean

        constructor(isOnSale: Boolean) {
            this.isOnSale = isOnSale
        }

        /**
         * Apart from the hook check, modelClass is ignored: whatever class is requested, a
         * TransactionListViewModel is returned through an unchecked cast.
         */
        public override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val types = arrayOf<Class<*>>(Class::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(modelClass), types, this, thunder, false, 19011))
                return ThunderUtil.drop(arrayOf<Any?>(modelClass), types, this, thunder, false, 19011) as T
            else
                return TransactionListViewModel(isOnSale) as T
        }

        companion object {

            /**
             * The factory has its own hook field, separate from the outer class's thunder.
             */
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {

        @JvmField
        var thunder: Thunder? = null
    }
}
