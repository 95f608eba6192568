/*
 * Static helpers for the share providers: encode a bitmap to JPEG bytes, stepping quality down
 * until the result fits a size limit, read app IDs from manifest meta-data with a string resource
 * fallback, and build a shareable URI for a file path that depends on the API level.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Utils {

    /**
     * Encodes the whole bitmap in memory at the given JPEG quality.
     */
    public static byte[] _bmp2bytes(Bitmap image, int quality) {
        final ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, bytesOut);

        byte[] bytes = bytesOut.toByteArray();

        return bytes;
    }

    /**
     * Tries JPEG qualities from 85 down to 10 and returns the first encoding strictly under
     * maxBytes. Each try re-encodes the whole bitmap.
     */
    public static byte[] bmp2bytes(Bitmap image, int maxBytes) {
        int[] qualities = new int[]{
                85,
                70,
                60,
                50,
                40,
                30,
                20,
                10
        };

        byte[] bytes;

        // Example: with maxBytes 100000, if quality 85 gives 120000 bytes and 70 gives 95000, the
        // 70 encoding is returned and lower qualities are never tried.
        for (int quality : qualities) {
            bytes = _bmp2bytes(image, quality);
            if (bytes.length < maxBytes) {
                return bytes;
            }
        }

        // No quality level fits under the size limit
        return null;
    }

    /**
     * Reads a string from the app's manifest meta-data. Returns null when the key is absent or the
     * package lookup fails.
     */
    public static String getApplicationMeta(Context context, String configKey){
        String configValue = null;
        try {
            // Looks up this app's own package; if that lookup fails, the exception is logged and
            // null is returned.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.getString gives null when the key is missing or holds a non-string value.
                configValue = info.metaData.getString(configKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return configValue;
    }

    /**
     * The manifest meta-data value wins; an empty or missing value falls back to the string
     * resource.
     */
    public static String getAppId(Context context, String configKey, int defaultValueStringId){
        String configValue = getApplicationMeta(context, configKey);
        // TextUtils.isEmpty treats both null and "" as missing, so an empty meta-data entry still
        // falls back to the resource.
        if (TextUtils.isEmpty(configValue)){
            configValue = context.getResources()
                    .getString(defaultValueStringId);
        }
        return configValue;
    }
    /**
     * Each getter uses the same name for the meta-data key and the fallback string resource.
     */
    public static String getWeiXinAppId(Context context){
        return getAppId(context, "ntes_ps_unisharer__weixin_appId", R.string.ntes_ps_unisharer__weixin_appId);
    };
    public static String getYiXinAppId(Context context){
        return getAppId(context, "ntes_ps_unisharer__yixin_appId", R.string.ntes_ps_unisharer__yixin_appId);
    }

    public static String getWeiboAppKey(Context context){
        return getAppId(context, "ntes_ps_unisharer__weibo_appKey", R.string.ntes_ps_unisharer__weibo_appKey);
    }

    public static String getQQAppId(Context context){
        return getAppId(context, "ntes_ps_unisharer__qq_appId", R.string.ntes_ps_unisharer__qq_appId);
    }

    public static Uri getFileUri(Context context, String path) {
        // On API 24 and later, the URI comes from the file provider whose authority is the package
        // name plus ".fileprovider"; earlier versions get a plain file URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProviderCompat.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    new File(path));
        }else{
            return Uri.fromFile(new File(path));
        }
    }
}
