package com.syrotec.cbgbase2.model;

/**
 * One page of the headline banner: two article titles.
 */
public class HeadlineSampleTitle {
    public String oneTitle;
    public String twoTitle;
}
