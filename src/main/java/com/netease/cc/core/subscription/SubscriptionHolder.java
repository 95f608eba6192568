package com.netease.cc.core.subscription;

/**
 * Marks an object whose subscriptions live as long as it does.
 */
public class SubscriptionHolder {
    private final Object owner;

    public SubscriptionHolder(Object owner) {
        this.owner = owner;
    }
}
