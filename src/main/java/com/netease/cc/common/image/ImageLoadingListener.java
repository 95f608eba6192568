/*
 * Takes the bitmap of a finished load; failures do nothing unless a listener overrides them.
 */
package com.netease.cc.common.image;

import android.graphics.Bitmap;
import android.view.View;

/** The end of one image load. */
public interface ImageLoadingListener {
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    default void onLoadingFailed(String imageUri, View view, Throwable failReason) {
    }
}
