package com.netease.cbgbase.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a list: pulled down past the header's height, it tells its refresh
 * listener; the pull goes no further than its maximum.
 */
public class CbgRefreshLayout extends SwipeRefreshLayout {

    public CbgRefreshLayout(Context context) {
        this(context, null);
    }

    public CbgRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullMaxHeight(int height) {
        setProgressViewEndTarget(false, height);
    }

    public void setHeaderHeight(int height) {
        setDistanceToTriggerSync(height);
    }

    public void setPullViewBackground(int colorRes) {
        setProgressBackgroundColorSchemeResource(colorRes);
    }

    public void setPullTextColor(int color) {
        setColorSchemeColors(color);
    }
}
