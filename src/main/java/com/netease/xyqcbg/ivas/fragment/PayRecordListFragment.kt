/*
 * Shows the records as a two-line list backed by mRecords. The view model's recordListLiveData
 * delivers a JSON object, its record_list array replaces the list's contents, and then the adapter
 * and the empty label are updated. The observer is tied to viewLifecycleOwner, so it stops with
 * the view. Each time the view is made, the page-1 request is sent after the observer is attached.
 */
package com.netease.xyqcbg.ivas.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.util.PoundageFormatter
import com.netease.xyqcbg.ivas.viewmodel.PayRecordViewModel
import org.json.JSONObject

/** The "购买记录" tab: the packs of query times the user ordered, with price, time and state. */
class PayRecordListFragment : CbgBaseFragment() {
    /**
     * Only the observer fills this list. The adapter reads it by position.
     */
    private val mRecords = ArrayList<JSONObject>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_record_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Rows use the platform's two-line item layout, whose text1 and text2 are filled in
            // onBindViewHolder.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

            override fun getItemCount() = mRecords.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val record = mRecords[position]
                holder.itemView.findViewById<TextView>(android.R.id.text1).text =
                    "${record.optString("sku_name")}  ¥${PoundageFormatter.formatPrice(record.optLong("price"))}"
                holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                    "${record.optString("create_time")}  ${record.optString("status_desc")}"
            }
        }
        val viewModel = ViewModelProvider(this).get(PayRecordViewModel::class.java)
        viewModel.recordListLiveData.observe(viewLifecycleOwner, Observer {
            val list = it.optJSONArray("record_list")
            mRecords.clear()
            // A missing record_list gives a count of 0, so the loop never runs and the list ends
            // up empty. The !! is then never reached.
            for (i in 0 until (list?.length() ?: 0)) mRecords.add(list!!.getJSONObject(i))
            recyclerView.adapter?.notifyDataSetChanged()
            // The empty label shows exactly when the new list has no rows.
            findViewById<View>(R.id.tv_empty).visibility = if (mRecords.isEmpty()) View.VISIBLE else View.GONE
        })
        // Only page 1 is requested here. Nothing on this page asks for later pages.
        viewModel.requestListData(nonNullProductFactory, hashMapOf("page" to "1"))
    }
}
