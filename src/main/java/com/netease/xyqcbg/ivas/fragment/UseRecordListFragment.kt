/*
 * Shows the current user's query records in a vertical list. The fragment-scoped view model
 * publishes a JSON answer, which the observer parses into UsedRecord objects, copies into the
 * adapter's list and uses to toggle the empty hint. The observer is registered before the first
 * page is requested.
 */
package com.netease.xyqcbg.ivas.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbgbase.utils.JsonUtil
import com.netease.xyqcbg.ivas.adapter.UsedRecordAdapter
import com.netease.xyqcbg.ivas.model.UsedRecord
import com.netease.xyqcbg.ivas.viewmodel.UsedRecordViewModel

/** The "使用记录" tab: the items whose trade history the user queried, newest first. */
class UseRecordListFragment : CbgBaseFragment() {
    /**
     * Held by the fragment rather than the view, so the same adapter and its rows are attached
     * again whenever the view is recreated.
     */
    private val mAdapter = UsedRecordAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_record_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        val viewModel = ViewModelProvider(this).get(UsedRecordViewModel::class.java)
        // Tied to viewLifecycleOwner, so answers stop reaching the views once they are destroyed.
        viewModel.recordListLiveData.observe(viewLifecycleOwner, Observer {
            // A missing "record_list" is parsed as "[]", which gives an empty list and shows
            // tv_empty.
            val records = JsonUtil.parseList(it.optJSONArray("record_list")?.toString() ?: "[]", Array<UsedRecord>::class.java)
            // The adapter's own list is replaced in place, and notifyDataSetChanged then redraws
            // every row.
            mAdapter.getRecordList().apply { clear(); addAll(records) }
            mAdapter.notifyDataSetChanged()
            findViewById<View>(R.id.tv_empty).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        })
        // Only page "1" is ever requested here.
        viewModel.requestListData(nonNullProductFactory, hashMapOf("page" to "1"))
    }
}
