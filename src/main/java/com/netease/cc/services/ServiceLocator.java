package com.netease.cc.services;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The room's services by their type: registered when the room loads its components, null before.
 */
public class ServiceLocator {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static void unregister(Class<?> type) {
        services.remove(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
