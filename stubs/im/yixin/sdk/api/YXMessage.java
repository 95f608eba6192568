package im.yixin.sdk.api;

/**
 * Stand-in for the Yixin SDK's message, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class YXMessage {
    public interface YXMessageData {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public YXMessageData messageData;
}
