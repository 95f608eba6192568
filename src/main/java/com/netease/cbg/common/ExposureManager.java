/*
 * An advert is attached to a view as a tag, and checkViewExposure walks the view tree depth-first
 * from the given root, tracing each tagged view that is at least partly on screen. Each advert id
 * is traced only once per singleton. Both RecyclerView methods just start that same walk at the
 * list.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.models.Advertise;

import java.util.HashSet;
import java.util.Set;

/**
 * Traces what the user has seen: adverts bound to views are traced the first time their view is
 * on screen (checked when a view or a list is scrolled).
 */
public class ExposureManager {
    private static final ExposureManager sInstance = new ExposureManager();
    /**
     * Ids already traced; the set only grows, so an advert id is traced at most once while the
     * process lives.
     */
    private final Set<String> mExposed = new HashSet<>();

    public static ExposureManager getInstance() {
        return sInstance;
    }

    public void bindAdvertise(View view, Advertise advertise) {
        view.setTag(R.id.tag_exposure_advertise, advertise);
    }

    public void checkViewExposure(Context context, View view) {
        // A view with no visible part ends the walk at that point, so none of its children are
        // checked either.
        if (view == null || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        Object tag = view.getTag(R.id.tag_exposure_advertise);
        if (tag instanceof Advertise && mExposed.add(((Advertise) tag).id)) {
            TrackerHelper.get().trace(new Action("ad_exposure", ((Advertise) tag).title, true).addParam("ad_id", ((Advertise) tag).id));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                checkViewExposure(context, ((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void checkListExposure(Context context, RecyclerView recyclerView) {
        checkViewExposure(context, recyclerView);
    }

    public void checkExposure(Context context, RecyclerView recyclerView) {
        checkViewExposure(context, recyclerView);
    }
}
