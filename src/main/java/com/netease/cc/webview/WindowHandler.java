package com.netease.cc.webview;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Shows a page's full-screen view (a playing video) over the whole window, and takes it away. */
public class WindowHandler {
    private final Window window;
    private View shown;

    public WindowHandler(Window window) {
        this.window = window;
    }

    public void show(View view) {
        hide();
        shown = view;
        ((ViewGroup) window.getDecorView()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (shown != null) {
            ((ViewGroup) window.getDecorView()).removeView(shown);
            shown = null;
        }
    }
}
