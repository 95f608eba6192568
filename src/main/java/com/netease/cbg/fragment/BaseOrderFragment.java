/*
 * Inflates the subclass's layout and then looks up its tab_layout and view_pager, so subclasses
 * can fill them. Both fields stay null before onViewCreated, and they remain null if the layout
 * lacks those ids. refresh only calls onPageShow, which is empty here, so each subclass decides
 * what reloading means. createTabView gives a centered plain TextView for use as a tab's custom
 * view.
 */
package com.netease.cbg.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.fragments.CbgBaseFragment;

/**
 * Base of the orders pages: a layout (getLayoutId) with the state tabs over the pages of orders.
 * Asked to refresh, it refreshes the page shown (onPageShow).
 */
public abstract class BaseOrderFragment extends CbgBaseFragment {
    protected final String logTag = getClass().getSimpleName();
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById searches mView, which super.onViewCreated sets, so the super call must come
        // first.
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    public void onPageShow() {
    }

    public void refresh() {
        onPageShow();
    }

    protected View createTabView(String title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
