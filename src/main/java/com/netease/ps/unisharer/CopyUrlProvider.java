/*
 * A share option that copies the content's web URL to the clipboard, labelled with its title, and
 * reports result 0 at once. Its name and icon are loaded from resources at construction. covers
 * always returns false, so it never claims a resolved app. resolve sets the content and resolve
 * info on the target from getShareTarget.
 */
package com.netease.ps.unisharer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class CopyUrlProvider extends ShareProvider {
  protected Context mContext;
  protected String mName;
  protected Drawable mIcon;

  public CopyUrlProvider(Context context) {
    super(context);

    mName = context.getResources().getString(R.string.ntes_ps_unisharer__share_with__copy_url);
    mIcon = context.getResources().getDrawable(R.drawable.ic_menu_ntes_ps_unisharer_copy_url);
    mContext = context;
  }

  @Override
  protected ShareTarget initShareTarget() {
    return new ShareTarget(this) {
      @Override
      public void share() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(mShareContent.title, mShareContent.webUrl);
        clipboard.setPrimaryClip(clip);

        // Reported as soon as the clip is set; no later callback follows.
        ShareHelper.get().notifyShareResult(CopyUrlProvider.this, 0);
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
        // Gives PACKAGE_NAME followed by ":copy_url".
        return Consts.PACKAGE_NAME + ":" + "copy_url";
      }
    };
  }

  @Override
  public boolean covers(ResolveInfo ri) {
    return false;
  }

  @Override
  public ShareTarget resolve(ShareContent shareContent, ResolveInfo resolveInfo) {
    return getShareTarget()
        .setShareContent(shareContent)
        .setResolveInfo(resolveInfo);
  }
}
