/*
 * Builds share targets that send the content through the SDK's IWXAPI, which the constructor
 * creates and registers with the provider's app id. After a successful sendReq this provider is
 * marked in ShareHelper as the share in progress. The answer arrives later as an intent, which
 * handleIntent passes to the SDK. The callback handler then turns that answer into a ShareHelper
 * result, and reporting that result clears the mark. Subclasses set the scene, icon and name the
 * target reports.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat through its SDK, in the scene the subclass sets (0 friend, 1 timeline). A
 * screenshot (content type 6) goes to the subclass's shareScreenShot instead.
 */
public class WeixinBaseProvider extends ShareProvider {

	protected static final String PACKAGE_NAME = "com.tencent.mm";

	/**
	 * Read each time a share is sent and an identifier is built, so subclasses set it in their
	 * constructors.
	 */
	protected int mShareScene;
	/** 分享按钮 */
	protected Drawable mIcon;

	/** 分享名 */
	protected String mName;

	/**
	 * Code -3 (sending failed) maps to 2, -2 (cancelled) to 1 and 0 to 0. Every other code maps to 4.
	 */
	private IWXAPIEventHandler callbackHandler = new IWXAPIEventHandler() {

		@Override
		public void onResp(BaseResp resp) {
			int result;
			switch (resp.errCode) {
			case -3:
				result = 2;
				break;
			case -2:
				result = 1;
				break;
			case 0:
				result = 0;
				break;
			default:
				result = 4;
				break;
			}
			// Reporting the result also clears this provider as the share in progress and lets
			// listeners such as the entry screen close.
			ShareHelper.get().notifyShareResult(WeixinBaseProvider.this, result);
		}

		@Override
		public void onReq(BaseReq req) {
		}
	};

	protected IWXAPI mApi;

	public WeixinBaseProvider(Context context) {
		this(context, Utils.getWeiXinAppId(context));
	}

	public WeixinBaseProvider(Context context, String appKey) {
		super(context, appKey);
		mApi = WXAPIFactory.createWXAPI(context, mAppId);
		mApi.registerApp(mAppId);
	}

	@Override
	public void handleIntent(Activity activity, Intent intent) {
		super.handleIntent(activity, intent);
		mApi.handleIntent(intent, callbackHandler);
	}

	@Override
	protected ShareTarget initShareTarget() {
		return new ShareTarget(this) {

			@Override
			public void share() {
				if (mShareContent.contentType == ShareContent.ContentType.SCREEN_SHOT) {
					shareScreenShot();
					return;
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the content type and the send time, so type 4 sent at 1000
				// ms gives "4:1000".
				req.transaction = mShareContent.contentType + ":" + System.currentTimeMillis();
				req.message = buildMessage(mShareContent);
				req.scene = mShareScene;
				// A true return only means the request was handed over, and the outcome comes back
				// later through handleIntent. On false, failure (2) is reported at once and no
				// share is left in progress.
				if (mApi.sendReq(req)) {
					ShareHelper.get().setShareProvider(WeixinBaseProvider.this);
				} else {
					ShareHelper.get().notifyShareResult(WeixinBaseProvider.this, 2);
				}
			}

			@Override
			public String getName() {
				return mName;
			}

			@Override
			public Drawable getIcon() {
				return mIcon;
			}

			@Override
			public String getIdentifier() {
				// The scene is part of the key, so each scene keeps its own last-use time, for
				// example "com.tencent.mm:1" for scene 1.
				return PACKAGE_NAME + ":" + mShareScene;
			}
		};
	}

	/**
	 * A web page for type 1, an image for type 4 and text otherwise, with a thumbnail of 32 KB or less.
	 */
	private static WXMediaMessage buildMessage(ShareContent content) {
		WXMediaMessage message = new WXMediaMessage();
		if (content.contentType == ShareContent.ContentType.WEB) {
			message.mediaObject = new WXWebpageObject(content.webUrl);
		} else if (content.contentType == ShareContent.ContentType.IMAGE) {
			message.mediaObject = new WXImageObject(content.image);
		} else {
			message.mediaObject = new WXTextObject(content.altText);
		}
		message.title = content.title;
		message.description = content.desc;
		if (content.thumb != null) {
			// Scaled to exactly 150 by 150 pixels before encoding, so images that are not square
			// are stretched.
			message.thumbData = Utils.bmp2bytes(Bitmap.createScaledBitmap(content.thumb, 150, 150, true), 32768);
		}
		return message;
	}

	@Override
	public ShareTarget resolve(ShareContent content, ResolveInfo info) {
		// When the app is not installed, no target is offered for this content.
		if (!mApi.isWXAppInstalled()) {
			return null;
		}
		return getShareTarget().setShareContent(content).setResolveInfo(info);
	}

	@Override
	public boolean covers(ResolveInfo info) {
		// Claims every activity resolved from that package, whichever activity it is.
		return info.activityInfo.applicationInfo.packageName.equals(PACKAGE_NAME);
	}
}
