package com.netease.cbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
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

    /** The typed keyword, kept as the product's last search; null (and a toast) when none is typed. */
    public static String takeKeyword(ProductFactory productFactory, EditText input) {
        String keyword = input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(input.getContext(), "请输入搜索内容");
            return null;
        }
        productFactory.mHistorySearchWords.setValue(keyword);
        return keyword;
    }

    private void search() {
        String keyword = takeKeyword(mProductFactory, mSearchInput);
        if (keyword == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("keyword", keyword);
        Bundle args = new Bundle();
        args.putBundle(EquipListActivity.KEY_QUERY_PARAMS, params);
        EquipListActivity.startActivity(this, args);
    }
}
