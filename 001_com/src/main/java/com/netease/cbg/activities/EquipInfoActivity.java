package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbgbase.utils.JsonUtil;

/**
 * An item's detail. For now it shows what the list knew of the item (key_equip): name, price
 * and server; the full detail comes with the item-detail work.
 */
public class EquipInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_info);
        Equip equip = JsonUtil.parse(getIntent().getStringExtra("key_equip"), Equip.class);
        ((TextView) findViewById(R.id.tv_equip_name)).setText(equip.equip_name);
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + CurrencyUtil.fen2yuan(String.valueOf(equip.price)));
        ((TextView) findViewById(R.id.tv_server)).setText(equip.server_name);
    }
}
