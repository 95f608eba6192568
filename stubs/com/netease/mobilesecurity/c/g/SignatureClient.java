package com.netease.mobilesecurity.c.g;

import com.netease.mobilesecurity.c.SecurityRequest;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stands in for the mobile-security SDK's signer: an HMAC-SHA256 of the input with the device key,
 * as hex (type 10), or wrapped in JSON with the input and code (type 11).
 */
public class SignatureClient {
    private final byte[] mKey;

    public SignatureClient(byte[] key) {
        mKey = key;
    }

    public String sign(SecurityRequest request) throws Exception {
        String input = request.params.get("input");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(mKey, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        if (request.type == 11) {
            return new JSONObject().put("input", input).put("code", request.code).put("sign", hex.toString()).toString();
        }
        return hex.toString();
    }
}
