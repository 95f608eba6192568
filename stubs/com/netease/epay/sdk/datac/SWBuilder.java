package com.netease.epay.sdk.datac;

/**
 * Stands in for the epay SDK's error report builder of its screens (README, "Stand-ins"): each
 * report starts with the shared fields that ExpiredSoldierOver fills.
 */
public class SWBuilder extends ExpiredSoldierOver {
}
