package com.netease.cbg.fragments;

/**
 * The orders page, as the 订单 tab of ProductMainActivity and as the page the floating cart
 * entrance opens: the xyq orders page serves every product.
 */
public class OrderFragment extends OrderFragmentXyq {
}
