package com.netease.cbg.activities;

import android.content.Intent;

/**
 * Starting activities for objects that want their result (e.g. the search conditions' pickers):
 * CbgBaseActivity is such a starter, and these types are its members.
 */
public interface ActivityResultStarter {

    /** Receives the data of an activity started for it, when that activity ends with RESULT_OK. */
    interface OnStartActivityForResultCallback {
        void onActivityResult(Intent data);
    }

    /** A screen that starts activities on behalf of a callback. */
    interface IStartActivityForResultHelper {
        void startActivityForResult(OnStartActivityForResultCallback callback, Intent intent);
    }
}
