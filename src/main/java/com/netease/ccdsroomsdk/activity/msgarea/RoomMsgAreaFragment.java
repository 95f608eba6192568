/*
 * Shows the room's title and user count in a text view. attach places a new instance in
 * msg_area_container. Once its view exists, the fragment registers itself with ServiceLocator as
 * the RoomMessageController and calls the ready listener, and it unregisters when the view goes.
 * Others then call setHidden and refresh through that controller.
 */
package com.netease.ccdsroomsdk.activity.msgarea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cbg.R;
import com.netease.cc.services.ServiceLocator;
import com.netease.ccdsroomsdk.activity.room.OnReadyListener;
import com.netease.ccdsroomsdk.activity.room.RoomDataManager;
import com.netease.ccdsroomsdk.activity.room.RoomMessageController;

import org.json.JSONObject;

/**
 * The room's message area: the room's title and user count once it is entered. It is the room's
 * RoomMessageController while its view stands, and tells the room when its view is ready.
 */
public class RoomMsgAreaFragment extends Fragment implements RoomMessageController {
    private OnReadyListener readyListener;
    private TextView roomInfo;
    /**
     * Starts hidden, so refresh changes nothing until setHidden(false) is called.
     */
    private boolean hidden = true;

    public static void attach(FragmentManager fragmentManager, OnReadyListener listener, int roomType) {
        RoomMsgAreaFragment fragment = new RoomMsgAreaFragment();
        fragment.readyListener = listener;
        // commitNow runs the transaction before attach returns, instead of on a later frame.
        fragmentManager.beginTransaction().replace(R.id.msg_area_container, fragment).commitNow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_msg_area, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        roomInfo = view.findViewById(R.id.tv_room_info);
        ServiceLocator.register(RoomMessageController.class, this);
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes, so no caller reaches a fragment whose text view is
        // gone.
        ServiceLocator.unregister(RoomMessageController.class);
        super.onDestroyView();
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // roomInfo exists only from onViewCreated on, so this call needs the view.
        roomInfo.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refresh() {
        JSONObject room = RoomDataManager.getRoomData();
        if (room != null && !hidden) {
            // Missing keys show as an empty title and 0 users, because optString and optInt fall
            // back to those values.
            roomInfo.setText(getString(R.string.ccgroomsdk__room_info, room.optString("title"), room.optInt("usercount")));
        }
    }
}
