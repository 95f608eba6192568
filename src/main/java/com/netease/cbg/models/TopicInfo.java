/*
 * Holds one topic card's text, styling and query parameters, and implements Parcelable so it can
 * be passed between Android components. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and CREATOR rebuilds instances through that constructor. The
 * parcel carries the strings, the local-server flag as a byte and the color range as a string
 * array. tag_text, tag_bg_img, has_coupon, has_hook and hook_equip are not written, so they hold
 * their defaults after unparceling. Guards in writeToParcel and CREATOR let ThunderUtil answer
 * instead when a thunder field is set.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class TopicInfo implements Parcelable {
    public static Thunder thunder;
    public String icon_url;
    public String title;
    public String sub_title;
    public String desc;
    public String tip;
    public String topic_id;
    public String rank;
    public String tag;
    public String tag_key;
    public boolean support_local_server_select;
    /** What the topic list's query sends back as they came with the topic. */
    public String topic_type;
    public String default_params;
    public String filter_params;

    public String tag_text;
    public String tag_bg_img;
    public String font_color;
    public String background_color;
    public String[] background_color_range;
    public String background_color_icon_url;
    public String bottom_icon_url;

    public boolean has_coupon;
    /** A topic with an item hooked to it (its highlights make the card taller). */
    public boolean has_hook;
    public Equip hook_equip;

    public TopicInfo() {
    }

    /**
     * Sets only the icon and the two titles; every other field keeps its default.
     */
    public TopicInfo(String icon_url, String title, String sub_title) {
        this.icon_url = icon_url;
        this.title = title;
        this.sub_title = sub_title;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on one side only
     * would shift every later read.
     */
    protected TopicInfo(Parcel in) {
        this.icon_url = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.desc = in.readString();
        this.tip = in.readString();
        this.topic_id = in.readString();
        this.rank = in.readString();
        this.tag = in.readString();
        this.tag_key = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.support_local_server_select = in.readByte() != 0;
        this.font_color = in.readString();
        this.background_color = in.readString();
        // createStringArray gives back null when a null array was written.
        this.background_color_range = in.createStringArray();
        this.background_color_icon_url = in.readString();
        this.bottom_icon_url = in.readString();
        this.topic_type = in.readString();
        this.default_params = in.readString();
        this.filter_params = in.readString();
    }

    public static final Parcelable.Creator<TopicInfo> CREATOR = new Parcelable.Creator<TopicInfo>() {
        // Separate from TopicInfo.thunder; the two CREATOR guards read this field.
        public static Thunder thunder;

        @Override
        public TopicInfo createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, argTypes, this, thunder, false, 3162)) {
                    return ((TopicInfo) ThunderUtil.drop(new Object[]{in}, argTypes, this, thunder, false, 3162));
                }
            }
            return new TopicInfo(in);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 3163)) {
                    return ((TopicInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 3163));
                }
            }
            // A negative size throws NegativeArraySizeException.
            return new TopicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 3164)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 3164);
                return;
            }
        }
        // Each write must stay in step with the matching read in the Parcel constructor. None of
        // the writes uses flags.
        dest.writeString(this.icon_url);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeString(this.desc);
        dest.writeString(this.tip);
        dest.writeString(this.topic_id);
        dest.writeString(this.rank);
        dest.writeString(this.tag);
        dest.writeString(this.tag_key);
        dest.writeByte(this.support_local_server_select ? (byte) 1 : (byte) 0);
        dest.writeString(this.font_color);
        dest.writeString(this.background_color);
        dest.writeStringArray(this.background_color_range);
        dest.writeString(this.background_color_icon_url);
        dest.writeString(this.bottom_icon_url);
        dest.writeString(this.topic_type);
        dest.writeString(this.default_params);
        dest.writeString(this.filter_params);


    }
}
