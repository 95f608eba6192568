package com.netease.cbg.fragments;

/**
 * A fragment that is a whole page of its own, shown alone in ContainerActivity.
 */
public class CbgSinglePageFragment extends CbgBaseFragment {
}
