package com.netease.mobilesecurity.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mobilesecurity.c.e.SecInfoProvider;
import com.netease.mobilesecurity.c.g.SignatureClient;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stands in for the native core of the mobile-security SDK, which can't be had here. It keeps a
 * device identity (a random id and a signing key, made once and stored in the app's preferences)
 * and hands out the signing client and the device-info provider that work from it.
 */
public class SecurityCore {
    private static SecurityCore sInstance;

    private final SecInfoProvider mInfoProvider;
    private final SignatureClient mSignatureClient;

    private SecurityCore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mobilesecurity_stub", Context.MODE_PRIVATE);
        if (!prefs.contains("device_uuid")) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString("device_uuid", UUID.randomUUID().toString())
                    .putString("sign_key", android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP)).apply();
        }
        byte[] key = android.util.Base64.decode(prefs.getString("sign_key", ""), android.util.Base64.NO_WRAP);
        mInfoProvider = new SecInfoProvider(context, prefs.getString("device_uuid", ""));
        mSignatureClient = new SignatureClient(key);
    }

    public static synchronized SecurityCore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SecurityCore(context.getApplicationContext());
        }
        return sInstance;
    }

    public SignatureClient getSignatureClient() {
        return mSignatureClient;
    }

    public SecInfoProvider getSecInfoProvider() {
        return mInfoProvider;
    }
}
