package com.netease.cbg.autoissue;

import android.content.Intent;

/**
 * Hears the result of a screen that an auto issue (the app putting an item on sale step by step)
 * started from a host screen.
 */
public interface OnActivityResultCallback {
    void onActivityResult(Intent data, int resultCode, int requestCode);
}
