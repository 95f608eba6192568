/*
 * Holds the latest pay record list as a JSON object in LiveData and fills it from a single request
 * call. Each request fetches the list through IvasApi on the main dispatcher inside
 * viewModelScope, so clearing the ViewModel cancels it. A result is published only when it is
 * non-null.
 */
package com.netease.xyqcbg.ivas.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.IvasApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class PayRecordViewModel : ViewModel() {

    /**
     * Created on the first read of recordListLiveData, so observers and requests share one
     * instance.
     */
    private val recordListLiveDataDelegate = lazy { MutableLiveData<JSONObject>() }

    val recordListLiveData: MutableLiveData<JSONObject>
        get() {
            // Hotfix hook: an installed patch may take over this call
            if (thunder != null && ThunderUtil.canDrop(emptyArray<Any?>(), null, this, thunder, false, 18999)) {
                return ThunderUtil.drop(emptyArray<Any?>(), null, this, thunder, false, 18999) as MutableLiveData<JSONObject>
            }
            return recordListLiveDataDelegate.value
        }

    fun requestListData(productFactory: ProductFactory, params: HashMap<String, String>) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ProductFactory::class.java, HashMap::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productFactory, params), types, this, thunder, false, 19000)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, params), types, this, thunder, false, 19000)
                return
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            val result = IvasApi.getPayRecordList(productFactory, params)
            // A null result keeps the previously published list. Setting value directly is allowed
            // because the coroutine runs on the main thread.
            result?.let { recordListLiveData.value = it }
        }
    }

    companion object {

        @JvmField
        var thunder: Thunder? = null
    }
}
