/*
 * Defines the named sources an item-detail view is reached from, for the tracker: each instance
 * carries a location name, an optional page title and the inherited params map, and always reports
 * the event name "show_equip_detail". Shared constants are built non-editable, so callers take
 * copy() (or clone/duplicate, which both go through copy) before calling withPosition, withTag or
 * appendTag. Instances move between components through the Parcelable pair writeToParcel and the
 * Parcel constructor, which must read fields in the order they are written. Every non-trivial
 * method first lets a set thunder replace its body.
 */
package com.netease.cbg.statis;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.tracker.action.TraceAction;

public class ScanAction extends TraceAction implements Parcelable, Cloneable {
    // Hotfix hook: when set, ThunderUtil may replace the body of the guarded methods.
    public static Thunder thunder;
    /**
     * Key under which withTag stores and getTag reads the tag in params; it is a mutable static,
     * while appendTag tests for the literal "tag_key" in the name.
     */
    public static String tagKey = "tag_key";

    /**
     * Location name reported by getViewLoc and viewLoc; appendTag can grow it with a tag suffix.
     */
    private String name;
    /**
     * Shared, non-editable instances that take only a name, so their title is null.
     */
    public static final ScanAction noRefer = new ScanAction("no_refer");
    public static final ScanAction guessLike = new ScanAction("guess_like");
    public static final ScanAction recoTopic = new ScanAction("reco_topic");
    public static final ScanAction allList = new ScanAction("all_list");
    public static final ScanAction search = new ScanAction("search");
    public static final ScanAction forum = new ScanAction("forum");
    public static final ScanAction msg = new ScanAction("msg");
    public static final ScanAction myCollect = new ScanAction("my_collect");
    /**
     * Constants built with a second argument, which the constructor stores in title as a display
     * name.
     */
    public static final ScanAction linkWeixin = new ScanAction("link_weixin", "\u5fae\u4fe1\u597d\u53cb");
    public static final ScanAction linkWeixinZone = new ScanAction("link_weixin_zone", "\u5fae\u4fe1\u670b\u53cb\u5708");
    public static final ScanAction linkQq = new ScanAction("link_qq", "QQ");
    public static final ScanAction linkQqZone = new ScanAction("link_qq_zone", "QQ\u7a7a\u95f4");
    public static final ScanAction linkYixin = new ScanAction("link_yixin", "\u6613\u4fe1\u597d\u53cb");
    public static final ScanAction linkYixinZone = new ScanAction("link_yixin_zone", "\u6613\u4fe1\u670b\u53cb\u5708");
    public static final ScanAction linkWeibo = new ScanAction("link_weibo", "\u5fae\u535a");
    public static final ScanAction linkCopy = new ScanAction("link_copy", "\u590d\u5236\u94fe\u63a5");
    public static final ScanAction linkShareLocal = new ScanAction("link_share_local", "\u4fdd\u5b58\u5230\u672c\u5730");
    public static final ScanAction recoTopicAuto = new ScanAction("reco_topic_auto");
    public static final ScanAction myHaggle = new ScanAction("my_haggle");
    public static final ScanAction recentView = new ScanAction("recent_view");
    public static final ScanAction recoHome = new ScanAction("reco_home");
    public static final ScanAction ADVANCE_SEARCH = new ScanAction("advance_search");
    /** Items opened from the trade-history query: its used records, its results, their exposure. */
    public static final ScanAction USED_RECORD = new ScanAction("used_record");
    public static final ScanAction KEY_SACN_QUERY_PRICE = new ScanAction("query_price");
    public static final ScanAction KEY_SCAN_EXPOSURE = new ScanAction("query_price_exposure");

    @Override
    public ScanAction clone() {
        return copy();
    }

    @Override
    public TraceAction duplicate() {
        return copy();
    }

    /** A new id for one list's scans (the items shown together share it). */
    public static String newScanId() {
        // A random UUID string, so two calls practically never collide.
        return java.util.UUID.randomUUID().toString();
    }

    protected ScanAction() {
    }

    public ScanAction(String name) {
        this(name, null);
    }

