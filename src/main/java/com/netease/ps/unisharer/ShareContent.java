/*
 * Holds what is to be shared: text, title, description, URL and images. Fluent setters return the
 * same object so calls can be chained. contentType picks which fields
 * ShareIntentProvider.genShareIntent puts in the intent. ShareContentInternal adds a field for an
 * Intent.
 */
package com.netease.ps.unisharer;

import android.content.Intent;
import android.graphics.Bitmap;

public class ShareContent {

    /**
     * genShareIntent branches only on PLAIN, WEB and IMAGE. SCREEN_SHOT gets none of those
     * type-specific extras there.
     */
    public static final class ContentType {

        public static final int PLAIN = 0;
        public static final int WEB = 1;
        public static final int IMAGE = 4;
        public static final int SCREEN_SHOT = 6;
    }

    /**
     * altText is set only here. For WEB and IMAGE content it is sent as the intent text.
     */
    public ShareContent(String altText) {
        this.altText = altText;
    }

    public int contentType;
    public String altText;
    public String title;
    public String desc;
    public String webUrl;
    public Bitmap image;
    public String imagePath;
    public Bitmap thumb;
    public String thumbUrl;
    /**
     * topic starts non-null, unlike the other string fields, which start null.
     */
    public String topic = "";

    public ShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareContent setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ShareContent setThumb(Bitmap thumb) {
        this.thumb = thumb;
        return this;
    }

    public ShareContent setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }
    public ShareContent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public static final class ShareContentInternal extends ShareContent {
        public ShareContentInternal(String altText) {
            super(altText);
        }
        public Intent intent;
    }
}
