package com.netease.cbg.kylin.model;

/**
 * A patch for one class: it claims the guarded calls it wants to replace and runs them in place of
 * the original bodies.
 */
public interface Thunder {
    /**
     * Runs the claimed call and returns its result (null for a void method).
     */
    Object drop(MethodInfo info);

    /**
     * Returns whether this patch replaces the call described by info.
     */
    boolean canDrop(MethodInfo info);
}
