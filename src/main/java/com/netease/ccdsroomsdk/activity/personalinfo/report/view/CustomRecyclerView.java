/*
 * Reports the end of a touch on the list to one optional listener, then lets RecyclerView handle
 * the event as usual. The host sets the listener with setOnActionUpEventListener. Every dispatched
 * event is checked for ACTION_UP and then passed on unchanged, so scrolling and clicks keep
 * working.
 */
package com.netease.ccdsroomsdk.activity.personalinfo.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A list that tells a listener when a touch on it ends. */
public class CustomRecyclerView extends RecyclerView {
    public interface OnActionUpEventListener {
        void onActionUp();
    }

    private OnActionUpEventListener onActionUpEventListener;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActionUpEventListener(OnActionUpEventListener listener) {
        onActionUpEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A cancelled gesture arrives as ACTION_CANCEL, not ACTION_UP, so it does not call the
        // listener.
        if (event.getAction() == MotionEvent.ACTION_UP && onActionUpEventListener != null) {
            onActionUpEventListener.onActionUp();
        }
        // The listener runs before the list sees the up event, and the event is passed on whatever
        // the listener does.
        return super.dispatchTouchEvent(event);
    }
}
