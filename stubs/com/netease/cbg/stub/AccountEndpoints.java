package com.netease.cbg.stub;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's account endpoints (see BackendServer): login with the sign-in SDK's uid and
 * token, logout, the confirm of a login asked for by a scanned QR code, and feedback.
 */
class AccountEndpoints {
    /** QR code text to the account that confirmed the login it asks for. */
    private final Map<String, String> mConfirmedQrCodes = new HashMap<>();
    /** Feedback received, per account. */
    private final Map<String, List<String>> mFeedback = new HashMap<>();

    static void register(BackendServer server) {
        AccountEndpoints account = new AccountEndpoints();
        server.addOpenEndpoint("login", (user, params) -> account.login(server, params));
        server.addEndpoint("logout", (user, params) -> {
            server.signOut(params.get("device_id"));
            return ok();
        });
        server.addEndpoint("qrcode/confirm_login", account::confirmQrCode);
        server.addEndpoint("suggest", account::suggest);
    }

    private JSONObject login(BackendServer server, Map<String, String> params) throws JSONException {
        String uid = params.get("uid");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(params.get("token")) || !"3".equals(params.get("type"))) {
            return error("登录信息不完整");
        }
        server.signIn(params.get("device_id"), uid);
        return ok().put("urs", uid);
    }

    private synchronized JSONObject confirmQrCode(BackendServer.User user, Map<String, String> params) throws JSONException {
        String qrCode = params.get("qrcode_text");
        if (TextUtils.isEmpty(qrCode) || mConfirmedQrCodes.containsKey(qrCode)) {
            return error("二维码已失效，请重新扫描");
        }
        mConfirmedQrCodes.put(qrCode, user.urs);
        return ok();
    }

    private synchronized JSONObject suggest(BackendServer.User user, Map<String, String> params) throws JSONException {
        String content = params.get("content");
        if (TextUtils.isEmpty(content) || content.length() > 200) {
            return error("反馈内容须为1到200字");
        }
        mFeedback.computeIfAbsent(user.urs, k -> new ArrayList<>()).add(content);
        return ok();
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1);
    }

    static JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("status", 0).put("msg", msg);
    }
}
