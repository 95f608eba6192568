package com.netease.epay.sdk.base.core;

/**
 * Stands in for the epay SDK's host data (README, "Stand-ins"), which the host's SDK set-up fills;
 * the app sets none up, so both stay null.
 */
public class BaseData {
    public static String appVersionFromSelf;
    public static String appId;
}
