/*
 * String constants shared by the share providers: package name, file-provider authority, image
 * file names and a cache directory path.
 */
package com.netease.ps.unisharer;

public class Consts {
  public static final String PACKAGE_NAME = "com.netease.ps.unisharer";

  public static final String FILE_PROVIDER_AUTHORITY = "com.netease.ps.unisharer.fileprovidercompat";
  public static final String FILE_PROVIDER_MAIN_IMAGE_FILE_NAME = "image.jpg";
  public static final String FILE_PROVIDER_THUMB_FILE_NAME = "thumb.jpg";
  /**
   * Built from PACKAGE_NAME, so it is a relative path ending in "/images".
   */
  public static final String IMAGE_CACHE_DIR = PACKAGE_NAME + "/images";

}
