/*
 * A hero card inside a yys item row, made only through createYysHeroViewHolder because the
 * constructor is private; bindHero fills it from one hero JSON object.
 */
package com.netease.cbg.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.image.ImageLoader;

import org.json.JSONObject;

/**
 * One hero card of a yys item row: the hero's icon and name.
 */
public class YysHeroViewHolder2 extends BaseCardEquipViewHolder2.BaseCardViewHolder {
    private final ImageView ivIcon;
    private final TextView tvName;

    private YysHeroViewHolder2(View view) {
        super(view);
        ivIcon = findViewById(R.id.iv_hero_icon);
        tvName = findViewById(R.id.tv_hero_name);
    }

    public static YysHeroViewHolder2 createYysHeroViewHolder(ViewGroup parent) {
        return new YysHeroViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yys_hero, parent, false));
    }

    @Override
    public void bindHero(JSONObject hero, Equip equip) {
        // optString gives an empty string for a missing key, so a hero without "icon" or "name"
        // shows an empty name and hands the loader an empty address.
        ImageLoader.getInstance().display(ivIcon, hero.optString("icon"));
        tvName.setText(hero.optString("name"));
    }
}
