/*
 * Shares to the QQ app without its SDK by opening an mqqapi URI. share() passes this provider to
 * ShareHelper and starts ShareEntryActivity with key_start_send. share(Activity) builds the URI
 * with QQUriBuilder from the content, mAppId and mShareScene. It launches the URI with
 * startActivityForResult using mActivityRequestCode, and reports 4 when no activity handles it.
 * Subclasses set mName, mIcon and mShareScene.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

/**
 * 在ShareEntryActivity里分享到QQ和QQ空间的provider
 */

public class QQBaseProvider extends ShareProvider {
  protected static final String PACKAGE_NAME = "com.tencent.mobileqq";
  protected String mName;
  protected Drawable mIcon;
  protected int mShareScene;
  private Activity activity;
  protected int mActivityRequestCode;

  public QQBaseProvider(Activity activity) {
    // Uses request code 0 and the app id from Utils.getQQAppId.
    this(activity, 0, Utils.getQQAppId(activity));
  }

  public QQBaseProvider(Activity activity, int activityRequestCode, String appId) {
    super(activity, appId);
    this.activity = activity;
    this.mActivityRequestCode = activityRequestCode;
  }

  @Override
  protected ShareTarget initShareTarget() {
    return new ShareTarget(this) {
      @Override
      public void share() {
        // mShareContent不使用了
        ShareHelper.get().setShareProvider(QQBaseProvider.this);
        Intent intent = new Intent(activity, ShareEntryActivity.class);
        intent.putExtra("key_start_send", true);
        activity.startActivity(intent);
      }

      @Override
      public void share(Activity activity) {
        super.share(activity);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(new QQUriBuilder(mShareContent, mAppId, mShareScene).build());
        try {
          // Launched for a result under mActivityRequestCode; ActivityNotFoundException means
          // nothing on the device handles the URI, and it is reported as 4.
          activity.startActivityForResult(intent, mActivityRequestCode);
        } catch (ActivityNotFoundException e) {
          ShareHelper.get().notifyShareResult(QQBaseProvider.this, 4);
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
    if (resultCode == Activity.RESULT_OK && requestCode == mActivityRequestCode) {
    }
  }

  /**
   * Appends Base64 NO_WRAP fields to a base chosen by scene. The constructor adds share_id, then
   * url, then title and description, then image_url.
   */
  public static class QQUriBuilder {
    StringBuffer buffer;

    public QQUriBuilder(ShareContent shareContent, String appID, int shareScene) {
      // shareScene must be QQ or QZONE, the only values that create buffer.
      if (shareScene == ShareScene.QQ) {
        buffer = new StringBuffer("mqqapi://share/to_fri?src_type=app&version=1&file_type=news");
      } else if (shareScene == ShareScene.QZONE) {
        buffer = new StringBuffer("mqqapi://share/to_qzone?src_type=app&version=1&file_type=news");
      }
      buffer.append("&share_id=" + appID);

      // The url field is added only for contentType 1.
      if (shareContent.contentType == 1) {
        setWebUrl(shareContent.webUrl);
      }

      setTitleAndMsg(shareContent.title, shareContent.desc);

      if (shareContent instanceof IThumbUrl) {
        setThumbUrl(((IThumbUrl) shareContent).getThumbUrl());
      }
    }

    public QQUriBuilder setTitleAndMsg(String title, String msg) {
      if (title != null && msg != null) {
        // Bytes use the platform default charset; for example, the title "ab" becomes
        // "&title=YWI=".
        buffer.append("&title=" + Base64.encodeToString(title.getBytes(), Base64.NO_WRAP));
        buffer.append("&description=" + Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP));
      } else {
        // A null title or message aborts the builder's constructor with this exception.
        throw new RuntimeException("title and msg are required");
      }
      return this;
    }

    public QQUriBuilder setWebUrl(String url) {
      buffer.append("&url=" + Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
      return this;
    }

    public QQUriBuilder setThumbUrl(String url) {
      buffer.append("&image_url=" + Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
      return this;
    }

    public Uri build() {
      return Uri.parse(buffer.toString());
    }
  }

  public static class ShareScene {
    public static final int QQ = 0;
    public static final int QZONE = 1;
  }
}
