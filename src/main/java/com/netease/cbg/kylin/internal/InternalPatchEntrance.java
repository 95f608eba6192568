package com.netease.cbg.kylin.internal;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.kylin.AbsPatchEntrance;
import com.netease.cbg.kylin.model.PatchedClassInfo;

import java.util.Collections;
import java.util.List;

/**
 * Entry of the patch shipped inside the app (the internal.jar asset): the About screen.
 */
public class InternalPatchEntrance extends AbsPatchEntrance {
    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        return Collections.singletonList(new PatchedClassInfo(AboutActivity.class, AboutThunder.class));
    }
}
