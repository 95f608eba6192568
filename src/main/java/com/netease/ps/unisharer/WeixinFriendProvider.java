/*
 * Shares to WeChat friends by configuring the Weixin base provider with scene value 0 and the
 * friend icon and label. It overrides only screenshot sharing, which sends the saved image file to
 * the WeChat image-share screen through an explicit ACTION_SEND intent wrapped in a chooser.
 */
package com.netease.ps.unisharer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

public class WeixinFriendProvider extends  WeixinBaseProvider{

	public WeixinFriendProvider(Context context) {
		super(context);
		mShareScene = 0;
		Resources rsrc = context.getResources();
		mIcon = rsrc.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__weixin_friend);
		mName  = rsrc.getString(R.string.ntes_ps_unisharer__share_with__weixin_friend);
	}

	public WeixinFriendProvider(Context context,String appKey){
		super(context,appKey);
		mShareScene = 0;
		Resources rsrc = context.getResources();
		mIcon = rsrc.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__weixin_friend);
		mName  = rsrc.getString(R.string.ntes_ps_unisharer__share_with__weixin_friend);			
	}
	
	@Override
	protected void shareScreenShot() {
		try {
			ShareContent content = getShareTarget().mShareContent;
			// Without an image path there is nothing to send, so code 2 is reported and no intent
			// is started.
			if(TextUtils.isEmpty(content.imagePath)){
				ShareHelper.get().notifyShareResult(this, 2);
				return ;
			}
			Uri u = Utils.getFileUri(mContext, content.imagePath);
			
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));  
			
	        intent.setAction(Intent.ACTION_SEND);  
	        intent.putExtra(Intent.EXTRA_STREAM, u);  
	        intent.setType("image/*");  
	        // The chooser needs FLAG_ACTIVITY_NEW_TASK of its own, because mContext may not be an
	        // Activity. Any exception, for example when WeChat is not installed, is reported as
	        // code 2.
	        mContext.startActivity(Intent.createChooser(intent, "share screen shot").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

		} catch (Exception e) {
			e.printStackTrace();
			ShareHelper.get().notifyShareResult(this, 2);
		}		
	}
}
