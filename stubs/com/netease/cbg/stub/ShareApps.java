package com.netease.cbg.stub;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the share apps (WeChat, QQ, Weibo, Yixin, GodLike), which can't be had here. The
 * SDK stand-ins hand it each message: it keeps the messages and answers each with the outcome the
 * app asked for (sent, unless setOutcome said otherwise), the way a share app answers: by opening
 * the calling app's share entry screen with the result.
 */
public class ShareApps {
    public static final int SENT = 0;
    public static final int CANCELLED = 1;
    public static final int FAILED = 2;

    private static int sOutcome = SENT;
    private static final List<Object> sMessages = new ArrayList<>();

    /** How the share apps answer the messages sent from now on. */
    public static void setOutcome(int outcome) {
        sOutcome = outcome;
    }

    public static int getOutcome() {
        return sOutcome;
    }

    /** The messages the share apps were handed, oldest first. */
    public static List<Object> getMessages() {
        return sMessages;
    }

    public static void receive(Object message) {
        sMessages.add(message);
    }

    /** The share app's package, or null when it isn't installed. */
    public static PackageInfo find(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the calling app's share entry screen with the answer. */
    public static void answer(Context context, Bundle result) {
        context.startActivity(new Intent()
                .setClassName(context.getPackageName(), "com.netease.ps.unisharer.ShareEntryActivity")
                .putExtras(result)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
