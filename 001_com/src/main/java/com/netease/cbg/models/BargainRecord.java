package com.netease.cbg.models;

import java.io.Serializable;

/**
 * The bargain a message is about.
 */
public class BargainRecord implements Serializable {
    public int bargainid;
}
