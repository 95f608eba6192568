package com.netease.cbgbase.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.HandlerUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images from their URLs in image views, or hands them to a callback: fetched off the main
 * thread, shown on it if the view still waits for that URL.
 */
public class ImageLoader {
    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed(Exception e, Object loadingSource);
    }

    private static final ImageLoader sInstance = new ImageLoader();
    private final Map<ImageView, String> mWaiting = new WeakHashMap<>();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /** Shows the image at url in view; an empty url leaves the view as it is. */
    public void display(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWaiting.put(view, url);
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    HandlerUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && url.equals(mWaiting.get(view))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Loads the image at url off the main thread and hands the bitmap (or the failure) back on it. */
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
