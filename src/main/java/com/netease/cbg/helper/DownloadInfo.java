package com.netease.cbg.helper;

import com.netease.cbg.setting.ProductSetting;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingString;

/**
 * What a product keeps of its game download, in the product's settings: the downloaded APK's md5
 * (the config's prefix and the file's md5) and whether the APK was cleared once the game was installed.
 */
public class DownloadInfo {
    public final ApkInfo apkInfo;

    public DownloadInfo(ProductSetting setting) {
        apkInfo = new ApkInfo(setting);
    }

    public static class ApkInfo {
        private final SettingString mMd5;
        private final SettingBoolean mCleared;

        ApkInfo(ProductSetting setting) {
            mMd5 = new SettingString("key_game_apk_md5", setting, "");
            mCleared = new SettingBoolean("key_game_apk_cleared", setting, false);
        }

        public String getMd5() {
            return mMd5.value();
        }

        public void setMd5(String md5) {
            mMd5.setValue(md5);
        }

        public boolean getCleared() {
            return mCleared.isTrue();
        }

        public void setCleared(boolean cleared) {
            mCleared.setValue(cleared);
        }
    }
}
