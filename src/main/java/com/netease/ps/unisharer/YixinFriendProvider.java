/*
 * Sets up the base provider with scene 0 and with the friend icon and name taken from resources.
 * It reads the app id from Utils unless the caller passes one in.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.res.Resources;

public class YixinFriendProvider extends YixinBaseProvider {

	public YixinFriendProvider(Context context) {
		this(context, Utils.getYiXinAppId(context));
	}

	public YixinFriendProvider(Context context, String appKey) {
		super(context, appKey);
		// Scene 0 is the friend scene.
		mShareScene = 0;
		Resources rsrc = context.getResources();
		mIcon = rsrc.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__yixin_friend);
		mName = rsrc.getString(R.string.ntes_ps_unisharer__share_with__yixin_friend);
	}
}
