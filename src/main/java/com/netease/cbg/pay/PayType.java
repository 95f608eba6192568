package com.netease.cbg.pay;

/**
 * The ways to pay at the time-card desk; payTypeName keys each one's advert in the product's
 * advert config ("pay_type_advertise").
 */
public enum PayType {
    PAY_TYPE_NO_SELECT(""),
    PAY_TYPE_EPAY("epay"),
    PAY_TYPE_UP_PAY("up_pay"),
    PAY_TYPE_WX("weixin"),
    PAY_TYPE_ALI_PAY("alipay");

    public final String payTypeName;

    PayType(String payTypeName) {
        this.payTypeName = payTypeName;
    }
}
