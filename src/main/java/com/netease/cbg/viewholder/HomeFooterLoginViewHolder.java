/*
 * A guest footer row, built through create from layout_home_footer_login, whose button hands
 * sign-in to LoginManager.
 */
package com.netease.cbg.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;

/** The home feed's footer for guests: signing in shows more of the recommended items. */
public class HomeFooterLoginViewHolder extends AbsViewHolder {

    public HomeFooterLoginViewHolder(View view) {
        super(view);
        // The click passes the holder's context to requireLogin; the row itself does no work on a
        // successful login.
        findViewById(R.id.btn_login).setOnClickListener(v -> LoginManager.requireLogin(mContext, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
            }
        }));
    }

    public static HomeFooterLoginViewHolder create(ViewGroup parent) {
        // Inflated with the parent's layout params but not attached, leaving that to the caller.
        return new HomeFooterLoginViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_footer_login, parent, false));
    }
}
