/*
 * Lets share content supply a thumbnail URL; QQUriBuilder adds it as image_url when the content
 * implements this.
 */
package com.netease.ps.unisharer;

public interface IThumbUrl {
  String getThumbUrl();
}
