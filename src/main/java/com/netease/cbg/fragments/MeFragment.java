package com.netease.cbg.fragments;

import com.netease.xyqcbg.fragments.MineFragment;

/**
 * The 我 tab of ProductMainActivity: the xyq 我的 page serves every product.
 */
public class MeFragment extends MineFragment {
}
