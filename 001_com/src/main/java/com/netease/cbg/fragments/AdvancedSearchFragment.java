package com.netease.cbg.fragments;

/**
 * The advanced 搜索 tab of ProductMainActivity; the placeholder tab until its page is built.
 */
public class AdvancedSearchFragment extends EmptyFragment {
}
