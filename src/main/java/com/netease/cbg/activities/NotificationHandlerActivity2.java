/*
 * Handles a launch intent carrying key_product and key_command, and for command 1 asks the user to
 * switch to that product's game. The game is looked up through AutoConfig. Confirming starts
 * NewMainActivity with "switch" set to true, while cancelling or an unknown product finishes this
 * activity.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.netease.cbg.common.ActivityLauncher;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.config.GameInfo;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;

@Deprecated
public class NotificationHandlerActivity2 extends Activity {

    public static Thunder thunder;  // 静态变量thunder

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 874)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 874);
            return;
        }
        super.onCreate(savedInstanceState);

        // Locks portrait orientation on every SDK level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        try {
            final String product = intent.getStringExtra("key_product");
            // Defaults to 0. Only 1 is handled; any other value does nothing and the activity is
            // not finished here.
            int cmd = intent.getIntExtra("key_command", 0);
            switch (cmd) {
                case 1:
                    switchGame(product);
                    break;
            }
        } catch (Exception e) {
            // Any exception from reading the intent or from switchGame is printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    private void switchGame(String product) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product}, new Class[]{String.class}, this, thunder, false, 875)) {
            ThunderUtil.dropVoid(new Object[]{product}, new Class[]{String.class}, this, thunder, false, 875);
            return;
        }
        // A null result shows a toast with the product name and finishes.
        final GameInfo info = AutoConfig.get().getGameInfo(product);
        if (info != null) {
            DialogUtil.showConfirmOrCancel(this,
                    String.format("请切换到%s游戏", info.name),
                    "切换游戏", "取消",
                    new DialogInterface.OnClickListener() {

                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 872)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 872);
                                return;
                            }
                            // getSelfContext is used because inside the listener, this refers to
                            // the listener rather than the activity.
                            Intent intent = new Intent(getSelfContext(), NewMainActivity.class);
                            intent.putExtra("switch", true);
                            ActivityLauncher.start(getSelfContext(), intent);
                            // Finishes after the launch so this activity does not stay on the back
                            // stack.
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {

                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 873)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 873);
                                return;
                            }
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            ToastUtils.show(getSelfContext(), product + "不存在~");
            finish();
        }
    }

    /**
     * Returns the activity itself for use inside the anonymous listeners.
     */
    private Context getSelfContext() {
        return this;
    }
}
