package com.netease.cbgbase.staticfiles;

/**
 * One entry of the static-file md5 list: its product ("" for global files), path and md5.
 */
public class StaticFileInfo {
    public final String product;
    public final String fileName;
    public final String fileHash;

    public StaticFileInfo(String product, String fileName, String fileHash) {
        this.product = product;
        this.fileName = fileName;
        this.fileHash = fileHash;
    }
}
