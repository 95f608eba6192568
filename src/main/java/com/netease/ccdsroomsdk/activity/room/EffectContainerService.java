package com.netease.ccdsroomsdk.activity.room;

import android.widget.FrameLayout;

/**
 * Plays the room's effects in the containers that the room screen hands over.
 */
public interface EffectContainerService {
    void setTextureContainer(FrameLayout container);

    void setSvgaAnimContainer(FrameLayout container);

    void setMsgEffectContainer(FrameLayout container);
}
