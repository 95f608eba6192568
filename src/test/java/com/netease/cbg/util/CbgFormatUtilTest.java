/*
 * Fixes the text that CbgFormatUtil produces for collect counts, remaining review time and an end
 * time. It also checks that formatZmBasicAttrs turns the rows of a JSON array into BasicAttrs:
 * numbers get comma grouping, a row with a third element is marked, and a row too short to hold a
 * value is dropped.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.cbg.models.BasicAttrs;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CbgFormatUtilTest {
    @Test
    public void countsAndTimesAreShortened() {
        assertEquals("", CbgFormatUtil.formatCollect(0));
        assertEquals("999人收藏", CbgFormatUtil.formatCollect(999));
        // 12345 becomes 1.2万, ten-thousands with one decimal, while 0 gives an empty string rather
        // than a zero count.
        assertEquals("1.2万人收藏", CbgFormatUtil.formatCollect(12345));
        assertEquals("5分钟内", CbgFormatUtil.formatRemainReviewRemainSeconds(299));
        // 3700 s is 1 h 1 min 40 s and shows as 1时1分 without the seconds. 90061 s is 1 d 1 h 1 min
        // 1 s and shows only days and hours. 299 s, under five minutes, shows as 5分钟内.
        assertEquals("1时1分", CbgFormatUtil.formatRemainReviewRemainSeconds(3700));
        assertEquals("1天1时", CbgFormatUtil.formatRemainReviewRemainSeconds(90061));
        // The end time drops its seconds field.
        assertEquals("2024-05-01 12:30", CbgFormatUtil.formatFairShowEndTime("2024-05-01 12:30:59"));
    }

    @Test
    public void basicAttrsGroupNumbersMarkGoodOnesAndSkipBrokenRows() throws Exception {
        List<BasicAttrs> attrs = CbgFormatUtil.formatZmBasicAttrs(
                new JSONArray("[[\"气血\",\"1234567\",1],[\"门派\",\"大唐\"],[\"坏\"]]"));
        // The row holding only a name has no value and is skipped, which leaves two of the three
        // rows.
        assertEquals(2, attrs.size());
        assertEquals("1,234,567", attrs.get(0).value);
        assertTrue(attrs.get(0).marked);
        assertEquals("大唐", attrs.get(1).value);
        assertFalse(attrs.get(1).marked);
    }
}
