package com.netease.epay.sdk;

import androidx.fragment.app.FragmentActivity;

/** Stands in for the epay SDK's request callback (README, "Stand-ins"). */
public interface NetCallback<T> {
    void success(FragmentActivity context, T returnObj);
}
