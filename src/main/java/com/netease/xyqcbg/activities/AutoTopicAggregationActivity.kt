/*
 * Shows in a grid the topics returned by one GET to the auto_topic_list_v2 action, and fills the
 * grid once the response arrives. The request carries the session's server id and the from value
 * that the start helper puts into the intent.
 */
package com.netease.xyqcbg.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.GridView
import com.netease.cbg.R
import com.netease.cbg.models.TopicInfo
import com.netease.cbgbase.utils.JsonUtil
import com.netease.xyqcbg.adapter.AutoTopicAdapter
import com.netease.xyqcbg.net.ResponseCallback
import org.json.JSONObject

/**
 * All the topics made for the user (query.py?act=auto_topic_list_v2), where the home feed shows
 * at most eight.
 */
class AutoTopicAggregationActivity : BaseActivity() {
    private lateinit var adapter: AutoTopicAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_topic_aggregation)
        title = "专题"
        adapter = AutoTopicAdapter(this)
        findViewById<GridView>(R.id.grid_auto_topic)!!.adapter = adapter
        val params = HashMap<String, String>()
        // The base class has already set productInfo by this point, because it does so before
        // calling its own super.onCreate.
        params["serverid"] = productInfo.Session.serverId.toString()
        // A missing from extra is sent as an empty value instead of being left out.
        params["from"] = intent.getStringExtra("from") ?: ""
        productInfo.Http.get("query.py?act=auto_topic_list_v2", params, object : ResponseCallback(this) {
            override fun onSuccess(result: JSONObject) {
                // A response without topic_info is parsed as "[]", which shows an empty grid
                // instead of raising an error.
                adapter.setDatas(JsonUtil.parseList(result.optJSONArray("topic_info")?.toString() ?: "[]", Array<TopicInfo>::class.java))
                adapter.notifyDataSetChanged()
            }
        })
    }

    companion object {
        fun start(context: Context, from: String) {
            context.startActivity(Intent(context, AutoTopicAggregationActivity::class.java).putExtra("from", from))
        }
    }
}
