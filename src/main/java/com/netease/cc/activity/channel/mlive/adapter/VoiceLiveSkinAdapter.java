/*
 * Lists voice-live skins from the list it is given, with each model's viewType picking the row: 1
 * inflates a skin row that shows the skin's name and state, and any other value inflates a header
 * row that is left unbound. A tap on a skin row hands its model to the SkinClickListener. The list
 * is kept as passed in, so changes to it need a notify call before they show.
 */
package com.netease.cc.activity.channel.mlive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.activity.channel.mlive.model.VoiceLiveSkinModel;
import com.netease.cc.sdkwrapper.R;

import java.util.List;

/**
 * The skins grid: a header row, then each skin with its name and whether it is in use, owned or not.
 */
public class VoiceLiveSkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface SkinClickListener {
        void onSkinClick(VoiceLiveSkinModel vm);
    }

    private final List<VoiceLiveSkinModel> skins;
    private final SkinClickListener listener;
    private long serverTime;

    public VoiceLiveSkinAdapter(List<VoiceLiveSkinModel> skins, SkinClickListener listener, Fragment host) {
        this.skins = skins;
        this.listener = listener;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public int getItemViewType(int position) {
        return skins.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 1 gets the header layout, which matches the early return in
        // onBindViewHolder.
        int layout = viewType == 1 ? R.layout.list_item_voice_live_skin : R.layout.list_header_voice_live_skin;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoiceLiveSkinModel skin = skins.get(position);
        // Header rows have nothing to bind. For a skin row, in use comes before owned, then not
        // owned: a skin with inUse 1 shows in use whatever its got value.
        if (skin.viewType != 1) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_skin_name)).setText(skin.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_skin_state)).setText(skin.isInUsed()
                ? R.string.text_voice_live_skin_in_use : skin.isSkinGot() ? R.string.text_voice_live_skin_got
                : R.string.text_voice_live_skin_not_got);
        // The model is captured at bind time, so a click reports the skin last bound to this
        // holder.
        holder.itemView.setOnClickListener(v -> listener.onSkinClick(skin));
    }
}
