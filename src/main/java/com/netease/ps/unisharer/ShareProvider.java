/*
 * Base for share sources: each subclass builds one ShareTarget, which getShareTarget creates
 * lazily and then reuses. resolve returns that target filled with content, or null to opt out.
 * ShareResolver uses covers to hide system activities that a registered provider already handles.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public abstract class ShareProvider {

    protected Context mContext;
    protected String mAppId;
    /**
     * This is written by setShareContent but never read here. Targets read their own
     * mShareContent.
     */
    private ShareContent shareContent;
    private ShareTarget shareTarget;

    public ShareProvider(Context context) {
        mContext = context;
    }
    public ShareProvider(Context context,String appId) {
        mContext = context;
        mAppId = appId;
    }

    /**
     * True means this provider handles the given system activity, so ShareResolver skips it.
     */
    public abstract boolean covers(ResolveInfo resolveInfo);

    protected abstract ShareTarget initShareTarget();

    /**
     * It is created on first call and reused after that. Each resolve call on the same provider
     * returns the same object with its content and ResolveInfo replaced.
     */
    protected ShareTarget getShareTarget() {
        if (shareTarget == null) {
            shareTarget = initShareTarget();
        }
        return shareTarget;
    }

    public abstract ShareTarget resolve(ShareContent content, ResolveInfo resolveInfo);

    public void handleIntent(Activity activity, Intent intent) {}

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * 截图分享
     */
    protected void shareScreenShot(){};

    protected void onActivityResult(int requestCode, int resultCode, Intent data){};
}
