package com.netease.cbg.kylin.internal;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.CbgBaseActivity;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Calls AboutActivity's inherited methods as its super calls would, for a patch that replaces
 * AboutActivity's own.
 */
public class AboutSuper {
    public static void kylinSuper_setupToolbar(AboutActivity activity) throws Throwable {
        MethodHandles.privateLookupIn(AboutActivity.class, MethodHandles.lookup())
                .findSpecial(CbgBaseActivity.class, "setupToolbar", MethodType.methodType(void.class), AboutActivity.class)
                .invoke(activity);
    }
}
