/*
 * Shows each GameInfo as a grid cell with a rounded icon, a name and a description. A newly
 * inflated cell stores its GameSelectHolder in a tag keyed by the layout id, and recycled cells
 * get it back from there.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.config.GameInfo;
import com.netease.cbg.viewholder.GameSelectHolder;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.utils.DimenUtil;

public class GameSelectAdapter extends AbsListAdapter<GameInfo> {

    public static Thunder thunder;

    public GameSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, v, parent}, paramTypes, this, thunder, false, 987)) {
                return (View) ThunderUtil.drop(new Object[]{position, v, parent}, paramTypes, this, thunder, false, 987);
            }
        }
        GameInfo gameInfo = getItem(position);
        GameSelectHolder holder;
        if (v == null) {
            // Inflated with no parent, so the cell's root layout params come from the grid and not
            // from the XML.
            v = LayoutInflater.from(mContext).inflate(R.layout.game_grid_item, null);
            holder = new GameSelectHolder(v);
            // The holder is stored under the layout id key, so it doesn't clash with the view's
            // plain tag.
            v.setTag(R.layout.game_grid_item, holder);
        } else {
            holder = (GameSelectHolder) v.getTag(R.layout.game_grid_item);
        }
        // The corner radius is 10dp, converted to pixels for the current screen density.
        ImageLoader.getInstance().displayRound(holder.imageViewIcon,
                gameInfo.icon, DimenUtil.getDpSize(mContext, 10.0f), false);
        // The holder keeps the identifier of the game it shows, so a reused cell doesn't keep an
        // earlier game's identifier.
        holder.identifier = gameInfo.identifier;
        holder.textViewTitle.setText(gameInfo.name);
        holder.textViewDesc.setText(gameInfo.desc);
        return v;
    }

}
