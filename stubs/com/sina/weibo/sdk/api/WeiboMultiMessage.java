package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's old share API message, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
    public ImageObject imageObject;
    public TextObject textObject;
}
