package com.netease.cc.constants;

/** How a page opened from the room leaves it: REDIRECT_APP hands it to the app's own web screen. */
public class IntentPath {
    public static final String REDIRECT_APP = "redirect_app";
}
