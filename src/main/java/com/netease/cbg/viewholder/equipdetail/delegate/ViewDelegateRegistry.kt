package com.netease.cbg.viewholder.equipdetail.delegate

import org.json.JSONObject

/** The item detail's cards by name; refresh shows new item data on each. */
class ViewDelegateRegistry {
    private val delegates = HashMap<String, BaseCardViewDelegate>()

    fun delegates(): Map<String, BaseCardViewDelegate> = delegates

    fun register(name: String, delegate: BaseCardViewDelegate) {
        delegates[name] = delegate
    }

    fun refresh(equipData: JSONObject) {
        delegates.values.forEach {
            it.equipData = equipData
            it.refresh()
        }
    }

    companion object {
        @JvmStatic
        val instance = ViewDelegateRegistry()
    }
}
