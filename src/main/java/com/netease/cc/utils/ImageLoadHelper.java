package com.netease.cc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the room's images into their views, with a placeholder while loading and on failure.
 */
public class ImageLoadHelper {
    /**
     * @param loadingRes shown while loading, 0 for the error image
     */
    public static void loadImage(Context context, ImageView view, String url, int loadingRes, int errorRes) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            view.setImageResource(errorRes);
            return;
        }
        Glide.with(context).load(url)
                .placeholder(loadingRes != 0 ? loadingRes : errorRes)
                .error(errorRes)
                .into(view);
    }

    /** A user's avatar: its picture, or the default avatar for a picture type of 0. */
    public static void loadAvatar(Context context, ImageView view, String url, int ptype) {
        loadImage(context, view, ptype == 0 ? null : url, 0, com.netease.cbg.R.drawable.ccgroomsdk__default_icon_square);
    }
}
