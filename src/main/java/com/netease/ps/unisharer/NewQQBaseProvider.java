/*
 * Shares to the QQ app through the Tencent SDK in two steps. share() without an activity passes
 * this provider to ShareHelper and starts ShareEntryActivity with key_start_send. share(Activity)
 * stores the given activity and calls shareToQQ with the Bundle from ShareParams. For contentType
 * 6, both paths call shareScreenShot instead. Results return through onActivityResult into
 * handleResultData, and uiListener then reports 0, 2 or 1 for complete, error or cancel.
 * Subclasses set mName, mIcon and mShareScene.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 使用官方sdk 在ShareEntryActivity里分享到QQ和QQ空间的provider
 */

public class NewQQBaseProvider extends ShareProvider {
  protected static final String PACKAGE_NAME = "com.tencent.mobileqq";
  protected String mName;
  protected Drawable mIcon;
  protected int mShareScene;
  protected Activity mShareEntryActivity;
  protected int mActivityRequestCode;
  private Tencent mTencent;
  private Activity activity;

  public NewQQBaseProvider(Activity activity) {
    // Takes the app id from Utils.getQQAppId.
    this(activity, Utils.getQQAppId(activity));
  }
  public NewQQBaseProvider(Activity activity, String appId) {
    super(activity, appId);
    this.activity = activity;

    mTencent = Tencent.createInstance(appId, activity.getApplicationContext());
  }

  @Override
  protected ShareTarget initShareTarget() {
    return new ShareTarget(this) {
      @Override
      public void share() {
        // contentType 6 skips the entry activity and goes straight to shareScreenShot.
        if (getShareTarget().mShareContent.contentType == 6) {
          shareScreenShot();
        } else {
          ShareHelper.get().setShareProvider(NewQQBaseProvider.this);
          Intent intent = new Intent(activity, ShareEntryActivity.class);
          intent.putExtra("key_start_send", true);
          activity.startActivity(intent);
        }
      }

      @Override
      public void share(Activity activity) {
        super.share(activity);
        // Kept so that uiListener can finish this activity after an error or cancel; onComplete
        // leaves it open.
        mShareEntryActivity = activity;

        if (getShareTarget().mShareContent.contentType == 6) {
          shareScreenShot();
        } else {
          mTencent.shareToQQ(activity, new ShareParams(mShareContent).build(), uiListener);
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
        return PACKAGE_NAME + ":" + mShareScene;
      }
    };
  }

  @Override
  public boolean covers(ResolveInfo ri) {
    return ri.activityInfo.applicationInfo.packageName.equals(PACKAGE_NAME);
  }

  @Override
  public ShareTarget resolve(ShareContent shareContent, ResolveInfo resolveInfo) {
    return getShareTarget()
        .setShareContent(shareContent)
        .setResolveInfo(resolveInfo);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Hands the returned data to the SDK together with uiListener, which reports the outcome.
    mTencent.handleResultData(data, uiListener);
  }

  IUiListener uiListener = new IUiListener() {
    @Override
    public void onComplete(Object o) {
      ShareHelper.get().notifyShareResult(NewQQBaseProvider.this, 0);
    }

    @Override
    public void onError(UiError uiError) {
      ShareHelper.get().notifyShareResult(NewQQBaseProvider.this, 2);
      if (mShareEntryActivity != null)
        mShareEntryActivity.finish();
    }

    @Override
    public void onCancel() {
      ShareHelper.get().notifyShareResult(NewQQBaseProvider.this, 1);
      if (mShareEntryActivity != null)
        mShareEntryActivity.finish();
    }
  };

  /**
   * An inner, non-static class, so it reads the enclosing provider's mShareScene. title and
   * targetUrl are always set. contentType 0 adds summary with req_type 1, type 1 also adds
   * imageUrl from thumbUrl, and type 4 uses req_type 5. Other types get no summary and no
   * req_type.
   */
  class ShareParams {

    private Bundle params;

    public ShareParams(ShareContent mShareContent) {

      params = new Bundle();
      params.putString("title", mShareContent.title);
      params.putString("targetUrl", mShareContent.webUrl);
      if (mShareContent.contentType == 0) {
        params.putString("summary", mShareContent.desc);
        params.putInt("req_type", 1);
      } else if (mShareContent.contentType == 1) {
        params.putString("summary", mShareContent.desc);
        params.putInt("req_type", 1);
        params.putString("imageUrl", mShareContent.thumbUrl);
      } else if (mShareContent.contentType == 4) {
        params.putString("summary", mShareContent.desc);
        params.putInt("req_type", 5);
      }
      // The QZONE scene adds cflag 1 on top of the type-specific keys.
      if (mShareScene == ShareScene.QZONE) {
        params.putInt("cflag", 1);
      }
    }

    public Bundle build() {
      return params;
    }
  }

  /**
   * Stored in mShareScene and used in getIdentifier, so QZONE gives PACKAGE_NAME plus ":1".
   */
  public static class ShareScene {
    public static final int QQ = 0;
    public static final int QZONE = 1;
  }

}
