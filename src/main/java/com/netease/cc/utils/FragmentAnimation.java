package com.netease.cc.utils;

/** How a room dialog slides in: from the side its gravity names. */
public class FragmentAnimation {
    private int gravity;

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
