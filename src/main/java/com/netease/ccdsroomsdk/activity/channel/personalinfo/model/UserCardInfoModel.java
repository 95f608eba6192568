package com.netease.ccdsroomsdk.activity.channel.personalinfo.model;

import com.netease.cc.utils.JsonModel;

/** A user's card: the CC number shown. */
public class UserCardInfoModel extends JsonModel {
    public int cuteid;
}
