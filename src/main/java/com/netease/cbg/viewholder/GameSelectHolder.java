package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;

/**
 * A game of the game choice: its icon, name and description, and the identifier of the game shown.
 */
public class GameSelectHolder {
    public final ImageView imageViewIcon;
    public final TextView textViewTitle;
    public final TextView textViewDesc;
    public String identifier;

    public GameSelectHolder(View view) {
        imageViewIcon = view.findViewById(R.id.iv_icon);
        textViewTitle = view.findViewById(R.id.tv_title);
        textViewDesc = view.findViewById(R.id.tv_desc);
    }
}
