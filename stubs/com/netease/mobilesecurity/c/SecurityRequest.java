package com.netease.mobilesecurity.c;

import java.util.Map;

/**
 * Stands in for the mobile-security SDK's signing request: its input params, type and code.
 */
public class SecurityRequest {
    public Map<String, String> params;
    public int type;
    public int code;
}
