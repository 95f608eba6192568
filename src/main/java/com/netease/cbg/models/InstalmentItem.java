package com.netease.cbg.models;

/**
 * One payment of an instalment order: deposit (first pay) or balance, its amount in fen, its
 * status (1, 4 paid; 2, 3 refunded; else pending) and when it was paid.
 */
public class InstalmentItem {
    public boolean is_first_pay;
    public long amount_fen;
    public int status;
    public String pay_time_desc;
}
