package com.netease.epay.sdk.core;

/**
 * Stands in for the epay SDK's init params (README, "Stand-ins"): the credentials (none while the
 * app is in review), the login token json and the event config.
 */
public class EpayInitParams {
    public final UserCredentials credentials;
    public final String loginTokenJson;
    public final String eventConfig;

    public EpayInitParams(UserCredentials credentials, String loginTokenJson, String eventConfig) {
        this.credentials = credentials;
        this.loginTokenJson = loginTokenJson;
        this.eventConfig = eventConfig;
    }
}
