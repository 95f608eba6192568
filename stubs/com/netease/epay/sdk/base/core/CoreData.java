package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.model.EpayScenes;

/**
 * Stands in for the epay SDK's running state (README, "Stand-ins"): the scenes and the business
 * that the host starts. The app starts no epay business, so no scenes are set and the business
 * has no name.
 */
public class CoreData {
    public static EpayScenes scenes;
    public static Biz biz = new Biz("");

    /** An epay business, by the name that its requests carry. */
    public static class Biz {
        private final String mName;

        public Biz(String name) {
            mName = name;
        }

        public String getEpayNetReqVal(boolean forJson) {
            return mName;
        }
    }
}
