package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's message, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
