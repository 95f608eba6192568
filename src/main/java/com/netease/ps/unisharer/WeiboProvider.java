/*
 * Shares content to Sina Weibo through the Weibo SDK. resolve offers a share target only when the
 * Weibo app is installed and reports an API level of at least 10351. The target's share registers
 * this provider with ShareHelper, builds a WeiboMultiMessage with WeiboMessageBuilder and sends
 * it. When Weibo returns, handleIntent turns the result intent into a numeric code for
 * ShareHelper. The activity, icon and name set in the constructor are shared by the target and the
 * builder.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboResponse;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboProvider extends ShareProvider {
	
	protected static final String PACKAGE_NAME = "com.sina.weibo";

	/** 缩略图边长 */
    protected static final int THUMB_SIZE = 150;
    
    /** Activity  */
    protected Activity mActivity ;
	
	/** 分享按钮 */
	protected Drawable mIcon;
	
	/** 分享名 */
	protected String mName;
	
	/**
	 * Maps the SDK errCode to the code passed to ShareHelper: 0, 1 and 2 pass through unchanged,
	 * and any other value, such as 3 or -1, becomes 4.
	 */
	private IWeiboHandler.Response responseHandler = new IWeiboHandler.Response() {
		@Override
		public void onResponse(BaseResponse resp) {
			int result;
			switch (resp.errCode) {
			case 0:
				result = 0;
				break;
			case 1:
				result = 1;
				break;
			case 2:
				result = 2;
				break;
			default:
				result = 4;
				break;
			}
			ShareHelper.get().notifyShareResult(WeiboProvider.this, result);
		}
	};

	protected IWeiboShareAPI mWeiboShareAPI ;
	
	/**
	 * Delegates with the app key read by Utils.getWeiboAppKey, so both constructors end in the
	 * same setup.
	 */
	public WeiboProvider(Activity activity) {
		this(activity, Utils.getWeiboAppKey(activity));
	}
	/**
	 * 
	 * @param appKey 注册的appKey
	 */
	public WeiboProvider(Activity activity, String appKey) {
		super(activity, appKey);
		mActivity = activity ; 
		
		Resources rsrc = mActivity.getResources();
		
		// The API is created from the mAppId held by the superclass, then registered before any
		// request can be sent through it.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, mAppId, false);
		mWeiboShareAPI.registerApp();
		mIcon = rsrc.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__weibo);
		mName  = rsrc.getString(R.string.ntes_ps_unisharer__share_with__weibo);
	}

	@Override
	public boolean covers(ResolveInfo info) {
		return info.activityInfo.applicationInfo.packageName.equals(PACKAGE_NAME);
	}
	
	@Override
	public void handleIntent(Activity activity, Intent intent) {
		super.handleIntent(activity, intent);
		// An activity that implements the SDK response interface gets the result directly, and
		// ShareHelper is then not notified here. Otherwise the intent extras are parsed and passed
		// to this provider's own handler.
		if (activity instanceof IWeiboHandler.Response) {
			mWeiboShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
		} else {
			try {
				SendMessageToWeiboResponse response = new SendMessageToWeiboResponse(intent.getExtras());
				responseHandler.onResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
				ShareHelper.get().notifyShareResult(this, 4);
			}
		}
	}
	
	@Override
	protected ShareTarget initShareTarget() {
		return new ShareTarget(this) {

			@Override
			public void share() {
				// The provider is registered with ShareHelper before the request goes out, so the
				// result that arrives later through handleIntent can be reported against it.
				ShareHelper.get().setShareProvider(WeiboProvider.this);
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = buildTransaction(mShareContent.contentType + "");
				request.multiMessage = (new WeiboMessageBuilder(mShareContent)).build();
				mWeiboShareAPI.sendRequest(mActivity, request);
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
	            // The identifier is always "com.sina.weibo:0", since this provider has no scene
	            // variants.
	            return PACKAGE_NAME + ":0";
	        }
			
		};
	}

	@Override
	public ShareTarget resolve(ShareContent content, ResolveInfo info) {
		if (mWeiboShareAPI.isWeiboAppInstalled()) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					// If the app is missing, cannot report an API level, or reports one below
					// 10351, null is returned and no target is offered.
					if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351){	
						return getShareTarget().setShareContent(content).setResolveInfo(info);
					}
			}
		}
		return null;
	}
	
	
    /**
     * Prefixes the millisecond clock with the type, so content type 1 at time 1700000000000 gives
     * "1:1700000000000". A null type gives ":" followed by the time.
     */
    private String buildTransaction(final String type){
    	String trans = type == null ? ":" : type + ":";
        return trans + System.currentTimeMillis();
    }
    
    public class WeiboMessageBuilder {
		private WeiboMultiMessage multiMessage = new WeiboMultiMessage();

		/**
		 * The order of steps matters: the media object must exist before the URL, identify, title
		 * and thumbnail are written to it. For content type 1, a webpage object becomes the media
		 * object, with default text formatted from the title and description. For other types,
		 * only a text object is set.
		 */
		public WeiboMessageBuilder(ShareContent content) {
			if (content.contentType == 1) {
			    
				String actionTag = String.format(mActivity.getResources().getString(R.string.ntes_ps_unisharer__share_with__weibo_web_template), content.title, content.desc);
                
				setAsWebUrl(content.webUrl,actionTag);
			} else {
				setText(content.altText);
			}
			
			if (content.image != null) {
				setImage(content.image);
			}
	        // When no webpage object was set, this picks the image object first and then the text
	        // object as the media object. If neither exists, it throws, and the later steps would
	        // otherwise fail on a null mediaObject.
	        ensureMediaObject();
			if (content.webUrl != null) {
				// This overwrites actionUrl on whichever object became the media object, including
				// the webpage object set above.
				setWebUrl(content.webUrl);
			}
			multiMessage.mediaObject.identify = Utility.generateGUID();
			setTitleAndMsg(content.title, content.desc);
			setThumb(content.thumb);
		}
		
		private void ensureMediaObject() {
			if (multiMessage.mediaObject == null) {
				if (multiMessage.imageObject != null) {
					multiMessage.mediaObject = multiMessage.imageObject;
				} else if (multiMessage.textObject != null) {
					multiMessage.mediaObject = multiMessage.textObject;
				} else {
					throw new RuntimeException("no sutiable object");
				}
			}
		}

		public WeiboMessageBuilder setThumb(Bitmap thumb) {
			if (thumb != null) {
				// Both sides are scaled to 150 regardless of aspect ratio, so a 300x200 bitmap
				// becomes 150x150.
				Bitmap binaryData = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
				multiMessage.mediaObject.setThumbImage(binaryData);
			}
			return this;
		}

		public WeiboMessageBuilder setTitleAndMsg(String title, String msg) {
			if (title == null || msg == null) {
				// A null title or description aborts building the message with an exception.
				throw new RuntimeException("title and msg are required");
			}
			multiMessage.mediaObject.title = title;
			multiMessage.mediaObject.description = msg;
			return this;
		}

		public WeiboMessageBuilder setImage(Bitmap bmp) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bmp);
			multiMessage.imageObject = imageObject;
			return this;
		}

		public WeiboMessageBuilder setAsWebUrl(String url, String defaultText) {
			WebpageObject webpageObject = new WebpageObject();
			webpageObject.actionUrl = url;
			webpageObject.defaultText = defaultText;
			multiMessage.mediaObject = webpageObject;
			return this;
		}
		
		public WeiboMessageBuilder setWebUrl(String url) {
			multiMessage.mediaObject.actionUrl = url;
			return this;
		}
		
		public WeiboMessageBuilder setText(String message) {
			TextObject textObject = new TextObject();
			textObject.text = message;
			multiMessage.textObject = textObject;
			return this;
		}

		public WeiboMultiMessage build() {
			return multiMessage;
		}
	}
}
