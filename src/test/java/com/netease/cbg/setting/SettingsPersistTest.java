package com.netease.cbg.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.netease.cbg.models.Condition;
import com.netease.cbg.models.OverAllSearchKind;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsPersistTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void settingsKeepTheirValuesAcrossInstances() throws Exception {
        DefaultSetting first = new DefaultSetting();
        assertEquals("official", first.mString_OriginChannel.value());
        first.mString_OriginChannel.setValue("store");
        first.mString_LastTestUrlOpen.setValue("http://127.0.0.1:8080/test.html");
        DefaultSetting second = new DefaultSetting();
        assertEquals("store", second.mString_OriginChannel.value());
        assertEquals("http://127.0.0.1:8080/test.html", second.mString_LastTestUrlOpen.value());

        new ClientSetting().mAcceptMessagePush.setFalse();
        assertFalse(new ClientSetting().mAcceptMessagePush.isTrue());
        new LoginInfoSetting().mUrs.setValue("player@163.com");
        assertEquals("player@163.com", new LoginInfoSetting().mUrs.value());

        new ProductSetting("xy2").setFilterHistory("role", new JSONObject().put("level", 69));
        assertEquals("{\"level\":69}", new ProductSetting("xy2").getFilterHistory("role"));
        assertEquals("{}", new ProductSetting("other").getFilterHistory("role"));

        new AccountSetting(mContext, "a@163.com").putString("last_search", "剑侠");
        assertEquals("剑侠", new AccountSetting(mContext, "a@163.com").getString("last_search"));
        assertEquals("", new AccountSetting(mContext, "b@163.com").getString("last_search"));
    }

    @Test
    public void overallSearchRestoresConditionsThatHaveAKeyword() throws Exception {
        Condition price = new Condition("price", "价格");
        price.setValue("100-200");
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
        assertEquals(null, server2.getValue());
    }
}
