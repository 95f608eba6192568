/*
 * Saves the condition values of a search kind under id 7 with one OverallSearchSetting and loads
 * them into new Condition objects with a second instance of the same name. The restored values can
 * therefore only come from what the setting persisted. A condition whose second constructor
 * argument is empty is expected to come back without a value.
 */
package com.netease.cbg.setting;

import static org.junit.Assert.assertEquals;

import com.netease.cbg.models.Condition;
import com.netease.cbg.models.OverAllSearchKind;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsPersistTest {
    @Test
    public void overallSearchRestoresConditionsThatHaveAKeyword() throws Exception {
        Condition price = new Condition("price", "价格");
        price.setValue("100-200");
        // The extra JSON values are stored along with the value and are read back below.
        price.setExtraValues(new JSONObject().put("unit", "yuan"));
        Condition server = new Condition("server", "");
        server.setValue("12");
        new OverallSearchSetting("overall_search_setting")
                .saveConditionValues("7", new OverAllSearchKind("role", Arrays.asList(price, server)));

        Condition price2 = new Condition("price", "价格");
        Condition server2 = new Condition("server", "");
        new OverallSearchSetting("overall_search_setting")
                .loadConditionValues("7", new OverAllSearchKind("role", Arrays.asList(price2, server2)));
        assertEquals("100-200", price2.getValue());
        assertEquals("yuan", price2.getExtraValues().getString("unit"));
        // server had an empty second argument, so its value 12 is not restored and stays null.
        assertEquals(null, server2.getValue());
    }
}
