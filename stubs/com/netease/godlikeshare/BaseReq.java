package com.netease.godlikeshare;

/**
 * Stand-in for the GodLike (网易大神) share SDK's request base, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public abstract class BaseReq {
}
