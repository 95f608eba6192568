/*
 * Shares content to Yixin through its SDK, using the scene value stored in mShareScene. resolve
 * offers a target only when the Yixin app is installed. The target's share builds a YXMessage with
 * YXMessageBuilder and sends it. ShareHelper is told about this provider only if the send is
 * accepted; otherwise failure code 2 is reported at once. handleIntent later passes the returning
 * intent to the SDK, whose callback maps the response code into ShareHelper's result codes.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.IYXAPICallbackEventHandler;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

public class YixinBaseProvider extends ShareProvider {

	protected static final String PACKAGE_NAME = "im.yixin";

	protected int mShareScene ;
	/** 分享按钮 */
	protected Drawable mIcon;

	/** 分享名 */
	protected String mName;

	/**
	 * Translates the SDK errCode: -4 becomes 2, -2 becomes 1, and 0 stays 0. Anything else, such
	 * as -1, becomes 4.
	 */
	private IYXAPICallbackEventHandler callbackHandler = new IYXAPICallbackEventHandler() {

		@Override
		public void onResp(BaseResp resp) {
			int result;
			switch (resp.errCode) {
			case -4:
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
			ShareHelper.get().notifyShareResult(YixinBaseProvider.this, result);
		}

		// Incoming requests from Yixin are ignored; only responses are reported.
		@Override
		public void onReq(BaseReq req) {

		}
		
	};

	protected IYXAPI mApi;

	public YixinBaseProvider(Context context) {
		// Uses the app id read by Utils.getYiXinAppId, then runs the same setup as the
		// two-argument constructor.
		this(context,Utils.getYiXinAppId(context));
	}

	public YixinBaseProvider(Context context, String appKey) {
		super(context, appKey);
		mApi = YXAPIFactory.createYXAPI(context, mAppId);
		mApi.registerApp();
	}
	
	/**
	 * Gives each request a transaction of the form type, colon, current milliseconds, for example
	 * "4:1700000000000" for an image share.
	 */
	private String buildTransaction(final String type) {
		String trans = type == null ? ":" : type + ":";
		return trans + System.currentTimeMillis();
	}
	
	@Override
	public void handleIntent(Activity activity, Intent intent) {
		super.handleIntent(activity, intent);
		// Every returning intent goes to the SDK with this provider's callback, so results reach
		// ShareHelper through onResp.
		mApi.handleIntent(intent, callbackHandler);
	}
	
	@Override
	protected ShareTarget initShareTarget() {
		return new ShareTarget(this) {

			@Override
			public void share() {
				SendMessageToYX.Req req = new SendMessageToYX.Req();
				req.transaction = buildTransaction(mShareContent.contentType + "");
				req.message = (new YXMessageBuilder(mShareContent)).build();
				req.scene = mShareScene;
				// The provider is registered with ShareHelper only when the SDK accepts the
				// request. A rejected send is reported immediately as code 2, with no callback
				// expected.
				if (mApi.sendRequest(req)) {
					ShareHelper.get().setShareProvider(YixinBaseProvider.this);
				} else {
					ShareHelper.get().notifyShareResult(YixinBaseProvider.this, 2);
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
				// The identifier includes the scene, so scene 1 yields "im.yixin:1" and targets
				// for different scenes stay distinct.
				return PACKAGE_NAME + ":" + mShareScene ;
			}

		};
	}

	@Override
	public ShareTarget resolve(ShareContent content, ResolveInfo info) {
		// Only installation is checked here; unlike the Weibo path, no API level is checked.
		if (!mApi.isYXAppInstalled()) {
			return null;
		} else {
			return getShareTarget().setShareContent(content).setResolveInfo(info);
		}
	}
	
	@Override
	public boolean covers(ResolveInfo info) {
		return info.activityInfo.applicationInfo.packageName.equals(PACKAGE_NAME);
	}
    
    /**
     * The builder is static and has a no-argument constructor, so messages can also be assembled
     * step by step without a ShareContent.
     */
    public static class YXMessageBuilder {
		private YXMessage message = new YXMessage();
		
		public YXMessageBuilder() {
		}

		public YXMessageBuilder(ShareContent content) {
			// Content type 1 becomes a web page, 0 becomes text and 4 becomes an image. Any other
			// type leaves messageData unset, while the title, description and thumbnail are still
			// applied.
			if (content.contentType == 1) {
				setWebUrl(content.webUrl);
			} else if (content.contentType == 0) {
				setText(content.altText);
			} else if (content.contentType == 4) {
				setImage(content.image);
			}
			setTitleAndMsg(content.title, content.desc);
			setThumb(content.thumb);
		}

		public YXMessageBuilder setThumb(Bitmap thumb) {
			if (thumb != null) {
				// The thumbnail is forced to 150x150 before being encoded to bytes.
				Bitmap binaryData = Bitmap.createScaledBitmap(thumb, 150, 150, true);
				if (binaryData != null) {
					// 缩略图数据不超过32k
					message.thumbData = Utils.bmp2bytes(binaryData, 32768);
				}
			}
			return this;
		}
		
		public YXMessageBuilder setTitleAndMsg(String title, String msg) {
			if (title == null || msg == null) {
				// Title and description are mandatory; a null in either throws before the message
				// is returned.
				throw new RuntimeException("title and msg are required");
			}
			message.title = title;
			message.description = msg;
			return this;
		}

		public YXMessageBuilder setImage(Bitmap bmp) {
			YXImageMessageData imageData = new YXImageMessageData(bmp);
			message.messageData = imageData;
			return this;
		}

		public YXMessageBuilder setWebUrl(String url) {
			YXWebPageMessageData data = new YXWebPageMessageData(url);
			message.messageData = data;
			return this;
		}
		
		public YXMessageBuilder setText(String text) {
			YXTextMessageData data = new YXTextMessageData(text);
			message.messageData = data;
			return this;
		}

		public YXMessage build() {
			return message;
		}
	}

}
