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

    /** An image to show in a view, and how: cropped to the view, faded in, blurred. */
    public static class Request {
        private final ImageView mView;
        private final String mUrl;
        private boolean mCrop;
        private boolean mAnimate;
        private int mBlurScale = 1;
        private int mRadius;
        private boolean mCircle;

        public Request(ImageView view, String url) {
            mView = view;
            mUrl = url;
        }

        public Request setCrop(boolean crop) {
            mCrop = crop;
            return this;
        }

        public Request setAnimate(boolean animate) {
            mAnimate = animate;
            return this;
        }

        /** Blurs by shrinking the image radius x sampling times and showing it stretched back. */
        public Request setBlur(int radius, int sampling) {
            mBlurScale = Math.max(1, radius * sampling);
            return this;
        }
    }

    /** Shows the image at url in view; an empty url leaves the view as it is. */
    public void display(ImageView view, String url) {
        load(new Request(view, url));
    }

    /** Shows the image of a local file (a static file) in view. */
    public void display(ImageView view, java.io.File file) {
        display(view, file.toURI().toString());
    }

    /** Shows the image at url in view with its corners rounded by radius pixels, or as a circle. */
    public void displayRound(ImageView view, String url, int radius, boolean circle) {
        Request request = new Request(view, url);
        request.mRadius = radius;
        request.mCircle = circle;
        load(request);
    }

    public void load(final Request request) {
        final ImageView view = request.mView;
        final String url = request.mUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWaiting.put(view, url);
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap decoded = BitmapFactory.decodeStream(in);
                    if (decoded != null && request.mBlurScale > 1) {
                        decoded = Bitmap.createScaledBitmap(decoded, Math.max(1, decoded.getWidth() / request.mBlurScale),
                                Math.max(1, decoded.getHeight() / request.mBlurScale), true);
                    }
                    final Bitmap bitmap = decoded;
                    HandlerUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && url.equals(mWaiting.get(view))) {
                                if (request.mCrop) {
                                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                if (request.mRadius > 0 || request.mCircle) {
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                                    drawable.setCornerRadius(request.mRadius);
                                    if (request.mCircle) {
                                        drawable.setCircular(true);
                                    }
                                    view.setImageDrawable(drawable);
                                } else {
                                    view.setImageBitmap(bitmap);
                                }
                                if (request.mAnimate) {
                                    view.setAlpha(0f);
                                    view.animate().alpha(1f);
                                }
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
