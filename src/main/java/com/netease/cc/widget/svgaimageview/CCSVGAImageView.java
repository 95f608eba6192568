package com.netease.cc.widget.svgaimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Plays an SVGA animation from its address. The SVGA player is a renderer that isn't here, so the
 * view plays nothing: it keeps the address and whether it plays.
 */
public class CCSVGAImageView extends AppCompatImageView {
    private String svgaUrl;
    private boolean playing;

    public CCSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSvgaUrl(String url) {
        svgaUrl = url;
    }

    public void startPlay() {
        playing = svgaUrl != null;
    }

    public void stopPlay() {
        playing = false;
    }
}
