package com.netease.godlikeshare;

import java.util.List;

/**
 * Stand-in for the GodLike (网易大神) share SDK's picture message, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class GLPictureMessage {
    private List<String> mImagesPath;
    private List<byte[]> mImagesData;
    private String mText;

    public void setImagesPath(List<String> imagesPath) {
        mImagesPath = imagesPath;
    }

    public void setImagesData(List<byte[]> imagesData) {
        mImagesData = imagesData;
    }

    public void setText(String text) {
        mText = text;
    }
}
