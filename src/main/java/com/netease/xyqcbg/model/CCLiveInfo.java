package com.netease.xyqcbg.model;

/**
 * One live room of the feed's live cards: what the card shows and the ids that open the room.
 */
public class CCLiveInfo {
    public String title;
    public String nickname;
    public String usertag;
    public int hotScore;
    public String cover;
    public int roomId;
    public int channelid;
    public String uid;
    public String dataRecommendRule;
}
