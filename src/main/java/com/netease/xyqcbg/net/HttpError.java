package com.netease.xyqcbg.net;

import com.netease.cbg.network.ErrorInfo;

/**
 * A failed request as ResponseCallback hands it on: the handler's ErrorInfo (code 1 for a server
 * status other than OK, code 2 for a thrown exception).
 */
public class HttpError extends ErrorInfo {

    static HttpError from(ErrorInfo info) {
        HttpError error = new HttpError();
        error.code = info.code;
        error.json_code = info.json_code;
        error.result = info.result;
        error.exception = info.exception;
        return error;
    }

    /** The server answered with a status to show; a failed connection is not shown. */
    public boolean shouldNotify() {
        return code == 1;
    }

    /** The request needs a signed-in user (the session is missing or timed out). */
    public boolean isLoginRequired() {
        return isSessionTimeout();
    }

    /** The request needs a game role of the signed-in user (the answer says need_role). */
    public boolean isRoleRequired() {
        return result != null && result.optBoolean("need_role");
    }
}
