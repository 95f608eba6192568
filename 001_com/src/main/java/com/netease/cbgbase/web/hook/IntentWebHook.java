package com.netease.cbgbase.web.hook;

import java.util.HashSet;
import java.util.Set;

/**
 * Web hook that hands app-jump links to other apps; the global config adds the schemes it
 * supports.
 */
public class IntentWebHook {
    public static final Set<String> sSupportSchemeSet = new HashSet<>();
}
