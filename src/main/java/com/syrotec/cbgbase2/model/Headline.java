/*
 * Holds one feed card's data and builds the data for sharing it as an Android Bundle. KindInfo is
 * Parcelable, so it can travel between Android components. createShareContent reads a Meta and
 * fills the share keys defined at the top of the class, choosing the icon and description from the
 * card type. Meta, VideoInfo and Carousel are plain field holders with no behaviour of their own.
 */
package com.syrotec.cbgbase2.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.models.Equip;

import java.util.List;

public class Headline {
    public static final String KEY_KIND_INFO = "kind_info";
    public static final String SHARE_DESC = "desc";
    public static final String SHARE_ICON = "icon";
    public static final String SHARE_UNIQUE_ID = "unique_id";
    public static final String SHARE_VIDEO = "share_video";
    public String aid;
    public Meta card_meta;
    public int card_type;
    public String collected_time;
    public String publish_time;
    public String publish_time_to_card;
    public String publish_time_to_card_desc;
    public String content_url;
    public List<Carousel> carousel_article_list;
    public int comment_count;
    public int like_num;
    public boolean liked;
    public int scan_count;

    public KindInfo kind_info;

    /**
     * Fields are written and read in the same order: flag, image, name, desc. A change to one
     * method must be mirrored in the other, or the values land in the wrong fields after
     * unparcelling.
     */
    public static class KindInfo implements Parcelable{
        public String kind_flag;
        public String kind_image;
        public String kind_name;
        public String kind_desc;

        protected KindInfo(Parcel in) {
            kind_flag = in.readString();
            kind_image = in.readString();
            kind_name = in.readString();
            kind_desc = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild KindInfo objects and
         * arrays from a Parcel.
         */
        public static final Creator<KindInfo> CREATOR = new Creator<KindInfo>() {
            @Override
            public KindInfo createFromParcel(Parcel in) {
                return new KindInfo(in);
            }

            @Override
            public KindInfo[] newArray(int size) {
                return new KindInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(kind_flag);
            dest.writeString(kind_image);
            dest.writeString(kind_name);
            dest.writeString(kind_desc);
        }
    }

    /**
     * A null meta yields an empty Bundle with no keys. Card type 5 gets the video cover, a fixed
     * Chinese description and the video flag. Type 4 gets the cover and video flag. Any other type
     * gets the first image. Both of these last two take the description from content.
     */
    public static Bundle createShareContent(Meta mMeta){
        Bundle shareBundle = new Bundle();
        if (mMeta == null)
            return shareBundle;
        if(mMeta.card_type == 5){
            // When video_info is missing, the icon is stored as an empty string rather than being
            // left out.
            shareBundle.putString(SHARE_ICON, mMeta.video_info == null ? "" : mMeta.video_info.cover);
            shareBundle.putString(SHARE_DESC, "我在藏宝阁发现了一个有趣的视频，快来看看吧！");
            shareBundle.putBoolean(SHARE_VIDEO,true);
        }else{
            if(mMeta.card_type == 4){
                shareBundle.putBoolean(SHARE_VIDEO,true);
                shareBundle.putString(SHARE_ICON, mMeta.video_info == null ? "" : mMeta.video_info.cover);
            }else{
                // For an image list ["a.jpg", "b.jpg"] the icon is "a.jpg". A null or empty list
                // gives "".
                shareBundle.putString(SHARE_ICON,
                        mMeta.image == null || mMeta.image.size() <=0 ? ""
                                : mMeta.image.get(0));
            }
            shareBundle.putString(SHARE_DESC, mMeta.content);
        }
        // Reached for every non-null meta, whatever its card type.
        shareBundle.putString(SHARE_UNIQUE_ID, mMeta.unique_id);

        return shareBundle;
    }

    public class Meta {
        public int card_type;
        public String unique_id;
        public String title;
        public String content;
        public List<String> image;
        public Equip equip_info;
        public VideoInfo video_info;

    }

    public class VideoInfo {
        public String duration;
        public String url;
        public String cover;
    }

    public class Carousel {
        public String title;
        public String content_url;
    }

}
