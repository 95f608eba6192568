/*
 * An image button that, on each tap, asks the resolver for the current content's targets and lists
 * their names in a dialog. The setters only store the resolver, content, listener and icon, so a
 * tap uses whatever they hold at that moment, and a resolver must be set before the first tap. A
 * pick tells the listener first, then shares, then records the last-use time.
 */
package com.netease.ps.unisharer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * The share action's button: tapping it lists the resolver's targets by name; picking one tells
 * the listener, shares the content there and records the use.
 */
public class ShareChooserView extends ImageButton {

    private ShareResolver mResolver;
    private ShareContent mShareContent;
    private UniSharerActionProvider.OnShareTargetSelectedListener mOnShareTargetSelectedListener;

    public ShareChooserView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTargets();
            }
        });
    }

    public void setIcon(Drawable icon) {
        setImageDrawable(icon);
    }

    public void setResolver(ShareResolver resolver) {
        mResolver = resolver;
    }

    public void setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
    }

    public void setOnShareTargetSelectedListener(UniSharerActionProvider.OnShareTargetSelectedListener listener) {
        mOnShareTargetSelectedListener = listener;
    }

    private void showTargets() {
        // Targets are fetched again on every tap, so content set since the last tap is used.
        final ArrayList<ShareTarget> targets = mResolver.getShareTargets(mShareContent);
        // Names keep the order of the targets, so the dialog's which index maps back directly; for
        // example, picking the third name gives targets.get(2).
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).getName();
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShareTarget target = targets.get(which);
                if (mOnShareTargetSelectedListener != null) {
                    mOnShareTargetSelectedListener.onShareTargetSelected(target.getShareProvider());
                }
                target.share();
                // Keyed by the target's identifier in Storage, so each target keeps its own
                // last-use time.
                Storage.getInst(getContext()).setAccessTime(target.getIdentifier());
            }
        }).show();
    }
}
