/*
 * Opens a live room. start packs the room, channel, anchor and room type into extras, and onCreate
 * turns them into a CCGRoomFragment that fills the content area. While alive, the activity is
 * GameRoomHolder's current room and, as GameRoomController, hands out that fragment. Back presses
 * go to the fragment first, and fragments that ask this host for injection get
 * RoomFragmentInjector.
 */
package com.netease.ccdsroomsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.cc.utils.GameRoomHolder;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccdsroomsdk.activity.fragment.RoomFragmentInjector;
import com.netease.ccdsroomsdk.activity.room.GameRoomController;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The live room screen: hosts CCGRoomFragment for the room, channel and anchor in its extras, and
 * injects it.
 */
public class CCGRoomActivity extends AppCompatActivity implements HasAndroidInjector, GameRoomController {
    public static final String EXTRA_ROOM_ID = "roomid";
    public static final String EXTRA_CHANNEL_ID = "channelid";
    public static final String EXTRA_ANCHOR_CCID = "anchor_ccid";
    public static final String EXTRA_ROOM_TYPE = "key_room_type";

    private final RoomFragmentInjector injector = new RoomFragmentInjector();

    public static void start(Context context, int roomId, int channelId, int anchorCcid, int roomType) {
        context.startActivity(new Intent(context, CCGRoomActivity.class)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_ANCHOR_CCID, anchorCcid)
                .putExtra(EXTRA_ROOM_TYPE, roomType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameRoomHolder.getInstance().setCurrentRoom(this);
        // Runs only on a fresh start, because after recreation the fragment manager has already
        // restored the fragment and replacing it would lose its state. Missing extras read as 0.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, CCGRoomFragment.newInstance(
                    intent.getIntExtra(EXTRA_ROOM_ID, 0), intent.getIntExtra(EXTRA_CHANNEL_ID, 0),
                    intent.getIntExtra(EXTRA_ANCHOR_CCID, 0), intent.getIntExtra(EXTRA_ROOM_TYPE, 0))).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the holder only if it still points here, so a newer room screen that registered
        // before this one is destroyed stays current.
        if (GameRoomHolder.getInstance().getCurrentRoom() == this) {
            GameRoomHolder.getInstance().setCurrentRoom(null);
        }
        super.onDestroy();
    }

    @Override
    public CCGRoomFragment getRoomFragment() {
        // Returns null when no fragment is in the content area, and throws ClassCastException if a
        // fragment of another type is there.
        return (CCGRoomFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onBackPressed() {
        CCGRoomFragment room = getRoomFragment();
        // The activity closes only when there is no room fragment or the fragment declines the
        // back press.
        if (room == null || !room.handleBackPress()) {
            super.onBackPressed();
        }
    }

    /** Out of the room: the screen closes. */
    public void finishRoom() {
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public AndroidInjector<Object> androidInjector() {
        // Every instance is cast to Fragment, so only fragments may ask for injection here.
        return instance -> injector.inject((Fragment) instance);
    }
}
