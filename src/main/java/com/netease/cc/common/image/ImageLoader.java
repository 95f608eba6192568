/*
 * Loads an address as a bitmap with Glide into a custom target and hands the outcome to the
 * listener, with a null view both times and a null reason on failure.
 */
package com.netease.cc.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.cc.utils.AppContextHolder;

/** Loads an image by its address (with Glide) and hands the bitmap to a listener. */
public class ImageLoader {
    public static void load(final String url, final ImageLoadingListener listener) {
        // Loading with the app context binds the request to no screen's lifecycle, so a screen
        // going away does not stop it.
        Glide.with(AppContextHolder.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadingComplete(url, null, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadingFailed(url, null, null);
            }

            // Nothing here holds the bitmap, so there is nothing to let go when Glide clears it.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
