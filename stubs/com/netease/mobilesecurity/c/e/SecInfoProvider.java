package com.netease.mobilesecurity.c.e;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the mobile-security SDK's device-info provider: the device id (per id version),
 * the app's signature hash and a JSON report of the device and the given location.
 */
public class SecInfoProvider {
    private final Context mContext;
    private final String mUuid;

    public SecInfoProvider(Context context, String uuid) {
        mContext = context;
        mUuid = uuid;
    }

    public String getUUID(int version) {
        return version + "-" + mUuid;
    }

    public String getSigHash() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    digest.update(signature.toByteArray());
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSecInfo(double longitude, double latitude, String type, int timeToWait) {
        try {
            return new JSONObject().put("uuid", mUuid).put("type", type).put("lon", longitude).put("lat", latitude)
                    .put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
