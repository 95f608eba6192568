/*
 * Requests a record list through IvasApi in a view-model-scoped coroutine on the main dispatcher
 * and publishes non-null JSON results through LiveData.
 */
package com.netease.xyqcbg.ivas.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.IvasApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

class UsedRecordViewModel : ViewModel() {
    val recordListLiveData: MutableLiveData<JSONObject> by lazy { MutableLiveData<JSONObject>() }

    fun requestListData(productFactory: ProductFactory, params: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Main) {
            // A null result is dropped, leaving observers with the previous value.
            val jo = IvasApi.requestRecordList(productFactory, params) as JSONObject?
            if (jo != null) {
                // Setting value directly needs the main thread, which Dispatchers.Main provides.
                recordListLiveData.value = jo
            }
        }
    }
}
