package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's old share API web page object, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
