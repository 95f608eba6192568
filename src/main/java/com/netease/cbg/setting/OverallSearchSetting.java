/*
 * Saves and restores overall-search filter condition values in the preferences file
 * "overall_search_setting". For an ID and kind, saveConditionValues writes each condition's value
 * and extra values under keys built from the ID, kind.act and the condition identifier, and
 * loadConditionValues reads them back into the same condition objects. Both skip conditions with
 * an empty keyword, so they cover the same set. The instance comes through get and a Singleton
 * holder, and the thunder hook can take over any method.
 */
package com.netease.cbg.setting;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbg.models.OverAllSearchKind;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.utils.Singleton;

import java.util.List;

import org.json.JSONObject;

public class OverallSearchSetting extends SettingPrefs {
    public static Thunder thunder;

    private static Singleton<OverallSearchSetting> instanceHolder = new Singleton<OverallSearchSetting>() {
        @Override
        protected OverallSearchSetting init() {
            if(thunder != null){
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2348)) {
                    return (OverallSearchSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2348);
                }
            }
            return new OverallSearchSetting("overall_search_setting");
        }
    };

    public static OverallSearchSetting get() {
        if(thunder != null){
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2349)) {
                return (OverallSearchSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2349);
            }
        }
        return instanceHolder.get();
    }

    protected OverallSearchSetting(String fileName) {
        super(CbgApp.getContext(), fileName);
    }

    public void saveConditionValues(String ID, OverAllSearchKind kind) {
        if(thunder != null){
            Class[] parameterTypes = {String.class,OverAllSearchKind.class};
            // When the hook accepts this call, it runs instead and nothing is saved here.
            if (ThunderUtil.canDrop(new Object[] { ID, kind }, parameterTypes, this, thunder, false, 2350)) {
                ThunderUtil.dropVoid(new Object[] { ID, kind }, parameterTypes, this, thunder, false, 2350);
                return;
            }
        }
        // A null condition list saves nothing, but kind itself must not be null.
        List<Condition> conditions = kind.getConditions();
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                Condition condition = conditions.get(i);
                // Conditions without a keyword get no stored entries.
                if (!TextUtils.isEmpty(condition.getKeyword())) {
                    putString(valueKey(ID, kind, condition), condition.getValue());
                    // Extra values are stored as their JSON text, so a null from getExtraValues
                    // would throw here.
                    putString(extraValuesKey(ID, kind, condition), condition.getExtraValues().toString());
                }
            }
        }
    }

    public void loadConditionValues(String ID, OverAllSearchKind kind) {
        if(thunder != null){
            Class[] parameterTypes = {String.class,OverAllSearchKind.class};
            if (ThunderUtil.canDrop(new Object[] { ID, kind }, parameterTypes, this, thunder, false, 2351)) {
                ThunderUtil.dropVoid(new Object[] { ID, kind }, parameterTypes, this, thunder, false, 2351);
                return;
            }
        }
        List<Condition> conditions = kind.getConditions();
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                Condition condition = conditions.get(i);
                if (!TextUtils.isEmpty(condition.getKeyword())) {
                    // The current value is passed as the default, so a missing key leaves it
                    // unchanged.
                    condition.setValue(getString(valueKey(ID, kind, condition), condition.getValue()));
                    try {
                        // A missing entry parses as "{}", giving empty extra values. Stored text
                        // that is not valid JSON throws, is printed, and leaves the previous extra
                        // values in place.
                        condition.setExtraValues(new JSONObject(getString(extraValuesKey(ID, kind, condition), "{}")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * For example, ID "12", act "search" and identifier "price" give "12_search_price_values". The
     * pieces must match between save and load for stored values to be found.
     */
    private String valueKey(String ID, OverAllSearchKind kind, Condition condition) {
        if(thunder != null){
            Class[] parameterTypes = {String.class,OverAllSearchKind.class,Condition.class};
            if (ThunderUtil.canDrop(new Object[] { ID, kind, condition }, parameterTypes, this, thunder, false, 2352)) {
                return (String) ThunderUtil.drop(new Object[] { ID, kind, condition }, parameterTypes, this, thunder, false, 2352);
            }
        }
        return String.format("%s_%s_%s_values", ID, kind.act, condition.getIdentifier());
    }

    private String extraValuesKey(String ID, OverAllSearchKind kind, Condition condition) {
        if(thunder != null){
            Class[] parameterTypes = {String.class,OverAllSearchKind.class,Condition.class};
            if (ThunderUtil.canDrop(new Object[] { ID, kind, condition }, parameterTypes, this, thunder, false, 2353)) {
                return (String) ThunderUtil.drop(new Object[] { ID, kind, condition }, parameterTypes, this, thunder, false, 2353);
            }
        }
        // Built the same way as valueKey, ending in "_extra_values" instead.
        return String.format("%s_%s_%s_extra_values", ID, kind.act, condition.getIdentifier());
    }
}
