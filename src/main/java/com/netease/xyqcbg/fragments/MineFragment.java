/*
 * Builds the account page from xyq_fragment_mine and routes each tap. The sign-in label either
 * signs out or signs in, every row except 关于 goes through signIn first, and 关于 opens directly.
 * signIn calls LoginManager.checkLogin and, on success, refreshes the header and then runs the
 * row's action. logout has LoginManager sign out, then clears UserData, broadcasts ACTION_LOGOUT
 * and refreshes the header. The header is read again from LoginManager on each onResume, so a
 * sign-in or sign-out done on another screen shows when the tab returns.
 */
package com.netease.xyqcbg.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.FavorContainerActivity;
import com.netease.cbg.activities.FeedbackActivity;
import com.netease.cbg.activities.LatestBrowsActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.WalletActivity;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.UserData;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.MobileServiceHelper;
import com.netease.xyqcbg.activities.MySubscribeActivity;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;
import com.netease.xyqcbg.ivas.fragment.BargainHistoryFragment;

/**
 * The 我的 tab, the account's page: the signed-in account and 退出登录, or 未登录 and the sign-in,
 * and a row for each of the account's screens (a guest signs in before one opens).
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One view serves as both buttons. showAccount sets its text, but the branch is chosen by
        // the live login state, not by the label.
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            if (LoginManager.getInstance().isLogin()) {
                logout();
            } else {
                // The follow-up is empty, so a successful sign-in from this label only refreshes
                // the header.
                signIn(() -> {
                });
            }
        });
        // The favourites screen opens on its tab at index 1, through the tab_index_select extra.
        onRow(R.id.tv_my_collect, () -> startActivity(new Intent(getContext(), FavorContainerActivity.class)
                .putExtra("tab_index_select", 1)));
        onRow(R.id.tv_latest_browse, () -> open(LatestBrowsActivity.class));
        onRow(R.id.tv_my_equip, () -> open(MyEquipActivity.class));
        onRow(R.id.tv_my_subscribe, () -> MySubscribeActivity.show(getActivity()));
        onRow(R.id.tv_message, () -> MessageCategoryActivity.openMessageCategoryActivity(getActivity()));
        onRow(R.id.tv_bargain_history, () -> ContainerActivity.showFragment(getContext(), BargainHistoryFragment.class));
        onRow(R.id.tv_wallet, () -> open(WalletActivity.class));
        onRow(R.id.tv_mobile_bind, () -> new MobileServiceHelper(getActivity()).checkBindStatus());
        onRow(R.id.tv_feedback, () -> open(FeedbackActivity.class));
        // 关于 is wired without signIn, so a guest can open it with no sign-in prompt.
        findViewById(R.id.tv_about).setOnClickListener(v -> open(AboutActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        showAccount();
    }

    private void showAccount() {
        // A guest sees 未登录 with the label 登录. A signed-in user sees the account name from
        // LoginInformation with 退出登录.
        boolean signedIn = LoginManager.getInstance().isLogin();
        ((TextView) findViewById(R.id.tv_urs)).setText(signedIn ? LoginInformation.getLoginUrs() : "未登录");
        ((TextView) findViewById(R.id.tv_login)).setText(signedIn ? "退出登录" : "登录");
    }

    private void signIn(Runnable then) {
        LoginManager.checkLogin(getActivity(), new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // The header is refreshed before the follow-up runs, so this page already shows
                // the new account when the row's screen opens over it.
                showAccount();
                then.run();
            }
        });
    }

    /** A tap on the row opens its screen, once the user is signed in. */
    private void onRow(int rowId, Runnable open) {
        findViewById(rowId).setOnClickListener(v -> signIn(open));
    }

    private void open(Class<? extends Activity> screen) {
        startActivity(new Intent(getContext(), screen));
    }

    /** Signs out (the sign-in SDK and the server), then the app forgets the account's data and is told. */
    private void logout() {
        LoginManager.getInstance().logout(getActivity(), () -> {
            // The user data is emptied before ACTION_LOGOUT is sent, so any receiver reacting to
            // the broadcast finds the old account's data already gone.
            UserData.get().reset();
            BroadcastUtil.sendBroadcast(getContext(), new Intent(CbgIntent.ACTION_LOGOUT));
            showAccount();
        });
    }
}
