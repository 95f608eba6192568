package com.netease.cbg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbgbase.utils.ToastUtils;

/**
 * Picks the account that game time is charged to: the one handed in, or one typed. It goes back
 * to the buying page under the same key the page hands it in with.
 */
public class SelectChargeAccountFragment extends CbgBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_charge_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setDisplayHomeAsUpEnabled(true);
        setTitle("充值账号");
        final EditText ursInput = findViewById(R.id.et_urs);
        if (getArguments() != null) {
            ursInput.setText(getArguments().getString(""));
        }
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String urs = ursInput.getText().toString().trim();
            if (TextUtils.isEmpty(urs)) {
                ToastUtils.show(getContext(), "请输入充值账号");
                return;
            }
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("", urs));
            getActivity().finish();
        });
    }
}
