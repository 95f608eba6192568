/*
 * Holds one selectable amount: a display label, a number and an optional ad text. It moves through
 * a Parcel as numDesc, num, then ad, and CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class TimeCardNum implements Parcelable {

    public String numDesc;

    public int num;

    /**
     * TimeCardNumAdapter shows this under the title and hides that view when it is null or empty.
     */
    public String ad;

    /**
     * Parcel uses this to rebuild instances and arrays. Like the other methods here, it first
     * offers each call to ThunderUtil when its static thunder is set.
     */
    public static final Creator<TimeCardNum> CREATOR = new Creator<TimeCardNum>() {
        public static Thunder thunder;

        @Override
        public TimeCardNum createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, argTypes, this, thunder, false, 9001)) {
                    return (TimeCardNum) ThunderUtil.drop(new Object[]{in}, argTypes, this, thunder, false, 9001);
                }
            }
            return new TimeCardNum(in);
        }

        @Override
        public TimeCardNum[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 9002)) {
                    return (TimeCardNum[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 9002);
                }
            }
            return new TimeCardNum[size];
        }
    };

    public static Thunder thunder;

    /**
     * The write order must stay matched with the Parcel constructor: a new field has to be written
     * and read at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 9003)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 9003);
                return;
            }
        }
        dest.writeString(this.numDesc);
        dest.writeInt(this.num);
        dest.writeString(this.ad);
    }

    public TimeCardNum() {

    }

    /**
     * Reads numDesc, then num, then ad, matching writeToParcel.
     */
    protected TimeCardNum(Parcel in) {
        this.numDesc = in.readString();
        this.num = in.readInt();
        this.ad = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
