/*
 * Holds the live room screen's state for its fragment: room type and ids, display flags, whether
 * entry succeeded, and plugins by type. The fragment pushes changes in through setters and
 * lifecycle calls (onResume/onPause, onDestroyView, release). bindView also wires the
 * first-recharge entry to a view model observed on the fragment's view lifecycle. Back presses go
 * to the fragment, and the orientation button is posted on the default EventBus.
 */
package com.netease.ccdsroomsdk.activity.room;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cbg.R;
import com.netease.cc.activity.firstrecharge.FirstRechargeViewModel;
import com.netease.cc.roomdata.ChannelInfo;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's state behind CCGRoomFragment: room type and ids, mode, orientation, network,
 * whether it has entered, and its plugins.
 */
public class RoomPresenter {
    private final CCGRoomFragment fragment;
    /**
     * Keyed by getType, so a second plugin of the same type replaces the first.
     */
    private final Map<String, RoomPlugin> plugins = new HashMap<>();
    private int roomType;
    private int roomId;
    private int channelId;
    private int userState;
    private int mode;
    private boolean audioMode;
    private boolean landscape;
    /**
     * Counts as online until onNetworkChanged reports otherwise.
     */
    private boolean hasNetwork = true;
    /**
     * False after init and release, and true after onEnterRoomSuccess.
     */
    private boolean entered;
    private boolean resumed;
    private View view;

    public RoomPresenter(CCGRoomFragment fragment) {
        this.fragment = fragment;
    }

    public void init() {
        entered = false;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoom(int roomId, int channelId) {
        this.roomId = roomId;
        this.channelId = channelId;
        // Copies the fragment's anchorCcid into the shared ChannelInfo at this moment, so the
        // fragment must hold its anchor id before setRoom runs.
        ChannelInfo.anchorCcId = String.valueOf(fragment.anchorCcid);
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public void applyMode(int mode) {
        this.mode = mode;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public boolean isEntered() {
        return entered;
    }

    public void addPlugin(RoomPlugin plugin) {
        plugins.put(plugin.getType(), plugin);
    }

    public RoomPlugin getPlugin(String type) {
        return plugins.get(type);
    }

    /** Also shows the 首充 entry while the user is still on the first recharge. */
    public void bindView(View view) {
        this.view = view;
        View firstRechargeEntry = view.findViewById(R.id.tv_first_recharge);
        if (firstRechargeEntry != null) {
            // Scoped to the fragment, so the same view model outlives a recreated view.
            // requireActivity throws if the fragment is not attached.
            FirstRechargeViewModel firstRecharge = new ViewModelProvider(fragment,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(fragment.requireActivity().getApplication()))
                    .get(FirstRechargeViewModel.class);
            // getViewLifecycleOwner throws before the view exists, so bindView must follow view
            // creation. Observers tied to it stop when the view is destroyed.
            LifecycleOwner owner = fragment.getViewLifecycleOwner();
            owner.getLifecycle().addObserver(firstRecharge);
            firstRecharge.getShowLiveData().observe(owner,
                    show -> firstRechargeEntry.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        }
    }

    public void onViewReady(View view, Bundle savedInstanceState) {
        this.view = view;
    }

    public void onEnterRoomSuccess() {
        entered = true;
    }

    public void onNetworkChanged(NetworkChangeState state, boolean hasNetwork) {
        this.hasNetwork = hasNetwork;
    }

    public void onOrientationChanged(boolean landscape) {
        this.landscape = landscape;
    }

    /** The room's orientation button: asks the room to turn. */
    public void handleOrientationAction() {
        // The room does not turn itself here; whatever subscribes to RoomUiEvent does the turning.
        EventBus.getDefault().post(new RoomUiEvent(RoomUiEvent.TYPE_SWITCH_ORIENTATION));
    }

    /** Back from a panel over the room to the room itself: this build's room opens no panels. */
    public void returnToRoomArea() {
    }

    public void beforeBackPress() {
    }

    /** Back from the room: out of it, with or without the second confirm. */
    public void onBackPressed(boolean exitRoomWithoutConfirm) {
        // True leaves at once; false lets the fragment offer its float window or exit path.
        if (exitRoomWithoutConfirm) {
            fragment.exitRoomWithoutConfirm();
        } else {
            fragment.showFloatWindowOrExit();
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroyView() {
        view = null;
    }

    public void release() {
        // The bound view is cleared separately, by onDestroyView.
        entered = false;
        plugins.clear();
    }
}
