package com.netease.ps.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stands in for the game centre SDK's game detail screen. The SDK and its game data can't be had
 * here, so the screen shows the address of the game's data (the "game_json_data_url" extra).
 */
public class GameCenterBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("game_json_data_url"));
        setContentView(text);
    }
}
