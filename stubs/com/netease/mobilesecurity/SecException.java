package com.netease.mobilesecurity;

/**
 * Stands in for the mobile-security SDK's error: carries the SDK's error code.
 */
public class SecException extends Exception {
    public final int code;

    public SecException(int code) {
        super("security error " + code);
        this.code = code;
    }
}
