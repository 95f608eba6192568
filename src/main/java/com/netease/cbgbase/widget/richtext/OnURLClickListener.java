package com.netease.cbgbase.widget.richtext;

/**
 * Hears a tap on a link of a rich text.
 */
public interface OnURLClickListener {
    /** @return true when the tap was handled; false opens the link as a plain URL. */
    boolean urlClicked(String url);
}
