package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;

/**
 * The 我的 tab: the signed-in account, or that nobody is signed in.
 */
public class MineFragment extends BaseFragment {
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xyq_fragment_mine, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.tv_urs)).setText(
                LoginInformation.checkIsLogin() ? LoginInformation.getLoginUrs() : "未登录");
    }
}
