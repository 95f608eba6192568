/*
 * Defines a Parcelable selection item whose equality rests on value and name, and whose parcel
 * form is four strings followed by an int. Before running its own body, each of equals, hashCode,
 * writeToParcel and the two CREATOR methods asks ThunderUtil.canDrop with the static thunder and a
 * distinct id. If that check passes, the method returns ThunderUtil's result instead.
 */
package com.netease.cbg.condition;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

/**
 * Parcelable option with name, pinyin, value, groupName and star. Only name and value take part in
 * equality and hashing.
 */
public class TwoLevelSelectItem implements Parcelable {

    public String name;
    public String pinyin;
    public String value;
    public String groupName;
    public int star;

    public TwoLevelSelectItem() {}

    @Override
    public boolean equals(Object o) {
        // Only checked while the static thunder is non-null. When canDrop accepts id 1474, its
        // drop result is cast to Boolean and returned, so the comparison below is skipped.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{o}, new Class[]{Object.class}, this, thunder, false, 1474)) {
            return (Boolean) ThunderUtil.drop(new Object[]{o}, new Class[]{Object.class}, this, thunder, false, 1474);
        }
        // With a null or empty value, only the same instance is equal. For example, two items
        // named "A" with value "" are unequal even though their hashCodes match.
        if (TextUtils.isEmpty(value)) {
            return this == o;
        }
        if (o instanceof TwoLevelSelectItem) {
            TwoLevelSelectItem item = (TwoLevelSelectItem) o;
            // TextUtils.equals treats two nulls as equal, so two items with the same value and
            // both names null are equal.
            return TextUtils.equals(item.value, value) && TextUtils.equals(name, item.name);
        } else {
            // Arguments that are not items fall back to Object identity.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1475)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1475);
        }
        // Hashes the concatenation, so null fields contribute "null", and ("ab","c") collides with
        // ("a","bc").
        return (name + value).hashCode();
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, new Class[]{Parcel.class, int.class}, this, thunder, false, 1476)) {
            ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, new Class[]{Parcel.class, int.class}, this, thunder, false, 1476);
            return;
        }
        // Write order must mirror the Parcel constructor: four strings, then star.
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeString(this.value);
        dest.writeString(this.groupName);
        dest.writeInt(this.star);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side shifts
     * every later field.
     */
    protected TwoLevelSelectItem(Parcel in) {
        this.name = in.readString();
        this.pinyin = in.readString();
        this.value = in.readString();
        this.groupName = in.readString();
        this.star = in.readInt();
    }

    /**
     * Android uses this to rebuild items from a Parcel and to size arrays of them. newArray
     * returns slots that are all null.
     */
    public static final Creator<TwoLevelSelectItem> CREATOR =
            new Creator<TwoLevelSelectItem>() {
                // This anonymous Creator has its own thunder, separate from the class field, so
                // its two hooks are switched independently.
                public static Thunder thunder;

                @Override
                public TwoLevelSelectItem createFromParcel(Parcel source) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{source}, new Class[]{Parcel.class}, this, thunder, false, 1472)) {
                        return (TwoLevelSelectItem) ThunderUtil.drop(new Object[]{source}, new Class[]{Parcel.class}, this, thunder, false, 1472);
                    }
                    return new TwoLevelSelectItem(source);
                }

                @Override
                public TwoLevelSelectItem[] newArray(int size) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(size)}, new Class[]{int.class}, this, thunder, false, 1473)) {
                        return (TwoLevelSelectItem[]) ThunderUtil.drop(new Object[]{new Integer(size)}, new Class[]{int.class}, this, thunder, false, 1473);
                    }
                    return new TwoLevelSelectItem[size];
                }
            };
    /**
     * Shared by all instances. It stays null unless set elsewhere, and while it is null every
     * method runs its own body.
     */
    public static Thunder thunder;
}
