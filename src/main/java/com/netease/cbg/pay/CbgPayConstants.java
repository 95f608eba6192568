/*
 * Shared payment constants: lowercase string names for each way of paying, plus two separate
 * integer code sets, one for pay types (16 to 23, and 32 for UP_PAY) and one for the three
 * third-party pay methods. Nothing here links a name to its code, so callers pair them themselves.
 */
package com.netease.cbg.pay;

public class CbgPayConstants {

    /**
     * Names and integer codes are independent; for example, PAY_TYPE_NAME_BIND_CARD has no
     * constant that shares its wording.
     */
    public static final String PAY_TYPE_NAME_BALANCE = "balance";
    public static final String PAY_TYPE_NAME_WECHAT = "wechat";
    public static final String PAY_TYPE_NAME_ALIPAY = "alipay";
    public static final String PAY_TYPE_NAME_UP_PAY = "uppay";
    public static final String PAY_TYPE_NAME_BIND_CARD = "bind_card";
    public static final String PAY_TYPE_NAME_QUICK_PAY = "quick_pay";
    public static final String PAY_TYPE_NAME_INSTALMENT = "instalment";
    public static final String PAY_TYPE_NAME_MOBILE_BANK = "mobile_bank";

    //支付类型
    public static final int PAY_TYPE_BALANCE = 16;
    public static final int PAY_TYPE_BINDED_CARD = 17;
    public static final int PAY_TYPE_ADD_NEW_CARD = 18;
    public static final int PAY_TYPE_WEB_EPAY = 19;
    public static final int PAY_TYPE_INSTALMENT = 20;
    public static final int PAY_TYPE_MOBILE_BANK = 21; // 手机银行支付
    public static final int PAY_TYPE_WX_PAY = 22;
    public static final int PAY_TYPE_ALI_PAY = 23;
    /**
     * Breaks the otherwise consecutive 16 to 23 run, so code that treats pay types as a contiguous
     * range must special-case it.
     */
    public static final int PAY_TYPE_UP_PAY = 32;

    //支付方式
    public static final int PAY_METHOD_WX = 1;
    /**
     * Method codes overlap numerically with nothing above; keep them distinct from PAY_TYPE values
     * when both share one field.
     */
    public static final int PAY_METHOD_ALI = 2;
    public static final int PAY_METHOD_UPPAY = 3;

}
