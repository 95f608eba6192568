/*
 * A text lane for gift combos. startCombo shows the lane and records the start time; each
 * updateCombo rewrites the text and restarts a SHOW_MS timer. When the timer fires, the lane
 * resets and tells its listener. Callers use isIdle, isShowing and hasPlayed to decide whether a
 * combo goes to this lane.
 */
package com.netease.ccdsroomsdk.activity.comboeffect.views;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cc.svgaplayer.SvgaEffectManager;
import com.netease.ccdsroomsdk.activity.comboeffect.model.ComboGiftInfo;

/**
 * One lane of gift combos: shows "sender 送 gift x N" and ends a while after the last hit. Its
 * entrance has played once it has shown for PLAYED_MS; after that a new combo may take its place.
 */
public class RoomComboAnimateView extends AppCompatTextView {
    static final long PLAYED_MS = 1000;
    static final long SHOW_MS = 3000;

    public interface ComboAnimateListener {
        void onComboAnimateEnd();
    }

    private ComboAnimateListener listener;
    private SvgaEffectManager svgaEffectManager;
    private ComboGiftInfo showing;
    private long startTime;
    /**
     * Posted SHOW_MS after the latest update; with hits at 0 ms and 2000 ms, the lane ends at 5000
     * ms.
     */
    private final Runnable end = () -> {
        reset();
        if (listener != null) {
            listener.onComboAnimateEnd();
        }
    };

    public RoomComboAnimateView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
    }

    public void setRoomComboAnimateViewListener(ComboAnimateListener listener) {
        this.listener = listener;
    }

    public void setRoomComboSvgaEffectManager(SvgaEffectManager svgaEffectManager) {
        this.svgaEffectManager = svgaEffectManager;
    }

    public boolean isIdle() {
        return showing == null;
    }

    public boolean isShowing(ComboGiftInfo info) {
        return showing != null && showing.isSameCombo(info);
    }

    public boolean hasPlayed() {
        // Measured from startCombo only. Updates don't move startTime, so a lane that is updated
        // often still counts as played 1000 ms after it began.
        return showing != null && System.currentTimeMillis() - startTime >= PLAYED_MS;
    }

    public void startCombo(ComboGiftInfo info) {
        showing = info;
        startTime = System.currentTimeMillis();
        setVisibility(VISIBLE);
        updateCombo(info);
    }

    public void updateCombo(ComboGiftInfo info) {
        showing = info;
        // info.gift must be set, because its name goes into the text.
        setText(info.fromNick + " 送 " + info.gift.name + " x" + info.combo);
        removeCallbacks(end);
        postDelayed(end, SHOW_MS);
    }

    /**
     * Also cancels the pending end, so a reset lane never calls its listener later; reset itself
     * does not call it either.
     */
    public void reset() {
        removeCallbacks(end);
        showing = null;
        setVisibility(GONE);
    }
}
