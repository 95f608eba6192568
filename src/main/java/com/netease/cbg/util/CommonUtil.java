package com.netease.cbg.util;

import com.netease.cbg.config.GlobalConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Small helpers of the home screens. */
public class CommonUtil {

    /**
     * Orders the items of a two-row grid that scrolls sideways (ceil(n / 2) columns, filled row by
     * row) so that each screen of columnsPerPage columns reads in order: its first row, then its
     * second. Up to two full rows are left as they are.
     */
    public static <T> List<T> sortHorizontalScrollList(List<T> list, int columnsPerPage) {
        int count = list.size();
        if (count <= 2 * columnsPerPage) {
            return list;
        }
        int columns = (count + 1) / 2;
        Object[] sorted = new Object[count];
        for (int i = 0; i < count; i++) {
            int page = i / (2 * columnsPerPage);
            int pageColumns = Math.min(columnsPerPage, (count - page * 2 * columnsPerPage + 1) / 2);
            int inPage = i % (2 * columnsPerPage);
            sorted[inPage / pageColumns * columns + page * columnsPerPage + inPage % pageColumns] = list.get(i);
        }
        @SuppressWarnings("unchecked")
        List<T> result = new ArrayList<>((List<T>) Arrays.asList(sorted));
        return result;
    }

    /** A page of the site (e.g. "www/guidance.html"), of the product's folder when one is given. */
    public static String getWebUrl(String path, String product) {
        try {
            return new URL(new URL(GlobalConfig.getInstance().getHttpUrl()), "/" + (product == null ? "" : product + "/") + path).toString();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
