package com.netease.epay.sdk.base.model;

/** Stands in for the epay SDK's scenes of a business (README, "Stand-ins"): its channel. */
public class EpayScenes {
    public String channel;
}
