/*
 * Keeps a weak reference to the room fragment registered last, so holding it does not keep a
 * closed fragment alive. Reads return null after a reset or once the fragment is collected.
 */
package com.netease.ccdsroomsdk.activity.room;

import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;

import java.lang.ref.WeakReference;

/**
 * The room screen that is open, if any.
 */
public class RoomEntryManager {
    private static final RoomEntryManager sInstance = new RoomEntryManager();
    /**
     * Starts as an empty reference, so getRoomFragment returns null before any register call.
     */
    private WeakReference<CCGRoomFragment> room = new WeakReference<>(null);

    public static RoomEntryManager getInstance() {
        return sInstance;
    }

    public void register(CCGRoomFragment fragment) {
        // A new registration replaces the previous one.
        room = new WeakReference<>(fragment);
    }

    public CCGRoomFragment getRoomFragment() {
        return room.get();
    }

    public static void reset() {
        // Static, and works on the single shared instance.
        sInstance.room = new WeakReference<>(null);
    }
}
