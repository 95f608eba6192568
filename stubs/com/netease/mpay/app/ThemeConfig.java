package com.netease.mpay.app;

/**
 * Part of the sign-in SDK stand-in (see MpayApi): the colours of the sign-in dialog.
 */
public class ThemeConfig {
    public int mActionBarColor;
    public int mStatusBarColor;
    public int mActionBarTextColor;
    public int mActionBarHeight;
    public int mActionBarBackIcon;
    public int mActionBarBackIconSize;
}
