/*
 * Shows the kicked-out message as a dialog over an activity of its own. The dialog can't be
 * cancelled, so only the confirm button closes it, and that button finishes the activity.
 */
package com.netease.ccdsroomsdk.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.R;

/**
 * Tells the user that the live account was signed in elsewhere and this device was put out.
 */
public class BeLogoutDialogActivity extends AppCompatActivity {
    public static void start(Context context) {
        // NEW_TASK lets callers start it from any Context, not only from an activity.
        context.startActivity(new Intent(context, BeLogoutDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.ccgroomsdk__tip_kicked_out)
                .setPositiveButton(R.string.ccgroomsdk__confirm, (d, which) -> finish())
                .setCancelable(false)
                .show();
    }
}
