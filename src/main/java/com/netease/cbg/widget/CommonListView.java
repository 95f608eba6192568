/*
 * A ListView that, in every constructor, appends an empty full-width footer 100 pixels tall, left
 * public as mFooterLayout so callers can put views in it.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class CommonListView extends ListView {
    public LinearLayout mFooterLayout = null;

    public CommonListView(Context context) {
        super(context);
        initFooter(context);
    }

    public CommonListView(Context context, AttributeSet set) {
        super(context, set);
        initFooter(context);
    }

    public CommonListView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        mFooterLayout = new LinearLayout(context);
        mFooterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Null data and false make the footer unselectable, so it takes no clicks as a list item.
        addFooterView(mFooterLayout, null, false);
    }
}
