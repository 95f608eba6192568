package com.netease.cbgbase.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.HandlerUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images from their URLs in image views: fetched off the main thread, shown on it if the
 * view still waits for that URL.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();
    private final Map<ImageView, String> mWaiting = new WeakHashMap<>();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /** Shows the image at url in view; an empty url leaves the view as it is. */
    public void display(final ImageView view, final String url) {
        displayRound(view, url, 0, false);
    }

    /** Shows the image of a local file (a static file) in view. */
    public void display(ImageView view, java.io.File file) {
        display(view, file.toURI().toString());
    }

    /** Shows the image at url in view with its corners rounded by radius pixels, or as a circle. */
    public void displayRound(final ImageView view, final String url, final int radius, final boolean circle) {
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
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                                drawable.setCornerRadius(radius);
                                drawable.setCircular(circle);
                                view.setImageDrawable(drawable);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
