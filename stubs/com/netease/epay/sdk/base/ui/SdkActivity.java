package com.netease.epay.sdk.base.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;

/**
 * Stands in for the epay SDK's base screen (README, "Stand-ins"): a screen whose SDK data was lost
 * (the host's SDK set-up not run) closes, unless it doesn't check; system back goes to back(View);
 * permissions are asked for and answered through the onSDKPermission… hooks.
 */
public abstract class SdkActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkBasicDataLost() && BaseData.appId == null) {
            finish();
            return;
        }
        if (isTransparentStatusBar()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        onCreateSdkActivity(savedInstanceState);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    protected boolean isTransparentStatusBar() {
        return true;
    }

    protected boolean checkBasicDataLost() {
        return true;
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    protected void requestSDKPermission(int request, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onSDKPermissionGranted(request);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, request);
        }
    }

    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(request, permissions, results);
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            onSDKPermissionGranted(request);
        } else {
            onSDKPermissionDenied(request, permissions.length > 0 ? permissions[0] : null);
        }
    }

    protected void onSDKPermissionGranted(int request) {
    }

    protected void onSDKPermissionDenied(int request, String deniedPermission) {
    }
}
