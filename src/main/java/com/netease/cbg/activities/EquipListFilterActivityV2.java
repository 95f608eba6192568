package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.config.FilterConfig;
import com.netease.cbg.statis.ScanAction;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.widget.FilterView;

/**
 * The filter screen of one search (extra "key_search_type", a filter config key): the game's filter
 * conditions, as in the xyq main screen's filter drawer; confirm opens the item list with the args
 * chosen, on top of the args handed in ("key_filer_args").
 */
public class EquipListFilterActivityV2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_layout_filter_view);
        String searchType = getIntent().getStringExtra("key_search_type");
        FilterView filterView = findViewById(R.id.filterview);
        filterView.setFilterConfig(searchType != null ? searchType : FilterConfig.DEFAULT_SEARCH_KEY);
        filterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
            @Override
            public void onConfirm(Bundle args, ServerTypeInfo stInfo) {
                Bundle given = getIntent().getBundleExtra("key_filer_args");
                if (given != null) {
                    given.putAll(args);
                    args = given;
                }
                Intent intent = new Intent(getContext(), EquipListActivity.class);
                intent.putExtra(EquipListActivity.KEY_ADVANCE_SEARCH_PARAMS, args);
                intent.putExtra(EquipListActivity.KEY_SCAN_ACTION, ScanAction.ADVANCE_SEARCH);
                intent.putExtra("key_current_server_type_info", stInfo);
                startActivity(intent);
                finish();
            }
        });
        filterView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
