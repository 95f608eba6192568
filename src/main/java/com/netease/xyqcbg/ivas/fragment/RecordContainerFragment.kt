/*
 * Shows a screen with two swipeable tabs, a pay record list and a use record list, under a toolbar
 * titled 记录查询. onCreateView inflates the container layout. onViewCreated then sets up the toolbar
 * and calls initView, which needs that layout's viewpager, tab_layout and view_divider views.
 * initView builds the pager adapter, links the tab strip to it and replaces each tab's default
 * label with a view from getCustomTabView. Each method first checks the shared companion thunder
 * field, and when ThunderUtil.canDrop agrees for that method's number, it returns ThunderUtil's
 * result instead of running its own body.
 */
package com.netease.xyqcbg.ivas.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.ListFragmentAdapter
import com.netease.cbgbase.utils.ResourceUtil

class RecordContainerFragment : CbgBaseFragment() {
    /**
     * Both lateinit views are assigned only in initView, so reading them before initView has run
     * throws.
     */
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager

    private fun getCustomTabView(title: String): View {
        val thunder = thunder
        if (thunder != null) {
            val clsArr = arrayOf<Class<*>?>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf(title), clsArr, this, thunder, false, 18931)) {
                return ThunderUtil.drop(arrayOf(title), clsArr, this, thunder, false, 18931) as View
            }
        }
        val inflater = LayoutInflater.from(context)
        // Inflated against mTabLayout with attachToRoot false, so the tab strip supplies the
        // layout params while TabLayout attaches the view itself through customView.
        val tabItem =
            inflater.inflate(R.layout.xyq_layout_tab_item, mTabLayout, false)
        val tabItemTextView = tabItem.findViewById<TextView>(R.id.tv_tab_item)
        tabItemTextView.text = title
        return tabItem
    }

    private fun initView() {
        val thunder = thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 18930)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 18930)
                return
            }
        }
        mViewPager = findViewById(R.id.viewpager) as ViewPager
        mTabLayout = findViewById(R.id.tab_layout) as TabLayout
        findViewById<View>(R.id.view_divider).visibility = View.GONE

        // Page order fixes the tab index: 0 is PayRecordListFragment and 1 is
        // UseRecordListFragment, and the getTabAt(0) and getTabAt(1) calls below rely on that
        // order.
        val adapter = ListFragmentAdapter(childFragmentManager).apply {
            addFragment(PayRecordListFragment())
            addFragment(UseRecordListFragment())
        }
        mViewPager.apply {
            setAdapter(adapter)
            // With only two pages, a limit of 2 keeps both list fragments alive while swiping.
            offscreenPageLimit = 2
        }

        // setupWithViewPager creates one tab per adapter page, so custom views can only be set
        // after this call; getTabAt returns null for a missing index and the let then skips it.
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.getTabAt(0)?.let {
            it.customView = getCustomTabView(ResourceUtil.getString(R.string.pay_record))
        }
        mTabLayout.getTabAt(1)?.let {
            it.customView = getCustomTabView(ResourceUtil.getString(R.string.used_record))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val thunder = thunder
        if (thunder != null) {
            val clsArr = arrayOf<Class<*>?>(
                LayoutInflater::class.java, ViewGroup::class.java,
                Bundle::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf(inflater, container, savedInstanceState), clsArr, this, thunder,
                    false, 18928
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf(inflater, container, savedInstanceState), clsArr,
                    this, thunder, false, 18928
                ) as View?
            }
        }
        // Inflated with a null parent, so the root's XML layout params are not applied.
        return LayoutInflater.from(context).inflate(R.layout.fragment_record_container, null)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val thunder = thunder
        if (thunder != null) {
            val clsArr = arrayOf<Class<*>?>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf(view, bundle), clsArr, this, thunder, false, 18929)) {
                ThunderUtil.dropVoid(arrayOf(view, bundle), clsArr, this, thunder, false, 18929)
                return
            }
        }
        super.onViewCreated(view, bundle)
        setupToolbar()
        setTitle("记录查询")
        setDisplayHomeAsUpEnabled(true)
        initView()
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
