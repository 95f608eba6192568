/*
 * Describes one time-card type: a numeric type, display name and key, plus a game and two
 * identifier strings. It also defines three string keys and three int values, 1, 2 and 4, as
 * constants. update copies only the game and identifier part from another instance, and the whole
 * object moves through a Parcel field by field.
 */
package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class TimeCardType implements Parcelable {

    public static final String KEY_NORMAL = "normal";
    public static final String KEY_CONSIGN = "consign";
    public static final String KEY_SPECIAL = "special";

    public static final int VALUE_NORMAL = 1;
    public static final int VALUE_CONSIGN = 2;
    public static final int VALUE_SPECIAL = 4;

    public int type;

    public String name;

    public String key;

    public String game;

    public String timeCardIdentifier;

    public String cbgIdentifier;

    public static final Creator<TimeCardType> CREATOR = new Creator<TimeCardType>() {
        public static Thunder thunder;

        @Override
        public TimeCardType createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, argTypes, this, thunder, false, 8981)) {
                    return (TimeCardType) ThunderUtil.drop(new Object[]{in}, argTypes, this, thunder, false, 8981);
                }
            }
            return new TimeCardType(in);
        }

        @Override
        public TimeCardType[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 8982)) {
                    return (TimeCardType[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argTypes, this, thunder, false, 8982);
                }
            }
            return new TimeCardType[size];
        }
    };

    /**
     * When set, writeToParcel first asks ThunderUtil.canDrop and, if that agrees, hands the write
     * to ThunderUtil.dropVoid instead of writing the fields.
     */
    public static Thunder thunder;

    /**
     * Copies only game and the two identifiers from bean, so type, name and key keep their current
     * values. A null bean throws NullPointerException.
     */
    public void update(TimeCardType bean) {
        this.game = bean.game;
        this.timeCardIdentifier = bean.timeCardIdentifier;
        this.cbgIdentifier = bean.cbgIdentifier;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 8983)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 8983);
                return;
            }
        }
        // The fields are written as type, name, game, the two identifiers, then key last, which
        // differs from the declaration order. The Parcel constructor must read them in this same
        // order.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.game);
        dest.writeString(this.timeCardIdentifier);
        dest.writeString(this.cbgIdentifier);
        dest.writeString(this.key);
    }

    public TimeCardType() {
    }

    /**
     * Sets only the three core fields. Game and the identifiers stay null until update or a Parcel
     * fills them.
     */
    public TimeCardType(int type, String name, String key) {
        this.type = type;
        this.name = name;
        this.key = key;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, with key last.
     */
    protected TimeCardType(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.game = in.readString();
        this.timeCardIdentifier = in.readString();
        this.cbgIdentifier = in.readString();
        this.key = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
