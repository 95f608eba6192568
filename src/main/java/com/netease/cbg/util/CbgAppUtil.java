/*
 * Gathers device identifiers and screen size, and provides small view helpers for icons, text
 * spans, a verification dialog and a clear button. getPhoneSerial falls back to getRandomUuid,
 * which keeps one generated UUID in ClientSetting. getMacAddress falls back to generateRandomMac,
 * which stores nothing. Every method, including those of the anonymous listeners, first offers its
 * arguments to ThunderUtil and returns that result when ThunderUtil accepts them.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.dialog.VerifyConfirmDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.ClientSetting;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class CbgAppUtil {
    /**
     * When this field is non-null and ThunderUtil.canDrop accepts a call's arguments, the method
     * returns ThunderUtil's result and skips its own body.
     */
    public static Thunder thunder;

    public static String getPhoneSerial(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, (Object)null, thunder, true, 2372)) {
                return (String)ThunderUtil.drop(new Object[]{context}, argTypes, (Object)null, thunder, true, 2372);
            }
        }

        // Reads the platform ANDROID_ID setting. Only a null result falls back to the stored UUID;
        // an empty string is kept as it is.
        String result = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (result == null) {
            result = getRandomUuid(context);
        }

        // When AppType's value is anything but 1, the id gets the app type's name and a dot in
        // front, so name "x" with id "abc" gives "x.abc". With value 1 the bare id is returned.
        return AppType.getInstance().getValue() != 1 ? AppType.getInstance().getName() + "." + result : result;
    }

    /**
     * Returns the same UUID once one is stored. The first call finds mRandomUUID null, generates a
     * random UUID string and writes it back; later calls read that stored string.
     */
    private static String getRandomUuid(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, (Object)null, thunder, true, 2373)) {
                return (String)ThunderUtil.drop(new Object[]{context}, argTypes, (Object)null, thunder, true, 2373);
            }
        }

        String randomUuid = ClientSetting.getInstance().mRandomUUID.value();
        if (randomUuid == null) {
            randomUuid = UUID.randomUUID().toString();
            ClientSetting.getInstance().mRandomUUID.setValue(randomUuid);
        }

        return randomUuid;
    }

    public static String getMacAddress(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, (Object)null, thunder, true, 2374)) {
                return (String)ThunderUtil.drop(new Object[]{activity}, argTypes, (Object)null, thunder, true, 2374);
            }
        }

        // Takes the MAC from the connection info of the application context's wifi service. A null
        // or empty MAC is replaced by a random one that is not stored, so two calls can return
        // different values.
        WifiManager wifiMgr = (WifiManager)activity.getApplicationContext().getSystemService("wifi");
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        if (macAddress == null || macAddress.equals("")) {
            macAddress = generateRandomMac();
        }

        return macAddress;
    }

    /**
     * Builds six pairs of uppercase hex digits joined by colons, in the form XX:XX:XX:XX:XX:XX, 17
     * characters in all. Each digit is drawn on its own from a new Random.
     */
    private static String generateRandomMac() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[])null, (Object)null, thunder, true, 2375)) {
            return (String)ThunderUtil.drop(new Object[0], (Class[])null, (Object)null, thunder, true, 2375);
        } else {
            StringBuffer macAddress = new StringBuffer();
            Random random = new Random();
            String template = "0123456789ABCDEF";
            int count = template.length();

            for(int i = 0; i < 6; ++i) {
                int index1 = random.nextInt(count);
                int index2 = random.nextInt(count);
                // Indexes the same literal that template holds, so count 16 keeps both indexes in
                // range.
                macAddress.append("0123456789ABCDEF".charAt(index1));
                macAddress.append("0123456789ABCDEF".charAt(index2));
                if (i < 5) {
                    macAddress.append(":");
                }
            }

            return macAddress.toString();
        }
    }

    /**
     * Returns the default display's size in pixels under the keys "width" and "height".
     */
    public static Map<String, Integer> getResolution(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, (Object)null, thunder, true, 2376)) {
                return (Map)ThunderUtil.drop(new Object[]{activity}, argTypes, (Object)null, thunder, true, 2376);
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Map resolutionInfo = new HashMap();
        resolutionInfo.put("width", dm.widthPixels);
        resolutionInfo.put("height", dm.heightPixels);
        return resolutionInfo;
    }

    public static boolean checkHasProductData(String productName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{productName}, argTypes, (Object)null, thunder, true, 2377)) {
                return (Boolean)ThunderUtil.drop(new Object[]{productName}, argTypes, (Object)null, thunder, true, 2377);
            }
        }

        return StaticFileManager.getInstance().checkProductData(productName);
    }

    public static void setPlatformIcon(ImageView platformIcon, int platform) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{platformIcon, platform}, argTypes, (Object)null, thunder, true, 2378)) {
                ThunderUtil.dropVoid(new Object[]{platformIcon, platform}, argTypes, (Object)null, thunder, true, 2378);
                return;
            }
        }

        // 2 shows the Android icon and 1 the iOS icon. Any other value hides the view.
        if (platform == 2) {
            platformIcon.setImageResource(com.netease.cbg.R.drawable.ic_android);
            platformIcon.setVisibility(View.VISIBLE);
        } else if (platform == 1) {
            platformIcon.setImageResource(com.netease.cbg.R.drawable.ic_ios);
            platformIcon.setVisibility(View.VISIBLE);
        } else {
            platformIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a dialog whose message contains a random code. The user must type that code back
     * before the listener runs.
     */
    public static void showVerifyConfirmDialog(final Context context, String title, final DialogInterface.OnClickListener listener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, DialogInterface.OnClickListener.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, listener}, argTypes, (Object)null, thunder, true, 2379)) {
                ThunderUtil.dropVoid(new Object[]{context, title, listener}, argTypes, (Object)null, thunder, true, 2379);
                return;
            }
        }

        // nextInt(900000) yields 0 to 899999, so after adding 100000 the code always has six
        // digits, from 100000 to 999999.
        final int code = (new Random()).nextInt(900000) + 100000;
        VerifyConfirmDialog verifyConfirmDialog = new VerifyConfirmDialog(context, title, "请确认并输入验证码：" + code, new VerifyConfirmDialog.OnVerifyCallBack() {
            public static Thunder thunder;

            @Override
            public void onVerify(String input, DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class, DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{input, dialog, which}, argTypes, this, thunder, false, 2370)) {
                        ThunderUtil.dropVoid(new Object[]{input, dialog, which}, argTypes, this, thunder, false, 2370);
                        return;
                    }
                }

                // Empty input and a wrong code each only show a toast and leave the dialog open.
                // The comparison is on exact text, so spaces or extra characters fail.
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.show(context, "请输入验证码");
                } else if (!TextUtils.equals(input, String.valueOf(code))) {
                    ToastUtils.show(context, "验证码错误");
                } else {
                    // Dismisses the dialog before calling the listener, which receives the same
                    // dialog and button id. A null listener just closes the dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }

            }
        });
        verifyConfirmDialog.setRandomCode(code + "");
        verifyConfirmDialog.show();
    }

    public static String getStaticFileUrl(String filename) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{filename}, argTypes, (Object)null, thunder, true, 2380)) {
                return (String)ThunderUtil.drop(new Object[]{filename}, argTypes, (Object)null, thunder, true, 2380);
            }
        }

        String testHtmlUrl = DefaultSetting.getInstance().mString_TestHtmlUrl.value();
        return !BuildCheck.isRelease() && !TextUtils.isEmpty(testHtmlUrl) && !TextUtils.isEmpty(filename) ? StringUtil.appendUrlParams(String.format("%s/%s", DefaultSetting.getInstance().mString_TestHtmlUrl.value(), filename), "v_s_t=" + System.currentTimeMillis()) : "file://" + StaticFileManager.getInstance().getUpdatableDir().getAbsolutePath() + File.separatorChar + filename;
    }

    public static void setTextWithIcon(Context context, TextView textView, String text, int iconId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, TextView.class, String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, textView, text, iconId}, argTypes, (Object)null, thunder, true, 2381)) {
                ThunderUtil.dropVoid(new Object[]{context, textView, text, iconId}, argTypes, (Object)null, thunder, true, 2381);
                return;
            }
        }

        // The first three placeholder characters are drawn as the icon.
        String before = "aaa " + text;
        SpannableString spannableString = new SpannableString(before);
        Drawable drawable = context.getResources().getDrawable(iconId);
        // ImageSpan sizes and draws from the drawable's bounds, which are empty until set, so this
        // gives the icon its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, 1);
        // The span covers indices 0 to 3, which is the "aaa", and leaves the following space as a
        // gap before the text.
        spannableString.setSpan(imageSpan, 0, 3, 33);
        textView.setText(spannableString);
    }

    /**
     * Shows clearView only while the field is focused and non-empty. Visibility is worked out only
     * when focus changes, so typing or clearing text while focused does not update it here. This
     * call also replaces any focus listener set on editText before.
     */
    public static void setupClearVisibilityWithFocus(final EditText editText, final ImageView clearView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{EditText.class, ImageView.class};
            if (ThunderUtil.canDrop(new Object[]{editText, clearView}, argTypes, (Object)null, thunder, true, 2382)) {
                ThunderUtil.dropVoid(new Object[]{editText, clearView}, argTypes, (Object)null, thunder, true, 2382);
                return;
            }
        }

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static Thunder thunder;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, Boolean.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{v, hasFocus}, argTypes, this, thunder, false, 2371)) {
                        ThunderUtil.dropVoid(new Object[]{v, hasFocus}, argTypes, this, thunder, false, 2371);
                        return;
                    }
                }

                if (!hasFocus) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
                }

            }
        });
    }

    /**
     * Returns true only when the whole input matches, as Matcher.matches requires: "abc" fails
     * against "ab" but passes against "a.c". An invalid pattern or a null argument throws inside
     * the try and yields false.
     */
    public static boolean checkRegex(String input, String regex) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{input, regex}, argTypes, (Object)null, thunder, true, 2383)) {
                return (Boolean)ThunderUtil.drop(new Object[]{input, regex}, argTypes, (Object)null, thunder, true, 2383);
            }
        }

        boolean matches = false;

        try {
            Pattern pattern = Pattern.compile(regex);
            matches = pattern.matcher(input).matches();
        } catch (Exception e) {
        }

        return matches;
    }
}
