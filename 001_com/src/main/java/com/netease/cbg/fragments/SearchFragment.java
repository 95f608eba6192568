package com.netease.cbg.fragments;

/**
 * The 搜索 tab of ProductMainActivity; the placeholder tab until its page is built.
 */
public class SearchFragment extends EmptyFragment {
}
