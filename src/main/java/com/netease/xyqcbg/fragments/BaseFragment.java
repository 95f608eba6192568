package com.netease.xyqcbg.fragments;

import com.netease.cbg.fragments.CbgBaseFragment;

/**
 * Base of the xyq main screen's tab fragments.
 */
public class BaseFragment extends CbgBaseFragment {
}
