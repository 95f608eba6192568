package com.netease.cbg.pay;

/**
 * An order to pay: its id and business type, of one product; attachOrderIds are orders paid along
 * with it (comma separated, may be empty).
 */
public class PayInfo {
    public final String attachOrderIds;
    public final String product;
    public int payType;
    public String orderId;
    public String bizType;

    public PayInfo(String attachOrderIds, String product) {
        this.attachOrderIds = attachOrderIds;
        this.product = product;
    }
}
