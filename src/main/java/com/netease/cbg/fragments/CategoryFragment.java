package com.netease.cbg.fragments;

/**
 * The 分类 tab of ProductMainActivity: the xyq 分类 page serves every product.
 */
public class CategoryFragment extends com.netease.xyqcbg.fragments.CategoryFragment {

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }
}
