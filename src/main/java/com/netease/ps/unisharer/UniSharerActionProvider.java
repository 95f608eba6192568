/*
 * A toolbar ActionProvider that shows share targets as a submenu and as a ShareChooserView action
 * view. Both use one ShareResolver that providers register with. Each time the submenu is
 * prepared, it is rebuilt from getShareTargets, with each item id set to its list index. A click
 * resolves the list again, picks the target by that id, notifies the listener, shares, and records
 * the access time, which changes the order next time. setShareContent must be called before
 * targets are requested.
 */
package com.netease.ps.unisharer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.view.ActionProvider;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;

public class UniSharerActionProvider extends ActionProvider {

    class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
        private ShareItemClickListener() {}

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The list is recomputed rather than cached. The item id stays correct only if the
            // order matches what onPrepareSubMenu produced.
            final ArrayList<ShareTarget> targets = mResolver.getShareTargets(mShareContent);
            final ShareTarget target = targets.get(item.getItemId());
            if (mOnShareTargetSelectedListener != null) {
                mOnShareTargetSelectedListener.onShareTargetSelected(target.getShareProvider());
            }
            target.share();
            // The time is stored after sharing, so this target sorts earlier on the next resolve
            // unless it is topped.
            Storage.getInst(mContext).setAccessTime(target.getIdentifier());
            return true;
        }
    }

    private final ShareItemClickListener itemClickListener = new ShareItemClickListener();
    protected Context mContext;
    protected ShareResolver mResolver;
    protected OnShareTargetSelectedListener mOnShareTargetSelectedListener;

    public interface OnShareTargetSelectedListener {
        void onShareTargetSelected(ShareProvider shareProvider);
    }

    protected ShareContent mShareContent;

    protected ShareChooserView mShareChooserView ;

    public UniSharerActionProvider(Context context) {
        super(context);
        mContext = context;
        mResolver = new ShareResolver(mContext);
        mShareChooserView = new ShareChooserView(mContext);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateActionView() {
        final TypedValue typedValue = new TypedValue();
        // Resolves the theme's share-drawable attribute to a resource id before loading it. The
        // theme must define actionModeShareDrawable.
        mContext.getTheme().resolveAttribute(R.attr.actionModeShareDrawable, typedValue, true);
        final Drawable drawable = mContext.getResources().getDrawable(typedValue.resourceId);
        mShareChooserView.setIcon(drawable);
        mShareChooserView.setResolver(mResolver);

        return mShareChooserView;
    }

    /**
     * Registers four built-in providers, in the order they appear as internal targets before
     * sorting.
     */
    public void registerKnownProviders() {
        registerProvider(new YixinFriendProvider(mContext));
        registerProvider(new YixinTimelineProvider(mContext));
        registerProvider(new WeixinFriendProvider(mContext));
        registerProvider(new WeixinTimelineProvider(mContext));
    }

    public void registerProvider(ShareProvider provider) {
        mResolver.addInternalSharer(provider);
    }

    public void setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        mShareChooserView.setShareContent(mShareContent);
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // Clearing first keeps stale items from earlier content from remaining.
        subMenu.clear();
        final ArrayList<ShareTarget> shareTargets = mResolver.getShareTargets(mShareContent);
        for (int i = 0; i < shareTargets.size(); i++) {
            final ShareTarget shareTarget = shareTargets.get(i);
            // Both the item id and the order are set to the index i, which onMenuItemClick uses to
            // look the target up.
            subMenu.add(0, i, i, shareTarget.getName())
                    .setIcon(shareTarget.getIcon())
                    .setOnMenuItemClickListener(itemClickListener);
        }
    }

    /**
     * The same listener is passed to the chooser view, so both UI paths report selections.
     */
    public void setOnShareTargetSelectedListener(OnShareTargetSelectedListener listener) {
        mOnShareTargetSelectedListener = listener;
        mShareChooserView.setOnShareTargetSelectedListener(listener);
    }
}
