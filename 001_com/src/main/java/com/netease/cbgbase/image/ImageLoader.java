package com.netease.cbgbase.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.HandlerUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its URL off the main thread and hands the bitmap (or the failure) back on
 * the main thread.
 */
public class ImageLoader {
    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed(Exception e, Object loadingSource);
    }

    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void load(final String url, final Callback callback) {
        TaskThreaPool.get().execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + url);
                }
                HandlerUtil.getUIHandler().post(() -> callback.onLoaded(bitmap));
            } catch (final Exception e) {
                HandlerUtil.getUIHandler().post(() -> callback.onFailed(e, url));
            }
        });
    }
}
