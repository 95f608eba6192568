/*
 * Shows a column's name, description and empty-list note as the header of a refreshable list. The
 * view is made only when the list asks for it, while data and the empty flag may arrive before or
 * after that, so every change is only stored and then redrawn through bind.
 */
package com.netease.cbg.models;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.helper.RefreshListHelper;
import com.syrotec.cbgbase2.model.Headline;

/**
 * The head of a column's article list: its name and description, and a note when it has no
 * articles.
 */
public class ColumnHeaderItem extends RefreshListHelper.HeaderItem {
    private Headline.KindInfo mKindInfo;
    private boolean mEmptyViewVisible;
    private View mView;

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The parent supplies layout params, but the view is not attached, since the list adds the
        // returned view itself.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_column_header, parent, false);
        bind();
        return mView;
    }

    public void setData(Headline.KindInfo kindInfo) {
        mKindInfo = kindInfo;
        bind();
    }

    public void setEmptyViewVisible(boolean visible) {
        mEmptyViewVisible = visible;
        bind();
    }

    private void bind() {
        // Until both the view and the kind info exist, nothing is drawn; a flag set earlier is
        // kept and shown by the next bind.
        if (mView == null || mKindInfo == null) {
            return;
        }
        ((TextView) mView.findViewById(R.id.tv_kind_name)).setText(mKindInfo.kind_name);
        ((TextView) mView.findViewById(R.id.tv_kind_desc)).setText(mKindInfo.kind_desc);
        mView.findViewById(R.id.tv_empty).setVisibility(mEmptyViewVisible ? View.VISIBLE : View.GONE);
    }
}
