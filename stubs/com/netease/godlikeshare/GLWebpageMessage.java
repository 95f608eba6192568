package com.netease.godlikeshare;

/**
 * Stand-in for the GodLike (网易大神) share SDK's web page message, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class GLWebpageMessage {
    public String webpageUrl;
    public String title;
    public String description;
    public byte[] thumbData;
}
