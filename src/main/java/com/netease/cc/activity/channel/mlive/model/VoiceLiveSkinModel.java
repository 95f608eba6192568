package com.netease.cc.activity.channel.mlive.model;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;

/**
 * One voice-live skin of the list (viewType 1), or the list's header (viewType 0).
 */
public class VoiceLiveSkinModel extends JsonModel {
    public int viewType = 1;
    @SerializedName("bg_id")
    public int bgId;
    public String name;
    /** 1 when the user owns the skin. */
    public int got;
    /** 1 for the skin in use. */
    @SerializedName("in_use")
    public int inUse;

    public boolean isSkinGot() {
        return got == 1;
    }

    public boolean isInUsed() {
        return inUse == 1;
    }
}
