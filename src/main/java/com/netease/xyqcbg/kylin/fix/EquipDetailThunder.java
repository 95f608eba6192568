/*
 * Intercepts EquipInfoActivity's initView when the matcher accepts it, runs the real method by
 * reflection, then shows a toast. canDrop decides whether drop handles a call, and a shared flag
 * keeps the reflective call from being intercepted again.
 */
package com.netease.xyqcbg.kylin.fix;

import android.content.Context;

import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbg.activities.EquipInfoActivity;

public class EquipDetailThunder implements Thunder {
    public static final NameMatcher initView = new NameMatcher(
            EquipInfoActivity.class,
            "initView",
            2
    );

    private boolean isHandlerMethod = false;

    @Override
    public Object drop(MethodInfo info) {
        if (initView.matcher(info)) {
            // Set before invoking, so canDrop returns false for the nested call and recursion is
            // avoided.
            isHandlerMethod = true;
            info.targetMethod.setAccessible(true);
            try {
                info.targetMethod.invoke(info.target);
                ToastUtils.show((Context) info.target, "补丁测试，运行正常");
            } catch (Exception e) {
                e.printStackTrace();
            }
            isHandlerMethod = false;
        }
        return null;
    }

    @Override
    public boolean canDrop(MethodInfo info) {
        // Returns false while drop's own reflective call is running.
        return !isHandlerMethod && initView.matcher(info);
    }
}
