package com.netease.cbgbase.utils;

import android.widget.ListView;

/**
 * Positions in list views with header and footer rows.
 */
public class ListViewUtil {
    /** The data position of a list position, or -1 on a header or footer row. */
    public static int getDataPosition(ListView listView, int position) {
        int dataPosition = position - listView.getHeaderViewsCount();
        int count = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        return dataPosition < 0 || dataPosition >= count ? -1 : dataPosition;
    }
}
