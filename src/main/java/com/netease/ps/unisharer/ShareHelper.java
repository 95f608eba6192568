package com.netease.ps.unisharer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands share results to whoever listens. A provider whose result comes back later, through
 * ShareEntryActivity, is kept as the one in progress until then.
 * Result codes: 0 shared, 1 cancelled, 2 failed, 4 failed in the share app.
 */
public class ShareHelper {

    public interface OnShareListener {
        void onResp(ShareProvider provider, int errCode);
    }

    private static final ShareHelper sInstance = new ShareHelper();

    private final List<OnShareListener> mListeners = new ArrayList<>();
    private ShareProvider mShareProvider;

    public static ShareHelper get() {
        return sInstance;
    }

    public void addShareListener(OnShareListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeShareListener(OnShareListener listener) {
        mListeners.remove(listener);
    }

    public void setShareProvider(ShareProvider provider) {
        mShareProvider = provider;
    }

    public ShareProvider getShareProvider() {
        return mShareProvider;
    }

    public void notifyShareResult(ShareProvider provider, int errCode) {
        if (provider == mShareProvider) {
            mShareProvider = null;
        }
        for (OnShareListener listener : new ArrayList<>(mListeners)) {
            listener.onResp(provider, errCode);
        }
    }
}
