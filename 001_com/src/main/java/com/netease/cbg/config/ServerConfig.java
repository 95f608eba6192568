package com.netease.cbg.config;

/**
 * Fixed folder name, channel code and global config file names.
 */
public class ServerConfig {

    public static final String STATIC_FILE_FOLDER_NAME = "updatable";
    public static final String CHANNEL = "3";

    public static final String GLOBAL_CONFIG_AUTO = "global_auto_android3.json";
    public static final String GLOBAL_CONFIG_MANAUL = "global_manual_center.json";
}
