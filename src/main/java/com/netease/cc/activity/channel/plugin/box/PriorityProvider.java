package com.netease.cc.activity.channel.plugin.box;

import com.netease.cc.activity.channel.plugin.box.constants.Priority;

/**
 * A box entry that tells where it stands among the others.
 */
public interface PriorityProvider {
    Priority getPriority();
}
