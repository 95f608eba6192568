package im.yixin.sdk.api;

/**
 * Stand-in for the Yixin SDK's text message data, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class YXTextMessageData implements YXMessage.YXMessageData {
    public String text;

    public YXTextMessageData(String text) {
        this.text = text;
    }
}
