/*
 * Hosts a ViewPager that fills the frame and pages through the items given to setData, one page
 * per item. The subclass makes each page, and the view it returns is also that page's key. So
 * isViewFromObject matches pages by identity, and destroyItem removes that same view from the
 * pager.
 */
package com.syrotec.cbgbase2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages through its items, one view each (made by createItemView, which adds it to
 * the container).
 */
public abstract class BaseBanner<T> extends FrameLayout {
    protected List<T> items = new ArrayList<>();
    private final ViewPager mViewPager;

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list do not change the page count
        // behind the adapter. Each call installs a fresh adapter.
        items = new ArrayList<>(data);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return createItemView(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Must add the view for this position to the container and return that view. destroyItem later
     * removes the returned object as a View.
     */
    protected abstract View createItemView(ViewGroup container, int position);
}
