package im.yixin.sdk.api;

/**
 * Stand-in for the Yixin SDK's message send request and response, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class SendMessageToYX {
    public static class Req extends BaseReq {
        public YXMessage message;
        /** 0 chat, 1 timeline. */
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
