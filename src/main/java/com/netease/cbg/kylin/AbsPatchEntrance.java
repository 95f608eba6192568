package com.netease.cbg.kylin;

import com.netease.cbg.kylin.model.PatchedClassInfo;

import java.util.List;

/**
 * Entry point of a patch, loaded by class name. It registers its name mapping and lists which
 * classes it patches with which {@link com.netease.cbg.kylin.model.Thunder}.
 */
public abstract class AbsPatchEntrance {
    public abstract List<PatchedClassInfo> getPatchedClassesInfo();
}
