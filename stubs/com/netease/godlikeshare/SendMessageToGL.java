package com.netease.godlikeshare;

/**
 * Stand-in for the GodLike (网易大神) share SDK's message send request, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class SendMessageToGL {
    public static class Req extends BaseReq {
        /** 1 friends, 0 circle. */
        public int scene;
        /** A GLWebpageMessage or a GLPictureMessage. */
        public Object message;
    }
}
