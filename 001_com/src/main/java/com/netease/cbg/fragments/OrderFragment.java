package com.netease.cbg.fragments;

/**
 * The 订单 tab of ProductMainActivity; the placeholder tab until its page is built.
 */
public class OrderFragment extends EmptyFragment {
}
