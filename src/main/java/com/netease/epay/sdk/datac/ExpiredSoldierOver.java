/*
 * Builds a tracking record for this SDK by filling the inherited fields from shared SDK state:
 * channel, host app version, a fixed SDK version string, and the app id, plus order and session
 * details when a top data bus exists.
 */
package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.controller.ControllerRouter;

public class ExpiredSoldierOver extends SoldierOver {

    public ExpiredSoldierOver() {

        EpayScenes scenes = CoreData.scenes;
        // A missing scenes object yields an empty channel rather than null.
        sdkChannel(scenes != null ? scenes.channel : "");

        hostAppVer(BaseData.appVersionFromSelf);

        sdkVersion("android7.9.0");

        appId(BaseData.appId);

        CustomerDataBus topBus = ControllerRouter.getTopBus();
        // Without a top bus the platform, session, timestamp and order fields are left unset.
        if(topBus != null) {
            platformId(topBus.orderPlatformId);
            sessionId(topBus.sessionId);
            timeStamp(topBus.timeStamp);
            orderId(topBus.orderId);
        }
    }
}
