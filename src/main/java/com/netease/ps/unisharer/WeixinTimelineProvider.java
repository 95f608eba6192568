/*
 * Shares to the WeChat timeline by configuring the Weixin base provider with scene value 1 and the
 * timeline icon and label. Screenshot sharing is done by sending the image file at the content's
 * imagePath to WeChat's timeline-share screen, through an explicit ACTION_SEND intent inside a
 * chooser.
 */
package com.netease.ps.unisharer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

public class WeixinTimelineProvider extends  WeixinBaseProvider{

	public WeixinTimelineProvider(Context context,String appKey){
		super(context,appKey);
		mShareScene = 1;
		Resources rsrc = context.getResources();
		mIcon = rsrc.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__weixin_timeline);
		mName  = rsrc.getString(R.string.ntes_ps_unisharer__share_with__weixin_timeline);			
	}
	
	public WeixinTimelineProvider(Context context) {
		super(context);
		mShareScene = 1;
		Resources rsrc = context.getResources();
		mIcon = rsrc.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__weixin_timeline);
		mName  = rsrc.getString(R.string.ntes_ps_unisharer__share_with__weixin_timeline);
	}

	@Override
	protected void shareScreenShot() {
		try {
			ShareContent content = getShareTarget().mShareContent;
			// An empty or null image path reports code 2 at once, because there is no file to
			// attach.
			if(TextUtils.isEmpty(content.imagePath)){
				ShareHelper.get().notifyShareResult(this, 2);
				return ;
			}
			Uri u = Utils.getFileUri(mContext, content.imagePath);
			
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// The component targets the timeline screen, not the image-share screen used by the
			// friend provider. This is the only difference between the two screenshot paths.
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));  
			
	        intent.setAction(Intent.ACTION_SEND);  
	        intent.putExtra(Intent.EXTRA_STREAM, u);  
	        intent.setType("image/*");  
	        // The chooser intent is flagged NEW_TASK again, because mContext may be a non-Activity
	        // context. Failures are caught below and reported as code 2.
	        mContext.startActivity(Intent.createChooser(intent, "share screen shot").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			e.printStackTrace();
			ShareHelper.get().notifyShareResult(this, 2);
		}
	}
}
