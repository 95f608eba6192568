package com.netease.cbg.fragments;

/**
 * The 分类 tab of ProductMainActivity; the placeholder tab until its page is built.
 */
public class CategoryFragment extends EmptyFragment {

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }
}
