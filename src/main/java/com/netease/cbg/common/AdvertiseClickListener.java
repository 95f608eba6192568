/*
 * Opens the destination of an Advertise when its view is clicked, choosing the path by the
 * advertise type: an in-app web page, the system browser, a game detail page, another installed
 * app, or a product in the main activity. When the target app is not installed, handleWebUrl falls
 * back to webUrl and webUrlOpenType with the first three modes. After a jump, the optional
 * PageJumpCallBack is told, except on the product path. As elsewhere, a set thunder field with
 * canDrop true hands the call to ThunderUtil.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.netease.cbg.activities.AdvertiseWebviewActivity;
import com.netease.cbg.activities.CbgAdvertiseGameDetailActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.request.HttpRequest;

public class AdvertiseClickListener implements View.OnClickListener {
    public static Thunder thunder;
    private Context context;
    private Advertise advertise;
    /**
     * May be null; each call to it is guarded.
     */
    private AdvertiseClickListener.PageJumpCallBack callBack;

    public AdvertiseClickListener(Context context, Advertise advertise, AdvertiseClickListener.PageJumpCallBack pageJumpCallBack) {
        this.context = context;
        this.advertise = advertise;
        this.callBack = pageJumpCallBack;
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 1068)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 1068);
                return;
            }
        }
        // Type donothing, and any type that matches no branch below, leaves the click without
        // effect.
        if (!this.advertise.type.equals("donothing")) {
            Intent intent;
            if (this.advertise.type.equals("webview")) {
                // A null or blank URL ends the click before any activity starts, so the callback
                // is not called either.
                if (this.advertise.url == null || this.advertise.url.trim().equals("")) {
                    return;
                }

                intent = new Intent(this.context, AdvertiseWebviewActivity.class);
                intent.putExtra("title", this.advertise.title);
                intent.putExtra("url", this.advertise.url);
                this.context.startActivity(intent);
                if (this.callBack != null) {
                    this.callBack.pageJumpCallBack();
                }
            } else if (this.advertise.type.equals("browser")) {
                if (this.advertise.url == null || this.advertise.url.trim().equals("")) {
                    return;
                }

                // Uses ACTION_VIEW with the URL as data, so the system picks the app that handles
                // that URI.
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.advertise.url));
                this.context.startActivity(intent);
                if (this.callBack != null) {
                    this.callBack.pageJumpCallBack();
                }
            } else {
                Intent mIntent;
                if (this.advertise.type.equals("game_detail")) {
                    if (this.advertise.url == null || this.advertise.url.trim().equals("")) {
                        return;
                    }

                    // The detail page receives the URL under the key game_json_data_url.
                    mIntent = new Intent(this.context, CbgAdvertiseGameDetailActivity.class);
                    mIntent.putExtra("game_json_data_url", this.advertise.url);
                    this.context.startActivity(mIntent);
                    if (this.callBack != null) {
                        this.callBack.pageJumpCallBack();
                    }
                } else if (this.advertise.type.equals("go_to_app")) {
                    // The package check, launch, request and callback share one try block, so only
                    // a missing package leads to handleWebUrl. The callback runs only after
                    // startActivity returns.
                    PackageManager pm = this.context.getPackageManager();

                    try {
                        // throws if the target app is not installed
                        pm.getPackageInfo(this.advertise.packageName, 0);
                        Intent intent1 = pm.getLaunchIntentForPackage(this.advertise.packageName);
                        this.context.startActivity(intent1);
                        if (this.advertise.url != null) {
                            // After launching the other app, a request is sent to the advertise
                            // URL when one is set.
                            HttpClient.getInstance().request(new HttpRequest(this.advertise.url));
                        }

                        if (this.callBack != null) {
                            this.callBack.pageJumpCallBack();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        this.handleWebUrl();
                    }
                } else if ("go_to_product".equals(this.advertise.type) && this.advertise.product != null && !"".equals(this.advertise.product) && AutoConfig.get().mGameMap.containsKey(this.advertise.product)) {
                    mIntent = new Intent(this.context, NewMainActivity.class);
                    mIntent.putExtra("key_jump_product", this.advertise.product);
                    this.context.startActivity(mIntent);
                }
            }

        }
    }

    /**
     * Fallback for go_to_app when the package is missing. A null or donothing webUrlOpenType does
     * nothing, while webview and browser mirror onClick but use webUrl.
     */
    private void handleWebUrl() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1069)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1069);
                return;
            }
        }
        if (this.advertise.webUrlOpenType != null && !this.advertise.webUrlOpenType.equals("donothing")) {
            Intent intent;
            if (this.advertise.webUrlOpenType.equals("webview")) {
                if (this.advertise.webUrl == null || this.advertise.webUrl.trim().equals("")) {
                    return;
                }

                intent = new Intent(this.context, AdvertiseWebviewActivity.class);
                intent.putExtra("title", this.advertise.title);
                intent.putExtra("url", this.advertise.webUrl);
                this.context.startActivity(intent);
                if (this.callBack != null) {
                    this.callBack.pageJumpCallBack();
                }
            } else if (this.advertise.webUrlOpenType.equals("browser")) {
                if (this.advertise.webUrl == null || this.advertise.webUrl.trim().equals("")) {
                    return;
                }

                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.advertise.webUrl));
                this.context.startActivity(intent);
                if (this.callBack != null) {
                    this.callBack.pageJumpCallBack();
                }
            } else if (this.advertise.webUrlOpenType.equals("game_detail") && this.advertise.webUrl != null && !this.advertise.webUrl.trim().equals("")) {
                Intent intent2 = new Intent(this.context, CbgAdvertiseGameDetailActivity.class);
                intent2.putExtra("game_json_data_url", this.advertise.webUrl);
                this.context.startActivity(intent2);
                if (this.callBack != null) {
                    this.callBack.pageJumpCallBack();
                }
            }

        }
    }

    /**
     * Called after the listener has started a new screen, so the owner can react to the jump.
     */
    public interface PageJumpCallBack {
        void pageJumpCallBack();
    }
}
