/*
 * Holds the custom permission string for receiving push messages as a constant.
 */
package com.netease.cbg;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.netease.xy2cbg.permission.MIPUSH_RECEIVE";
  }
}
