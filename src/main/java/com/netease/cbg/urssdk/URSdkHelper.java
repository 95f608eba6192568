package com.netease.cbg.urssdk;

import com.netease.loginapi.expose.vo.WebTicket;

/**
 * Callbacks of the account SDK's ticket requests.
 */
public class URSdkHelper {
    /** Told the web ticket of the signed-in account, or why there is none. */
    public interface WebTicketCallback {
        void onSuccess(WebTicket webTicket);

        void onFailure(int code, String msg);
    }
}
