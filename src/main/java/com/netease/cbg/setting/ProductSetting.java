/*
 * Keeps settings for one product in a preferences file named "product_setting_" plus the name
 * passed in, so each name has its own store and there is no shared instance. Besides fixed fields,
 * it stores a filter history per key as JSON text. The thunder hook can answer either
 * filter-history call instead.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingInteger;
import com.netease.cbgbase.sp.model.SettingString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductSetting extends SettingPrefs {
    public static Thunder thunder;

    public ProductSetting(String settingName) {
        // For example, the name "abc" opens "product_setting_abc", and the same name always maps
        // to the same file.
        super(CbgApp.getContext(), String.format("product_setting_%s", settingName));
    }

    public void setFilterHistory(String key, JSONObject filterHistory) {
        if(thunder != null){
            Class[] parameterTypes = {String.class,JSONObject.class};
            if (ThunderUtil.canDrop(new Object[] { key, filterHistory }, parameterTypes, this, thunder, false, 2354)) {
                ThunderUtil.dropVoid(new Object[] { key, filterHistory }, parameterTypes, this, thunder, false, 2354);
                return;
            }
        }
        // A null history is stored as "{}", the same text getFilterHistory returns for a key that
        // was never set.
        if (filterHistory == null) {
            filterHistory = new JSONObject();
        }
        // A SettingString is created on each call for "key_filter_history_" plus the key, so
        // setter and getter must build the same name to reach the same entry.
        SettingString filterHistorySetting = new SettingString("key_filter_history_" + key, this, "{}");
        filterHistorySetting.setValue(filterHistory.toString());
    }

    public String getFilterHistory(String key) {
        if(thunder != null){
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[] { key }, parameterTypes, this, thunder, false, 2355)) {
                return (String) ThunderUtil.drop(new Object[] { key }, parameterTypes, this, thunder, false, 2355);
            }
        }
        SettingString filterHistorySetting = new SettingString("key_filter_history_" + key, this, "{}");
        // Returns raw JSON text rather than a parsed object.
        return filterHistorySetting.value();
    }

    /**
     * Uses the same key as DefaultSetting but lives in this product's file, so each product keeps
     * its own test server address.
     */
    public final SettingString mString_TestServerUrl = new SettingString("key_test_server_url_v2", this);
    public final SettingBoolean mString_ShowSaleProcess = new SettingBoolean("key_show_sale_process", this, true);
    public final SettingString mString_AgentIdList = new SettingString("key_agent_id_list", this);
    public final SettingInteger recommendSlideCount = new SettingInteger("key_recommend_slide_count", this, 0);
    public final SettingBoolean allKindGuideShown = new SettingBoolean("key_all_kind_guide_shown", this, false);
    /** The recommendation tabs the user keeps, when the config names none; none are kept yet. */
    public final List<GameFragmentRecommendViewHolder.TabInfo> recommendTabInfos = new ArrayList<>();
    public final SettingString mString_EquipClosedTips = new SettingString("equip_close_tips_2", this);
    /** Whether searches look across all servers rather than the chosen one. */
    public final SettingBoolean crossServer = new SettingBoolean("key_cross_server", this, false);
    public final SettingString mString_TestServerUrlHttps = new SettingString("key_test_server_url_https", this);
}
