package com.netease.cc.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the room's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
}
