package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's old share API text object, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class TextObject extends BaseMediaObject {
    public String text;
}
