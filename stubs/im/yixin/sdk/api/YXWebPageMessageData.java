package im.yixin.sdk.api;

/**
 * Stand-in for the Yixin SDK's web page message data, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class YXWebPageMessageData implements YXMessage.YXMessageData {
    public String webPageUrl;

    public YXWebPageMessageData(String url) {
        webPageUrl = url;
    }
}
