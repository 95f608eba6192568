package com.netease.xyqcbg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.common.GsonFactory;

/**
 * What the counter-offer screen shows and sends for one item: its listing (price in fen), the
 * offer range in yuan and the user's remaining offers, as the pre-offer check answered them.
 */
public class BargainInfoEntity implements Parcelable {
    public String bargainName;
    public long price;
    public String icon;
    public String subTitle;
    public int serverId;
    public String equipid;
    public long firstOnSalePrice;
    public int storageType;
    public String eid;
    public String equipOrderSn;
    public String rangeStart;
    public String rangeEnd;
    public int bargainCount;
    public int dailyBargainLimit;
    public boolean hasLastBargainPriceLimit;
    public int bargainTime;
    public int toayRemainBargainCount;
    public int equipTodayRemainBargainCount;
    public int equipDailyBargainLimit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonFactory.getGson().toJson(this));
    }

    public static final Creator<BargainInfoEntity> CREATOR = GsonFactory.jsonCreator(BargainInfoEntity.class);
}
