package com.netease.cbg.urssdk.model;

/**
 * The account SDK's error codes as the app tells them apart.
 */
public class ErrorInfo {
    /** The account has no valid sign-in token left (signed out of the SDK, or never signed in). */
    public static final int CODE_TOKEN_INVALID = 401;

    public static final CodeMatcher ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID = new CodeMatcher(CODE_TOKEN_INVALID);

    /** Matches the codes of one kind of error. */
    public static class CodeMatcher {
        private final int[] mCodes;

        public CodeMatcher(int... codes) {
            mCodes = codes;
        }

        public boolean match(int code) {
            for (int c : mCodes) {
                if (c == code) {
                    return true;
                }
            }
            return false;
        }
    }
}
