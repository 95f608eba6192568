package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.AppUtil;

/**
 * The About screen. Its views are filled by initView, which the internal patch (AboutThunder)
 * replaces.
 */
public class AboutActivity extends CbgBaseActivity {
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolbar();
        setTitle("关于");
        initView();
    }

    protected void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2400)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2400);
            return;
        }
        ((TextView) findViewById(R.id.version)).setText("v" + AppUtil.getVersionName(this));
    }
}
