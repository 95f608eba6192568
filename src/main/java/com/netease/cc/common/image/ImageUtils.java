package com.netease.cc.common.image;

import android.widget.ImageView;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.StringUtil;

import java.io.File;

import io.reactivex.Observable;

/** Image files of the room. */
public class ImageUtils {
    /** Fetches an image into the cache: its address and file. */
    public static Observable<Pair<String, File>> downloadFile(String url) {
        return Observable.fromCallable(() -> Pair.create(url,
                Glide.with(AppContextHolder.getContext()).downloadOnly().load(url).submit().get()));
    }

    /** The image at the address, or the default one without an address or when it fails. */
    public static void setImageOrDefault(ImageView view, String url, int defaultResId) {
        if (StringUtil.isEmpty(url)) {
            view.setImageResource(defaultResId);
        } else {
            Glide.with(view).load(url).error(defaultResId).into(view);
        }
    }
}
