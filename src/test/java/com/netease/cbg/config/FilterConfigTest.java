/*
 * Loads the filter conditions of product "xyq" from the shipped files and checks their labels, how
 * their args go in and come out, and their option lookup. It also checks that a corrupt filter
 * file makes the config invalid and loading return null. The broken-file test restores the shipped
 * files with StaticFileManager.init afterwards.
 */
package com.netease.cbg.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.staticfiles.StaticFileSettings;
import com.netease.cbgbase.utils.FileUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterConfigTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void shippedFileGivesTheCurrentProductsConditions() throws Exception {
        // The current product decides which FilterConfig ProductFactory returns, so it is saved
        // first.
        SettingData.setCurrentIdentifier("xyq").save();
        FilterConfig config = ProductFactory.getCurrent().getFilterConfig();
        assertTrue(config.isValid());
        List<FilterCondition> conditions = config.loadFilterConditions(mContext);
        // The shipped file gives xyq two conditions: the server first and the school second.
        assertEquals(2, conditions.size());

        // servers from the product's server list; an unknown id is dropped
        FilterCondition server = conditions.get(0);
        assertEquals("服务器", server.getLabel());
        // Of "1,99", id 1 is in the server list and is shown as 一服. Id 99 is not in the list, so
        // the stored args keep only "1".
        server.setArgs(new JSONObject("{\"serverid\": \"1,99\"}"));
        assertEquals("一服", server.getValueDesc());
        assertEquals("{\"serverid\":\"1\"}", server.getArgs().toString());

        // options from conditions_data.json
        FilterCondition school = conditions.get(1);
        school.setArgs(new JSONObject("{\"school\": \"2\"}"));
        assertEquals("化生寺", school.getValueDesc());
        school.resetArgs();
        // resetArgs clears the args to null, not to an empty object.
        assertNull(school.getArgs());

        // An unknown search key gives null, not an empty list.
        assertNull(config.loadFilterConditions(mContext, "no_such_search"));
    }

    @Test
    public void brokenFileTakesTheErrorPath() {
        SettingData.setCurrentIdentifier("xyq").save();
        StaticFileManager files = StaticFileManager.getInstance();
        FileUtil.write(files.getStaticFile("xyq/config/filter_conditions.json"), "{");
        FilterConfig config = new FilterConfig("xyq");
        assertFalse(config.isValid());
        assertNull(config.loadFilterConditions(mContext));
        // copyFlag is empty after the failed load; init then brings the shipped file back for
        // later tests.
        assertTrue(StaticFileSettings.getInstance().copyFlag.isEmpty());
        assertTrue(files.init());
    }
}
