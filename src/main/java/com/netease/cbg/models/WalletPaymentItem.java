package com.netease.cbg.models;

/**
 * One entry of the wallet's payments: what it was, the amount in fen (negative when paid out),
 * when, and its details.
 */
public class WalletPaymentItem {
    public String desc;
    public long amount_fen;
    public String time;
    public String detail;
}
