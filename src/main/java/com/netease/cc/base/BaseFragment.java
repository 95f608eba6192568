package com.netease.cc.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the room's fragments.
 */
public class BaseFragment extends Fragment {
}
