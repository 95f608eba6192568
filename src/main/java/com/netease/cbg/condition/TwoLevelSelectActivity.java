/*
 * Lets the user pick items from several groups and returns the merged picks to the caller, with
 * one tab and one list page per group. onCreate reads the groups, the preselected items and the
 * title from the launching Intent. For each group it builds a SelectFragment from copies of that
 * group's items and of the preselection, and adds a matching tab. Tapping a tab moves the
 * ViewPager. The reset action clears every page. The finish action merges each page's selection,
 * drops duplicates, and returns the result under KEY_SELECTED_ITEMS with RESULT_OK. Each
 * SelectFragment toggles selection on tap and jumps through its list with an alphabet bar built
 * from item pinyin.
 */
package com.netease.cbg.condition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.AlphabetView;
import com.netease.cbg.widget.JellyTabLayout;
import com.netease.cbgbase.adapter.ListFragmentAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TwoLevelSelectActivity extends CbgBaseActivity {
    /**
     * When this is set and ThunderUtil.canDrop accepts a call, each method here hands the call to
     * ThunderUtil instead of running its own body; the nested classes carry their own field of the
     * same kind.
     */
    public static Thunder thunder;

    /**
     * The caller passes the preselection in under this key, and the finish action sends the merged
     * selection back under the same key.
     */
    public static final String KEY_SELECTED_ITEMS = "key_selected_items";
    public static final String KEY_SELECT_GROUPS = "key_select_groups";
    public static final String KEY_TITLE = "key_title";

    private JellyTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * The groups read from the Intent; after onCreate this is never null, because a missing extra
     * becomes an empty list.
     */
    private List<TwoLevelSelectGroup> mDataList;
    private ListFragmentAdapter mPagerAdapter;

    /**
     * The caller's preselection, which is handed to every page as a separate copy.
     */
    private List<TwoLevelSelectItem> mSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 1457)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 1457);
        } else {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_two_level_selected);
            mDataList = getIntent().getParcelableArrayListExtra(KEY_SELECT_GROUPS);
            mSelectedItem = getIntent().getParcelableArrayListExtra(KEY_SELECTED_ITEMS);

            // Missing extras are replaced with empty lists, so the loop below and the fragment
            // arguments never receive null.
            if (mSelectedItem == null) {
                mSelectedItem = new ArrayList<>();
            }
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            setupToolbar();
            setTitle(getIntent().getStringExtra(KEY_TITLE));

            mTabLayout = (JellyTabLayout) findViewById(R.id.layout_tab);
            mViewPager = (ViewPager) findViewById(R.id.view_page);

            // The limit is at least five, or the group count if that is higher, so every page's
            // view is created and kept. That lets reset and finish reach each page's adapter. For
            // example, 3 groups give a limit of 5, and 8 groups give 8.
            mViewPager.setOffscreenPageLimit(Math.max(5, mDataList.size()));
            mPagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());

            for (int i = 0; i < mDataList.size(); i++) {
                TwoLevelSelectGroup item = mDataList.get(i);
                // A group without items gets an empty list, and that list is written back into the
                // group object itself.
                if (item.selectItems == null) {
                    item.selectItems = new ArrayList<>();
                }
                // Every page gets the whole preselection, and its adapter later keeps only the
                // items that belong to that page.
                mPagerAdapter.addFragment(SelectFragment.newInstance(new ArrayList<TwoLevelSelectItem>(item.selectItems),
                        new ArrayList<TwoLevelSelectItem>(mSelectedItem)));

                JellyTabLayout.Tab tab = new JellyTabLayout.Tab(TwoLevelSelectActivity.this);
                tab.setTabName(item.name);
                // Tabs are added in the same order as the fragments, so tab position i matches
                // page i, which onTabSelected relies on.
                mTabLayout.addTab(tab);
            }
            mViewPager.setAdapter(mPagerAdapter);
            initEvents();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 1458)) {
            return (Boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 1458);
        }
        // The reset and finish entries are both inflated into the same menu.
        getMenuInflater().inflate(R.menu.action_reset, menu);
        getMenuInflater().inflate(R.menu.action_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunder, false, 1459)) {
            return (Boolean) ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunder, false, 1459);
        }
        if (item.getItemId() == R.id.action_reset) {
            // The cast holds because onCreate adds only SelectFragment pages to the adapter.
            for (Fragment fragment : mPagerAdapter.getFragments()) {
                SelectFragment selectFragment = (SelectFragment) fragment;
                selectFragment.reset();
            }
            return true;
        } else if (item.getItemId() == R.id.action_finish) {
            // Pages are merged in tab order, and an item picked on two pages is kept once, at its
            // first position. The set relies on TwoLevelSelectItem's equals and hashCode, while
            // the list keeps the order. For example, page A gives x, y and page B gives y, z, so
            // the result is x, y, z.
            ArrayList<TwoLevelSelectItem> list = new ArrayList<>();
            Set<TwoLevelSelectItem> set = new HashSet<>();
            for (Fragment fragment : mPagerAdapter.getFragments()) {
                SelectFragment selectFragment = (SelectFragment) fragment;
                List<TwoLevelSelectItem> items = selectFragment.getSelectedData();
                if (items != null) {
                    for (TwoLevelSelectItem it : items) {
                        if (set.contains(it)) {
                            continue;
                        }
                        list.add(it);
                        set.add(it);
                    }
                }
            }

            Intent result = new Intent();
            result.putParcelableArrayListExtra(KEY_SELECTED_ITEMS, list);
            // With RESULT_OK and the extra set, the activity then closes at once.
            setResult(RESULT_OK, result);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initEvents() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1460)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1460);
        } else {
            mTabLayout.setOnTabSelectedListener(new JellyTabLayout.OnTabSelectedListener() {
                public static Thunder thunder;

                @Override
                public void onTabSelected(JellyTabLayout.Tab tab, int position) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{tab, new Integer(position)}, new Class[]{JellyTabLayout.Tab.class, Integer.TYPE}, this, thunder, false, 1447)) {
                        ThunderUtil.dropVoid(new Object[]{tab, new Integer(position)}, new Class[]{JellyTabLayout.Tab.class, Integer.TYPE}, this, thunder, false, 1447);
                    } else {
                        // Passing false turns off the smooth scroll, so the page switches without
                        // animation.
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            });
        }
    }

    /**
     * One page: a list of one group's items plus an alphabet bar. The selection lives in its
     * TwoLevelSelectAdapter, which is created in onViewCreated, so reset and getSelectedData only
     * act once the view exists.
     */
    public static class SelectFragment extends CbgBaseFragment {
        public static Thunder thunder;

        private TwoLevelSelectAdapter mAdapter;

        public static final String KEY_SELECT_HEROS = "key_select_ids";
        /**
         * KEY_SELECT_ITEMS and KEY_SELECTED_ITEMS name the two argument lists that newInstance
         * stores and onViewCreated reads back.
         */
        public static final String KEY_SELECTED_ITEMS = "key_selected_items";
        public static final String KEY_COUNTRY = "key_country";
        public static final String KEY_SELECT_ITEMS = "key_select_items";
        private ListView mListView;
        protected AlphabetView mAlphabetBarView;
        private List<TwoLevelSelectItem> mSelectItems;
        private List<TwoLevelSelectItem> mSelectedItems;

        /**
         * The lists go into the fragment arguments rather than fields, so they are read when the
         * view is created. Fragment arguments also survive recreation.
         */
        public static SelectFragment newInstance(ArrayList<TwoLevelSelectItem> selectItems, ArrayList<TwoLevelSelectItem> selectedItems) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{selectItems, selectedItems}, new Class[]{ArrayList.class, ArrayList.class}, null, thunder, true, 1450)) {
                return (SelectFragment) ThunderUtil.drop(new Object[]{selectItems, selectedItems}, new Class[]{ArrayList.class, ArrayList.class}, null, thunder, true, 1450);
            }
            SelectFragment fragment = new SelectFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList(KEY_SELECT_ITEMS, selectItems);
            args.putParcelableArrayList(KEY_SELECTED_ITEMS, selectedItems);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 1451)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 1451);
            }
            return inflater.inflate(R.layout.fragment_two_level_select, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 1452)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 1452);
                return;
            }
            super.onViewCreated(view, savedInstanceState);

            // Without arguments, both lists stay null and are passed to the adapter as they are.
            if (getArguments() != null) {
                mSelectItems = getArguments().getParcelableArrayList(KEY_SELECT_ITEMS);
                mSelectedItems = getArguments().getParcelableArrayList(KEY_SELECTED_ITEMS);
            }

            mListView = (ListView) findViewById(R.id.list_view);
            mAlphabetBarView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);

            mAdapter = new TwoLevelSelectAdapter(getContext());
            mAdapter.setDatas(mSelectItems);
            // The letters come from the adapter's own list, so their order follows the rows.
            initLetters(mAdapter.getDatas());
            mListView.setAdapter(mAdapter);
            // This must come after setDatas, because setSelectedItemList keeps only the
            // preselected items found in the adapter data. That narrows the shared preselection
            // down to this page's items.
            mAdapter.setSelectedItemList(mSelectedItems);

            initEvents();
        }

        private void initEvents() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1453)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1453);
            } else {
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 1448)) {
                            ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 1448);
                        } else {
                            // The position is the row index in the adapter. notifyDataSetChanged
                            // redraws the check marks, since toggleSelected only changes the list.
                            mAdapter.toggleSelected(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        /**
         * Builds the index bar from the upper-cased first letter of each pinyin, in order of first
         * appearance, with duplicates dropped. Items with an empty or null pinyin add no letter.
         * For example, "li", "Liu", "zhang" give L, Z.
         */
        private void initLetters(List<TwoLevelSelectItem> mDatas) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{mDatas}, new Class[]{List.class}, this, thunder, false, 1454)) {
                ThunderUtil.dropVoid(new Object[]{mDatas}, new Class[]{List.class}, this, thunder, false, 1454);
                return;
            }

            List<String> letters = new ArrayList<>();
            for (TwoLevelSelectItem item : mDatas) {
                String pinyin = item.pinyin;
                if (!TextUtils.isEmpty(pinyin)) {
                    String firstLetter = pinyin.substring(0, 1).toUpperCase();
                    if (!letters.contains(firstLetter)) {
                        letters.add(firstLetter);
                    }
                }
            }

            if (letters.size() > 0) {
                String[] mLetters = letters.toArray(new String[0]);
                // The letters keep their first-appearance order, which is not necessarily
                // alphabetical.
                mAlphabetBarView.setAlphabet(mLetters);
                mAlphabetBarView.setVisibility(View.VISIBLE);
                mAlphabetBarView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
                    public static Thunder thunder;

                    @Override
                    public void onAlphabetTouched(String letter) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{letter}, new Class[]{String.class}, this, thunder, false, 1449)) {
                            ThunderUtil.dropVoid(new Object[]{letter}, new Class[]{String.class}, this, thunder, false, 1449);
                            return;
                        }

                        // Jumps to the first row whose pinyin starts with the touched letter. If no
                        // row matches, the list does not move.
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            String pinyin = mAdapter.getItem(i).pinyin;
                            if (!TextUtils.isEmpty(pinyin) && pinyin.substring(0, 1).toUpperCase().equals(letter)) {
                                // The loop stops at the first match, so the letter jumps to the
                                // top of its group. Rows after a gap in the initials are not
                                // reached.
                                mListView.setSelection(i);
                                break;
                            }
                        }
                    }
                });
            } else {
                // If no item has a pinyin, the bar is cleared and hidden.
                mAlphabetBarView.setAlphabet(new String[0]);
                mAlphabetBarView.setVisibility(View.GONE);
            }
        }

        /**
         * Clears this page's selection. The mView check turns a call on a page whose view was
         * never created into a no-op.
         */
        public void reset() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1455)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1455);
                return;
            }
            if (mView != null) {
                mAdapter.clearAllSelected();
                mAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Before the view exists this is an empty list. Afterwards it is the adapter's selection,
         * limited to items in its current data.
         */
        public List<TwoLevelSelectItem> getSelectedData() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1456)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1456);
            }
            // Finish calls this on every page, so it must not return null.
            if (mAdapter != null) {
                return mAdapter.getSelectedDataList();
            }
            return new ArrayList<>();
        }
    }
}
