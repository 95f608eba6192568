/*
 * Registers the emoji and recharge services in the shared service locator, creating each one only
 * when none is registered yet. Calling load again keeps any earlier registration in place.
 */
package com.netease.ccdsroomsdk.activity.room;

import com.netease.cc.services.ServiceLocator;
import com.netease.cc.services.RechargeService;
import com.netease.cc.services.global.EmojiService;
import com.netease.cc.recharge.RechargeCounter;

/**
 * Loads the room's components once it is entered: registers the services its views look up.
 */
public class ComponentLoader {
    private static final ComponentLoader sInstance = new ComponentLoader();

    public static ComponentLoader getInstance() {
        return sInstance;
    }

    public void load() {
        // The null check keeps a service that was registered first elsewhere, instead of replacing
        // it.
        if (ServiceLocator.getService(EmojiService.class) == null) {
            ServiceLocator.register(EmojiService.class, new EmojiService());
        }
        if (ServiceLocator.getService(RechargeService.class) == null) {
            // A RechargeCounter is what callers get when they look up RechargeService.
            ServiceLocator.register(RechargeService.class, new RechargeCounter());
        }
    }
}
