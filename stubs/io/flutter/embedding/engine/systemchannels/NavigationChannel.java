package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for Flutter's navigation channel: the stack of pages (routes) pushed to the engine,
 * starting at "/", and one listener (the view) told when the page on top changes.
 */
public class NavigationChannel {
    private final Deque<String> mRoutes = new ArrayDeque<>();
    private Runnable mOnRouteChanged;

    public NavigationChannel() {
        mRoutes.push("/");
    }

    public void pushRoute(String route) {
        mRoutes.push(route);
        if (mOnRouteChanged != null) {
            mOnRouteChanged.run();
        }
    }

    /** The route of the page on top (stand-in only). */
    public String getRoute() {
        return mRoutes.peek();
    }

    /** Stand-in only: the view's listener. */
    public void setOnRouteChanged(Runnable onRouteChanged) {
        mOnRouteChanged = onRouteChanged;
    }
}
