/*
 * Carries one game role of the account between screens through a Parcel, field by field. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so a field
 * that is added or moved must change in both places, or every later value is read from the wrong
 * position.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game role of the account: who it is and where, and whether it can be picked (with why not).
 */
public class Role implements Parcelable {
    public String roleid;
    public String nickname;
    public String icon;
    public String area_name;
    public String server_name;
    public int serverid;
    public int platform_type;
    public int user_level;
    public String user_level_desc;
    public boolean disabled;
    public String disabled_reason;
    public boolean disabled_status_success;

    /**
     * Leaves every field at its default (null strings, 0, false) for the caller to fill.
     */
    public Role() {
    }

    protected Role(Parcel in) {
        roleid = in.readString();
        nickname = in.readString();
        icon = in.readString();
        area_name = in.readString();
        server_name = in.readString();
        serverid = in.readInt();
        platform_type = in.readInt();
        user_level = in.readInt();
        user_level_desc = in.readString();
        // Booleans travel as ints: written as 1 or 0, and any nonzero value reads back as true.
        disabled = in.readInt() != 0;
        disabled_reason = in.readString();
        disabled_status_success = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleid);
        dest.writeString(nickname);
        dest.writeString(icon);
        dest.writeString(area_name);
        dest.writeString(server_name);
        dest.writeInt(serverid);
        dest.writeInt(platform_type);
        dest.writeInt(user_level);
        dest.writeString(user_level_desc);
        // Written as an int to match the readInt in the Parcel constructor.
        dest.writeInt(disabled ? 1 : 0);
        dest.writeString(disabled_reason);
        dest.writeInt(disabled_status_success ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            // All reading is done by the protected constructor, which keeps its order in step with
            // writeToParcel.
            return new Role(in);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
