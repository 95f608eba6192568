package com.netease.cbg.kylin.model;

/**
 * Pairs a class of the app with the {@link Thunder} class that patches it.
 */
public class PatchedClassInfo {
    private final Class<?> mPatchedClass;
    private final Class<? extends Thunder> mThunderClass;

    public PatchedClassInfo(Class<?> patchedClass, Class<? extends Thunder> thunderClass) {
        mPatchedClass = patchedClass;
        mThunderClass = thunderClass;
    }

    public Class<?> getPatchedClass() {
        return mPatchedClass;
    }

    public Class<? extends Thunder> getThunderClass() {
        return mThunderClass;
    }
}
