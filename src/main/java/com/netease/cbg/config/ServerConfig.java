/*
 * Holds fixed values used across the app: the static-file folder name, the channel, the sign-in
 * environment flag and two global config file names.
 */
package com.netease.cbg.config;

import com.netease.cbg.BuildConfig;

public class ServerConfig {

    public static final String STATIC_FILE_FOLDER_NAME = "updatable";
    public static final String CHANNEL = "3";
    /** Whether the sign-in SDK runs against its sandbox environment. */
    public static final boolean MPAY_IS_TEST_ENVIRONMENT = BuildConfig.DEBUG;

    public static final String GLOBAL_CONFIG_AUTO = "global_auto_android3.json";
    public static final String GLOBAL_CONFIG_MANAUL = "global_manual_center.json";
}
