/*
 * Saves the content's image file to the device gallery and reports the outcome through
 * ShareHelper. It uses result 0 for success and 2 for failure. The provider hands out one lazily
 * built ShareTarget, which resolve fills with the content. Because covers always returns false,
 * this provider never hides any system share activity.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

public class SaveToGalleryProvider extends ShareProvider {

    /**
     * These are set by this constructor, and the anonymous target reads them. The target's name,
     * icon and context come from these fields.
     */
    protected Context mContext;
    protected String mName;
    protected Drawable mIcon;

    public SaveToGalleryProvider(Context context) {
        super(context);
        mName = context.getResources().getString(R.string.ntes_ps_unisharer__share_with__save_to_gallery);
        mIcon = context.getResources().getDrawable(R.drawable.ic_menu_ntes_ps_unisharer_save_local);
        mContext = context;
    }

    @Override
    protected ShareTarget initShareTarget() {
        return new ShareTarget(this) {
            @Override
            public void share() {
                try {
                    ShareContent content = getShareTarget().mShareContent;
                    // A missing or empty image path reports failure (2), the same code the catch
                    // block below uses.
                    if (TextUtils.isEmpty(content.imagePath)) {
                        ShareHelper.get().notifyShareResult(SaveToGalleryProvider.this, 2);
                    } else {
                        // The title keeps the leading slash. For "/sdcard/a.png", lastIndexOf
                        // gives 7 and the title is "/a.png". A path with no slash gives -1, so
                        // substring throws, and the catch reports 2.
                        String title = content.imagePath.substring(content.imagePath.lastIndexOf("/"));
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), content.imagePath, title, null);
                        // Asks the media scanner to index the original path, so the file is
                        // visible to gallery apps as well as the inserted copy.
                        MediaScannerConnection.scanFile(mContext,
                                new String[]{content.imagePath}, null, null);
                        ShareHelper.get().notifyShareResult(SaveToGalleryProvider.this, 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ShareHelper.get().notifyShareResult(SaveToGalleryProvider.this, 2);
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
                return "com.netease.ps.unisharer:save_to_gallery";
            }
        };
    }

    @Override
    public boolean covers(ResolveInfo resolveInfo) {
        // Returning false means ShareResolver never drops a queried system activity on this
        // provider's account.
        return false;
    }

    @Override
    public ShareTarget resolve(ShareContent content, ResolveInfo resolveInfo) {
        // The ResolveInfo is stored as given (null when called from ShareResolver). share only
        // reads mShareContent.
        return getShareTarget().setShareContent(content).setResolveInfo(resolveInfo);
    }
}
