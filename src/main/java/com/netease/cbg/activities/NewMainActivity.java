package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.netease.cbg.adapter.GameSelectAdapter;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.config.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The game choice: lists the games of the static config; the chosen one (or the one given as
 * key_jump_product) becomes the current product and opens in the main screen.
 */
public class NewMainActivity extends BaseActivity {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, NewMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jumpProduct = getIntent().getStringExtra("key_jump_product");
        if (jumpProduct != null) {   // an advert's go_to_product: no choice to make
            open(jumpProduct);
            return;
        }
        setTitle("选择游戏");
        final List<GameInfo> games = new ArrayList<>(AutoConfig.get().mGameMap.values());
        GameSelectAdapter adapter = new GameSelectAdapter(this);
        adapter.setDatas(games);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(games.get(position).identifier));
        setContentView(list);
    }

    private void open(String product) {
        SettingData.setCurrentIdentifier(product).save();
        startActivity(new Intent(this, ProductMainActivity.class).putExtra("product", product));
        finish();
    }
}
