/*
 * Holds debug and startup settings in the preferences file "default": test server, HTML, pay and
 * container-registry addresses, an HTTPS test switch, first-run flags and the last opened product.
 * The instance comes from getInstance and a Singleton holder, and the thunder hook can answer
 * either one instead. The constructor also seeds the origin channel with "official" whenever it
 * finds it empty.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

public class DefaultSetting extends SettingPrefs {
    public static Thunder thunder;

    private static Singleton<DefaultSetting> instanceHolder = new Singleton<DefaultSetting>() {
        @Override
        protected DefaultSetting init() {
            if(thunder != null){
                // If thunder is set and accepts the call, its result stands in for a fresh
                // DefaultSetting.
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2344)) {
                    return (DefaultSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2344);
                }
            }
            return new DefaultSetting();
        }
    };

    public SettingString mStaticUpdateVersionTest = new SettingString("key_static_update_version", this);
    public final com.netease.cbgbase.sp.model.SettingInteger mTestServerIndex = new com.netease.cbgbase.sp.model.SettingInteger("key_test_server_index", this);
    public final com.netease.cbgbase.sp.model.SettingBoolean mBoolean_PhoneStateRequested = new com.netease.cbgbase.sp.model.SettingBoolean("key_phone_state_requested", this);
    /**
     * Reads 0 until a display time has been stored.
     */
    public final com.netease.cbgbase.sp.model.SettingLong mLong_StartupAdvertiseShownTime = new com.netease.cbgbase.sp.model.SettingLong("key_startup_advertise_shown_time", this, 0L);

    public static DefaultSetting getInstance() {
        if(thunder != null){
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2345)) {
                return (DefaultSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2345);
            }
        }
        return instanceHolder.get();
    }

    /** The home's guide was shown. */
    public final SettingBoolean mBoolean5000ShowHomeGuide = new SettingBoolean("key_5000_show_home_guide", this, false);
    /** The game of the item last opened from the home feed. */
    public final SettingString mString_LastProduct = new SettingString("key_last_product", this);
    /**
     * The constructor fills this with "official" while it is empty, so readers get that channel
     * unless another value was saved.
     */
    public final SettingString mString_OriginChannel = new SettingString("key_origin_channel", this);
    public final SettingString mString_TestHtmlUrl = new SettingString("key_test_html_url", this);
    public final SettingString mString_TestServerUrl = new SettingString("key_test_server_url_v2", this);
    /**
     * These three have no initialisers and are assigned at the end of the constructor, after the
     * origin-channel check. Because they are final, each must be assigned exactly once there.
     */
    public final SettingString mString_LastTestUrlOpen;
    public final SettingString mString_TestServerUrlHttps;
    public final com.netease.cbgbase.sp.model.SettingBoolean mBoolean_TestHttpsSwitch;
    /** The pay platform's test hosts (the time-card desk's, and UnionPay's). */
    public final SettingString mString_TestPayUrl = new SettingString("key_test_pay_url", this, "https://dev.payment.example:8043");
    public final SettingString mString_TestUnionPayUrl = new SettingString("key_test_union_pay_url", this, "https://test.payment.example");
    /** Where the test-server screen asks for the test containers. */
    public final SettingString mString_ContainerRegistryUrl = new SettingString("key_container_registry_url", this,
            "http://container-registry.example:8108/all_containers?extra_info=0");

    protected DefaultSetting() {
        super(CbgApp.getContext(), "default");

        // Field initialisers, including mString_OriginChannel, have already run by this point, so
        // the check reads the stored value. The default is written only while that stored value is
        // empty.
        if (mString_OriginChannel.isEmpty()) {
            mString_OriginChannel.setValue("official");
        }

        this.mString_LastTestUrlOpen = new SettingString("key_last_test_url_open", this);
        this.mString_TestServerUrlHttps = new SettingString("key_test_server_url_https", this);
        // The HTTPS test switch reads true until it is turned off.
        this.mBoolean_TestHttpsSwitch = new SettingBoolean("key_test_server_https", this, true);
    }

    /**
     * Writes to key_last_product, which has the same effect as calling setValue on
     * mString_LastProduct.
     */
    public void saveLastProduct(String product) {
        mString_LastProduct.setValue(product);
    }
}
