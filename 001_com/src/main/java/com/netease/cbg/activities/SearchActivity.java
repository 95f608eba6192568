package com.netease.cbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.ToastUtils;

/**
 * The keyword search: the typed name is kept as the product's last search and searched in the
 * item list (its key_query_params carry the keyword).
 */
public class SearchActivity extends BaseActivity {
    private EditText mSearchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupToolbar();
        setTitle("搜索");
        mSearchInput = findViewById(R.id.et_search);
        mSearchInput.setText(mProductFactory.mHistorySearchWords.value());
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keyword = mSearchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "请输入搜索内容");
            return;
        }
        mProductFactory.mHistorySearchWords.setValue(keyword);
        Bundle params = new Bundle();
        params.putString("keyword", keyword);
        Bundle args = new Bundle();
        args.putBundle(EquipListActivity.KEY_QUERY_PARAMS, params);
        EquipListActivity.startActivity(this, args);
    }
}
