package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's (com.tencent.tauth) result listener, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
