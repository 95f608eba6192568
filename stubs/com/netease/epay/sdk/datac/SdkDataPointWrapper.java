package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.datacoll.DataPointWrapper;

/** Stands in for the epay SDK's data point of its own screens (README, "Stand-ins"). */
public class SdkDataPointWrapper extends DataPointWrapper {
}
