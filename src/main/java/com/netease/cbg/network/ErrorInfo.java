package com.netease.cbg.network;

import org.json.JSONObject;

/**
 * Why a request failed: code 1 for a server status other than OK (json_code, result), code 2 for
 * a thrown exception.
 */
public class ErrorInfo {
    public int code;
    public int json_code;
    public JSONObject result;
    public Throwable exception;

    public static ErrorInfo build(int code, Throwable exception) {
        ErrorInfo info = new ErrorInfo();
        info.code = code;
        info.exception = exception;
        return info;
    }

    public static ErrorInfo build(int code, int jsonCode, JSONObject result) {
        ErrorInfo info = new ErrorInfo();
        info.code = code;
        info.json_code = jsonCode;
        info.result = result;
        return info;
    }

    public boolean isSessionTimeout() {
        return code == 1 && json_code == CbgHttpRequest.RESPONSE_SESSION_TIME_OUT;
    }
}
