package com.netease.cbg.fragments;

/**
 * The 我 tab of ProductMainActivity; the placeholder tab until its page is built.
 */
public class MeFragment extends EmptyFragment {
}
