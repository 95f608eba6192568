/*
 * Static helpers for advert views. The change checks compare adverts only by id, icon and url. The
 * binders put an advert's icon and label into a view. A caller can use isListChanged to decide
 * whether to rebind, then call loadImage and bindLabel for each view.
 */
package com.netease.cbg.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.image.ImageLoader;

import java.util.List;

/**
 * Binds an advert to its view (image, label) and tells whether adverts changed.
 */
public class AdvertiseViewHelper {
    /**
     * A null on either side counts as changed, even when both are null. Fields other than id, icon
     * and url are ignored.
     */
    public static boolean isChanged(Advertise old, Advertise advertise) {
        return old == null || advertise == null || !TextUtils.equals(old.id, advertise.id)
                || !TextUtils.equals(old.icon, advertise.icon) || !TextUtils.equals(old.url, advertise.url);
    }

    public static boolean isListChanged(List<Advertise> old, List<Advertise> advertises) {
        // Neither list may be null. The lists are compared by position, so the same adverts in a
        // new order count as changed.
        if (old.size() != advertises.size()) {
            return true;
        }
        for (int i = 0; i < old.size(); i++) {
            if (isChanged(old.get(i), advertises.get(i))) {
                return true;
            }
        }
        return false;
    }

    /** Loads the advert's image into the view (an ImageView, or the view's iv_advertise). */
    public static void loadImage(View view, Advertise advertise) {
        final ImageView image = view instanceof ImageView ? (ImageView) view : (ImageView) view.findViewById(R.id.iv_advertise);
        // With no ImageView or an empty icon, the view's current image is left untouched.
        if (image == null || TextUtils.isEmpty(advertise.icon)) {
            return;
        }
        ImageLoader.getInstance().load(advertise.icon, new ImageLoader.Callback() {
            @Override
            public void onLoaded(android.graphics.Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }

            // A failed load does nothing, so the view keeps its previous image.
            @Override
            public void onFailed(Exception e, Object loadingSource) {
            }
        });
    }

    /** Shows the advert's label in the view's tv_advertise_label, when it has one. */
    public static void bindLabel(View view, Advertise advertise) {
        TextView label = view.findViewById(R.id.tv_advertise_label);
        // A view without tv_advertise_label is skipped. An empty label still has its text set,
        // then is hidden.
        if (label != null) {
            label.setText(advertise.label);
            label.setVisibility(TextUtils.isEmpty(advertise.label) ? View.GONE : View.VISIBLE);
        }
    }
}
