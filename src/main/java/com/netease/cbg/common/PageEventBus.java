/*
 * Keeps a list of key subscriptions for each activity, and all access to it holds the class lock.
 * The first observe on an activity also registers a lifecycle callback that drops its list on
 * destroy. post calls every observer of each matching subscription.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.app.Application;

import com.netease.cbgbase.common.SimpleActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Events within one screen: what is posted to an activity under a key reaches the observers of that
 * key on the same activity.
 */
public class PageEventBus {
    /**
     * Weak keys still let an activity be collected if its destroy callback never runs. Activity
     * does not override equals, so keys are matched by identity.
     */
    private static final Map<Activity, List<Subscription>> sSubscriptions = new WeakHashMap<>();

    public interface Observer<T> {
        void onEvent(String key, T value);
    }

    public static class Subscription {
        private final String mKey;
        private final List<Observer<Object>> mObservers = new ArrayList<>();

        Subscription(String key) {
            mKey = key;
        }

        @SuppressWarnings("unchecked")
        public <T> void subscribe(Observer<T> observer) {
            mObservers.add((Observer<Object>) observer);
        }
    }

    public static synchronized Subscription observe(Activity activity, String key) {
        List<Subscription> list = sSubscriptions.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            sSubscriptions.put(activity, list);
            releaseOnDestroy(activity);
        }
        // Every call adds a new Subscription even for a key already observed, so one key can have
        // several, and post reaches them all.
        Subscription subscription = new Subscription(key);
        list.add(subscription);
        return subscription;
    }

    private static void releaseOnDestroy(final Activity owner) {
        final Application app = owner.getApplication();
        app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Only this owner's destruction releases its list, and the callback then
                // unregisters itself.
                if (a == owner) {
                    synchronized (PageEventBus.class) {
                        sSubscriptions.remove(a);
                    }
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    public static synchronized void post(Activity activity, String key, Object value) {
        List<Subscription> list = sSubscriptions.get(activity);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).mKey.equals(key)) {
                // The observers are copied first, so an observer subscribing during onEvent cannot
                // break the loop.
                for (Observer<Object> observer : new ArrayList<>(list.get(i).mObservers)) {
                    observer.onEvent(key, value);
                }
            }
        }
    }
}
