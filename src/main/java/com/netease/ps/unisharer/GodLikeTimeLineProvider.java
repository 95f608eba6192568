/*
 * Godlike share option for scene 0, which sends the thumbnail as a picture with the link in its
 * text.
 */
package com.netease.ps.unisharer;

import android.content.Context;

public class GodLikeTimeLineProvider extends GodLikeBaseProvider {

  public GodLikeTimeLineProvider(Context context) {
    super(context, APPID_GODLIKE);

    mGLScene = 0;
    mName = "网易大神圈子";
    mLogoDrawable = context.getResources().getDrawable(R.drawable.ic_menu_ntes_ps_unisharer_godlike_timeline);
  }
}