    /**
     * Every action reports the same event; only the name, title and params tell the sources apart.
     */
    public ScanAction(String name, String pageName) {
        setEventName("show_equip_detail");
        // Constants start locked: the with/append methods call checkEditable before changing
        // anything.
        editable = false;
        this.name = name;
        title = pageName;
    }

    /** The view location a request reports: the action's name. */
    public String getViewLoc() {
        return getName();
    }

    /**
     * Same value as getViewLoc; after appendTag("hot") on "search" both return
     * "search|tag_key:hot".
     */
    public String viewLoc() {
        return getName();
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When thunder is set and canDrop accepts these arguments, dropVoid runs instead and the
        // normal writing is skipped.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 3360)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 3360);
                return;
            }
        }
        dest.writeString(name);
        dest.writeString(title);
        dest.writeMap(params);
    }

    /**
     * Restores the three parcelled fields and sets the event name again, since the parcel does not
     * carry it.
     */
    protected ScanAction(Parcel in) {
        setEventName("show_equip_detail");
        name = in.readString();
        title = in.readString();
        // The class loader lets readHashMap resolve the map's entries when the parcel is read.
        params = in.readHashMap(ScanAction.class.getClassLoader());
    }

    public static final Creator<ScanAction> CREATOR = new Creator<ScanAction>() {
        // This thunder belongs to the anonymous Creator and is separate from ScanAction.thunder.
        public static Thunder thunder;

        @Override
        public ScanAction createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] parameterTys = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, parameterTys, this, thunder, false, 3358)) {
                    return (ScanAction) ThunderUtil.drop(new Object[]{in}, parameterTys, this, thunder, false, 3358);
                }
            }
            return new ScanAction(in);
        }

        @Override
        public ScanAction[] newArray(int size) {
            if (thunder != null) {
                Class[] parameterTys = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, parameterTys, this, thunder, false, 3359)) {
                    return (ScanAction[]) ThunderUtil.drop(new Object[]{size}, parameterTys, this, thunder, false, 3359);
                }
            }
            return new ScanAction[size];
        }
    };

    /**
     * Records the item's list position as a decimal string, e.g. 3 becomes "3" under "pos";
     * returns this for chaining.
     */
    public ScanAction withPosition(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 3361)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 3361);
            }
        }
        checkEditable();
        params.put("pos", String.valueOf(position));
        return this;
    }


    /**
     * Replaces any earlier tag in params under the key in tagKey.
     */
    public ScanAction withTag(String tag) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{tag}, argTypes, this, thunder, false, 3362)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{tag}, argTypes, this, thunder, false, 3362);
            }
        }
        checkEditable();
        params.put(tagKey, tag);
        return this;
    }

    /**
     * Puts the tag into the name rather than into params, so getTag does not see it.
     */
    public ScanAction appendTag(String tag) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{tag}, argTypes, this, thunder, false, 3363)) {
                return (ScanAction) ThunderUtil.drop(new Object[]{tag}, argTypes, this, thunder, false, 3363);
            }
        }
        checkEditable();
        // checkEditable already ran, so even an empty or null tag is checked against the editable
        // state before this early return.
        if (TextUtils.isEmpty(tag)) {
            return this;
        }
        String current = getName();
        // A name that already holds "tag_key" is left as it is, so only the first appended tag
        // counts.
        if (!TextUtils.isEmpty(current) && current.contains("tag_key")) {
            return this;
        }
        // For example name "search" and tag "hot" give "search|tag_key:hot"; a null name gives
        // "null|tag_key:hot".
        this.name = String.format("%s|tag_key:%s", current, tag);
        return this;
    }

    /**
     * Returns only what withTag stored, or null when no tag was set.
     */
    public String getTag() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3364)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3364);
            }
        }
        return params.get(tagKey);
    }

    /**
     * Preferred way to get a changeable instance from a shared constant.
     */
    public ScanAction copy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3365)) {
                return (ScanAction) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3365);
            }
        }
        // Cast is needed because super.duplicate() is declared to return TraceAction.
        return (ScanAction) super.duplicate();
    }

}
