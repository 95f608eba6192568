package com.netease.cc.svgaplayer;

/**
 * Plays a room's SVGA effects into one lane; each combo lane gets its own.
 */
public class SvgaEffectManager {
}
