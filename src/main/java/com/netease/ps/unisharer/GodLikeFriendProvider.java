/*
 * Godlike share option for scene 1, which makes GodLikeBaseProvider send webpage messages, with
 * its own label and icon.
 */
package com.netease.ps.unisharer;

import android.content.Context;

public class GodLikeFriendProvider extends GodLikeBaseProvider {

  public GodLikeFriendProvider(Context context) {
    super(context, APPID_GODLIKE);

    mGLScene = 1;
    mName = "网易大神好友";
    mLogoDrawable = context.getResources().getDrawable(R.drawable.ic_menu_ntes_ps_unisharer_godlike_friend);
  }
}
