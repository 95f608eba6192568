/*
 * Sets up the base provider with scene 1 and with the timeline icon and name taken from resources.
 * It reads the app id from Utils unless the caller passes one in.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.res.Resources;

public class YixinTimelineProvider extends YixinBaseProvider {

	public YixinTimelineProvider(Context context) {
		this(context, Utils.getYiXinAppId(context));
	}

	public YixinTimelineProvider(Context context, String appKey) {
		super(context, appKey);
		// Scene 1 is the timeline scene.
		mShareScene = 1;
		Resources rsrc = context.getResources();
		mIcon = rsrc.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__yixin_timeline);
		mName = rsrc.getString(R.string.ntes_ps_unisharer__share_with__yixin_timeline);
	}
}
