/*
 * Launches an Advertise for the base AdvertiseLauncher. Browser type opens the trimmed URL in an
 * outside app, webview type opens WebActivity with the title and URL, and other types do nothing.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLauncher;

public class CbgAdvertiseLauncher extends AdvertiseLauncher {
    public static Thunder thunder;

    @Override
    public void launch(Context context, Advertise advertise, Bundle extras) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Advertise.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, advertise, extras}, argTypes, this, thunder, false, 1083)) {
                ThunderUtil.dropVoid(new Object[]{context, advertise, extras}, argTypes, this, thunder, false, 1083);
                return;
            }
        }
        String type = advertise.type;
        if (type.equals("browser")) {
            // Any exception while parsing or starting is caught and printed, such as a null url or
            // no app to handle the URI, so the caller carries on.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(advertise.url.trim()));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("webview")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("key_param_title", advertise.title);
            intent.putExtra("key_param_url", advertise.url);
            // Extras are added after the title and URL, so a bundle holding key_param_title or
            // key_param_url replaces them.
            if (extras != null) {
                intent.putExtras(extras);
            }

            context.startActivity(intent);
        }

    }
}
