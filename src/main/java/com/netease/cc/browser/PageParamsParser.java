package com.netease.cc.browser;

import android.os.Bundle;

/** Reads a page's PageParams back from the Bundle it travelled in. */
public class PageParamsParser {
    public static PageParams parse(Bundle args) {
        return new PageParams(new Bundle(args));
    }
}
