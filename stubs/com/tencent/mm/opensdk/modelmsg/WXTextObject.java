package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's text object, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }
}
