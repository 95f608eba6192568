/*
 * Watches a window's layout passes and tells listeners whether the keyboard appeared or went. Each
 * pass compares the root view's height with the window's visible frame, and only a flip of the
 * shown flag calls the listeners. The layout listener is dropped when the last listener leaves and
 * put back when the first one arrives.
 */
package com.netease.cc.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard shows or hides over a window: the visible part of the
 * window's decor view shrinks by more than a quarter of its height.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Listener {
        void onKeyboardShown(int heightDifference);

        void onKeyboardHidden();
    }

    private final View decorView;
    private final List<Listener> listeners = new ArrayList<>();
    private boolean shown;

    public KeyboardObserver(View decorView) {
        this.decorView = decorView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(Listener listener) {
        if (listeners.isEmpty()) {
            ViewTreeObserver observer = decorView.getViewTreeObserver();
            // Removing before adding keeps the observer from being registered twice, since the
            // constructor already registered it.
            observer.removeOnGlobalLayoutListener(this);
            observer.addOnGlobalLayoutListener(this);
        }
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int difference = decorView.getRootView().getHeight() - visible.height();
        // E.g. root 2000 px, visible 1200 px: difference 800 beats 2000 / 4 = 500, so listeners
        // hear shown with 800.
        boolean nowShown = difference > decorView.getRootView().getHeight() / 4;
        if (nowShown != shown) {
            shown = nowShown;
            // Iterates a copy so a listener may remove itself during the call.
            for (Listener listener : new ArrayList<>(listeners)) {
                if (shown) {
                    listener.onKeyboardShown(difference);
                } else {
                    listener.onKeyboardHidden();
                }
            }
        }
    }
}
