package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cbg.R;
import com.netease.cbg.common.AdvertiseLauncher;
import com.netease.cbg.common.AdvertiseViewHelper;
import com.netease.cbg.common.ExposureManager;
import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.adapter.AbsListAdapter;

/**
 * The home's entrance grid: one cell (icon, title) per advert; a tap runs its in-app action (e.g.
 * the game choice) or opens the advert.
 */
public class HomeEntranceAdapter extends AbsListAdapter<Advertise> {
    private LifecycleOwner mOwner;

    public HomeEntranceAdapter(Context context) {
        super(context);
    }

    /** The page the grid is on (its images load while the page lives). */
    public void setOwner(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_home_entrance, parent, false);
        final Advertise advertise = getItem(position);
        ((TextView) view.findViewById(R.id.tv_advertise_title)).setText(advertise.title);
        AdvertiseViewHelper.loadImage(view, advertise);
        ExposureManager.getInstance().bindAdvertise(view, advertise);
        view.setOnClickListener(v -> {
            if (!InnerActionHelper.getInstance().perform(getContext(), advertise.url)) {
                AdvertiseLauncher.getInstance().launch(getContext(), advertise);
            }
        });
        return view;
    }
}
