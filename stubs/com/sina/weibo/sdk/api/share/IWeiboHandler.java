package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's old share API answer handler, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
