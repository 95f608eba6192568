package com.netease.cbg.urssdk.model;

/**
 * The signed-in account as the account SDK holds it: its device id and token, which the pay
 * requests carry.
 */
public class UrsAccountInfo {
    public String ursDevId;
    public String token;

    public UrsAccountInfo(String ursDevId, String token) {
        this.ursDevId = ursDevId;
        this.token = token;
    }
}
