/*
 * Posts a local notification telling the user that an unpaid order expires soon. On Android 8.0
 * and later it needs the "order" channel, which is created first. The notification is tagged by
 * order id and clears itself when tapped.
 */
package com.netease.cbg.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.netease.cbg.R;
import com.netease.cbg.models.Order;

/**
 * The app's local notifications.
 */
public class CbgAppNotificationUtil {
    private static final String CHANNEL_ID = "order";

    /** Tells the user that an unpaid order expires in five minutes. */
    public static void showOrderExpire(Context context, Order order) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call. The system keeps an existing channel with the
            // same id, so this only matters the first time.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "订单提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("订单即将过期")
                .setContentText(String.format("订单%s将在5分钟后过期，请尽快支付", order.orderid))
                .setAutoCancel(true);
        // The tag is the order id and the id is 1, so a second notice for the same order replaces
        // the first, while other orders get their own.
        manager.notify(order.orderid, 1, builder.build());
    }
}
