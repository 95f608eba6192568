package com.netease.cbg.helper;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.common.SettingData;

/** Makes another game the current one (e.g. to open an item of that game) and says when it is. */
public class GameSwitchHelper {
    public interface OnSelectGameListener {
        void onSelectGameSuccess();
    }

    private final FragmentActivity mActivity;
    private OnSelectGameListener mOnSelectGameListener;

    public GameSwitchHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setOnSelectGameListener(OnSelectGameListener listener) {
        mOnSelectGameListener = listener;
    }

    public void switchGame(String identifier) {
        if (mActivity.isFinishing()) {
            return;
        }
        SettingData.setCurrentIdentifier(identifier).save();
        if (mOnSelectGameListener != null) {
            mOnSelectGameListener.onSelectGameSuccess();
        }
    }
}
