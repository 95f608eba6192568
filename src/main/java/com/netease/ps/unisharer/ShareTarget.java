/*
 * A single shareable destination. The provider fills in content and ResolveInfo through chained
 * setters, and share performs the action. getName and getIcon feed the menu. getIdentifier keys
 * access-time storage and sorting.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public abstract class ShareTarget {

    protected ShareContent mShareContent;
    protected ResolveInfo mResolveInfo;
    protected ShareProvider mShareProvider;
    /**
     * Set to 1.0 for internal targets by ShareResolver. It is not read in this class.
     */
    public float weight;
    public ShareTarget(ShareProvider shareProvider) {
        this.mShareProvider = shareProvider;
    }

    public ShareTarget() {
    }

    public ShareProvider getShareProvider() {
        return mShareProvider;
    }

    public ShareTarget setShareContent(ShareContent shareContent) {
        this.mShareContent = shareContent;
        return this;
    }

    public ShareTarget setResolveInfo(ResolveInfo mResolveInfo) {
        this.mResolveInfo = mResolveInfo;
        return this;
    }

    public abstract void share();

    /**
     * A no-op by default. The menu path calls the no-argument share instead.
     */
    public void share(Activity activity) {

    }

    public abstract String getName();

    public abstract Drawable getIcon();

    public abstract String getIdentifier();
}
