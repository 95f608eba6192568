/*
 * Holds a named group of TwoLevelSelectItem entries that can be passed between Android components
 * as a Parcelable, plus a step that folds entries sharing a name into one. writeToParcel and the
 * Parcel constructor must use the same field order, name first and then the item list, and CREATOR
 * rebuilds groups through that constructor. The methods that test the static thunder field first
 * ask ThunderUtil.canDrop whether to hand the call over; if it agrees, ThunderUtil's result is
 * returned and the body is skipped.
 */
package com.netease.cbg.condition;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoLevelSelectGroup implements Parcelable {

    public String name;
    public List<TwoLevelSelectItem> selectItems;

    public TwoLevelSelectGroup() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps the first item for each name and rewrites its value as all of that name's values,
     * sorted as strings and joined with "|"; later duplicates are dropped. E.g. (a,"3"), (b,"1"),
     * (a,"2") becomes (a,"2|3"), (b,"1"). The kept item object is changed in place, so anything
     * else holding it sees the joined value. A null list is left null.
     */
    public void mergeDuplicateItem() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1470)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1470);
            return;
        }
        // nameValueMap keeps the raw values per name, so each join is rebuilt from the original
        // values rather than from an already joined string.
        Map<String, TwoLevelSelectItem> nameItemMap = new HashMap<>();
        Map<String, List<String>> nameValueMap = new HashMap<>();
        List<TwoLevelSelectItem> newSelectItemList = new ArrayList<>();
        if (selectItems != null) {
            for (TwoLevelSelectItem selectItem : selectItems) {
                if (nameItemMap.containsKey(selectItem.name)) {
                    TwoLevelSelectItem item = nameItemMap.get(selectItem.name);
                    List<String> listValues = nameValueMap.get(item.name);
                    listValues.add(selectItem.value);
                    // The sort is lexical, so "10" sorts before "9".
                    Collections.sort(listValues);
                    item.value = StringUtil.join(listValues, "|");
                } else {
                    List<String> listValues = new ArrayList<>();
                    nameItemMap.put(selectItem.name, selectItem);
                    listValues.add(selectItem.value);
                    nameValueMap.put(selectItem.name, listValues);
                    newSelectItemList.add(selectItem);
                }
            }
            // The new list keeps the order in which each name was first seen.
            selectItems = newSelectItemList;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, new Class[]{Parcel.class, int.class}, this, thunder, false, 1471)) {
            ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, new Class[]{Parcel.class, int.class}, this, thunder, false, 1471);
            return;
        }
        // This order must match the Parcel constructor, which reads the name before the list.
        dest.writeString(this.name);
        dest.writeTypedList(this.selectItems);
    }

    protected TwoLevelSelectGroup(Parcel in) {
        this.name = in.readString();
        this.selectItems = in.createTypedArrayList(TwoLevelSelectItem.CREATOR);
    }

    public static final Creator<TwoLevelSelectGroup> CREATOR =
            new Creator<TwoLevelSelectGroup>() {
                public static Thunder thunder;

                @Override
                public TwoLevelSelectGroup createFromParcel(Parcel source) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{source}, new Class[]{Parcel.class}, this, thunder, false, 1468)) {
                        return (TwoLevelSelectGroup) ThunderUtil.drop(new Object[]{source}, new Class[]{Parcel.class}, this, thunder, false, 1468);
                    }
                    return new TwoLevelSelectGroup(source);
                }

                @Override
                public TwoLevelSelectGroup[] newArray(int size) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(size)}, new Class[]{int.class}, this, thunder, false, 1469)) {
                        return (TwoLevelSelectGroup[]) ThunderUtil.drop(new Object[]{new Integer(size)}, new Class[]{int.class}, this, thunder, false, 1469);
                    }
                    return new TwoLevelSelectGroup[size];
                }
            };
    /**
     * While this is null, every canDrop check in the class is skipped and the normal bodies run.
     */
    public static Thunder thunder;
}
