package com.netease.cbg.models;

import java.io.Serializable;

/**
 * The counter-offer a message is about: the offer (price in fen) on an item and how the seller
 * answered it (status 0 unhandled, 1 agreed, 2 rejected, 3 countered, 4 malicious, 5 expired).
 */
public class BargainRecord implements Serializable {
    public int bargainid;
    public int status;
    public boolean auto_resp;
    public String ignore_content;
    public long price;
    public String equip_name;
    public String icon;
}
