package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK's message send request and response, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 chat, 1 timeline. */
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
