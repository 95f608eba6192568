/*
 * Turns an ImageRequest into Glide options and starts the load into the request's view. load()
 * picks centre-crop or fit-centre, sets the placeholder and error images, and adds rounded corners
 * only when a corner type was given. ImageRequest's setters return the request, so they chain
 * before load(); getInstance() and get() give the same shared loader.
 */
package com.netease.cbgbase.net;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Loads a remote image into its view with Glide, as the request describes.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public static ImageLoader get() {
        return sInstance;
    }

    public void load(ImageView view, String url) {
        load(new ImageRequest(view, url));
    }

    public void load(ImageRequest request) {
        // With crop true the image is scaled to fill the view and the overflow is cut; with false
        // the whole image is scaled to fit inside it.
        Transformation<android.graphics.Bitmap> fit = request.crop ? new CenterCrop() : new FitCenter();
        RequestOptions options = new RequestOptions().placeholder(request.placeholder).error(request.error);
        // The fit runs first, so the corners are cut from the already-scaled bitmap; the value set
        // by padding() is the corner radius, with a margin of 0.
        options = request.cornerType == null ? options.transform(fit)
                : options.transform(fit, new RoundedCornersTransformation(request.radius, 0, request.cornerType));
        // Glide.with(view) ties the load to the lifecycle of the view's host.
        Glide.with(request.view).load(request.url).apply(options).into(request.view);
    }

    /**
     * One image: its view and URL, placeholder and error images, centre-crop, and rounded corners
     * of the padding's radius on the given side.
     */
    public static class ImageRequest {
        final ImageView view;
        final String url;
        int radius;
        int placeholder;
        int error;
        boolean crop;
        /**
         * Null means square corners, and radius then has no effect.
         */
        RoundedCornersTransformation.CornerType cornerType;

        public ImageRequest(ImageView view, String url) {
            this.view = view;
            this.url = url;
        }

        public ImageRequest padding(int radius) {
            this.radius = radius;
            return this;
        }

        public ImageRequest placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageRequest error(int error) {
            this.error = error;
            return this;
        }

        public ImageRequest crop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public ImageRequest transform(RoundedCornersTransformation.CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }
    }
}
