/*
 * The QQ-friend variant of NewQQBaseProvider. Both constructors load the friend icon and label and
 * set the QQ scene. shareScreenShot sends a local image file to a fixed activity of PACKAGE_NAME
 * through a system chooser rather than through the SDK.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

@SuppressWarnings("JavadocReference")
public class QQFriendProvider extends NewQQBaseProvider {

  public QQFriendProvider(Activity context) {
    super(context);
    Resources res = context.getResources();
    mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_friend);
    mName = res.getString(R.string.ntes_ps_unisharer__share_with__qq_friend);
    mShareScene = ShareScene.QQ;
  }

  /**
   * Same as the one-argument constructor, but with an explicit app id instead of Utils.getQQAppId.
   */
  public QQFriendProvider(Activity context, String appId) {
    super(context, appId);

    Resources res = context.getResources();
    mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_friend);
    mName = res.getString(R.string.ntes_ps_unisharer__share_with__qq_friend);
    mShareScene = ShareScene.QQ;
  }

  @Override
  protected void shareScreenShot() {
    try {
      ShareContent mShareContent = getShareTarget().mShareContent;
      // A null or empty path reports 2 without launching anything.
      if (TextUtils.isEmpty(mShareContent.imagePath)) {
        ShareHelper.get().notifyShareResult(this, 2);
      } else {
        Uri screenUri = Utils.getFileUri(mContext, mShareContent.imagePath);
        Intent intent = new Intent();
        // NEW_TASK is set on the inner intent and again on the chooser, so the chooser can start
        // from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(PACKAGE_NAME, "com.tencent.mobileqq.activity.JumpActivity"));
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, screenUri);
        intent.setType("image/*");
        // No result is reported once the chooser opens; only the failure paths call
        // notifyShareResult.
        mContext.startActivity(Intent.createChooser(intent, "share screen shot").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }
    } catch (Exception e) {
      // Any exception, for example from getFileUri or startActivity, is printed and reported as 2.
      e.printStackTrace();
      ShareHelper.get().notifyShareResult(QQFriendProvider.this, 2);
    }
  }
}
