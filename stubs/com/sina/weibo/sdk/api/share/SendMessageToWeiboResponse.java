package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's old share API send response, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class SendMessageToWeiboResponse extends BaseResponse {
    /** Read from the answer WeiboShareSDK's API put in the intent's extras. */
    public SendMessageToWeiboResponse(Bundle extras) {
        errCode = extras.getInt("wb_resp_err_code");
        transaction = extras.getString("wb_resp_transaction");
    }
}
