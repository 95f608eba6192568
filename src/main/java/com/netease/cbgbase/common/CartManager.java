package com.netease.cbgbase.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's state for the floating cart entrances: how many items it holds and the lowest price
 * among them, and since when. The entrances on screen show it; an update tells the listener.
 */
public class CartManager {
    /** Told when the cart's content changes. */
    public interface OnCartChangeListener {
        void onCarChanged();
    }

    /** A view that shows the cart's state. */
    public interface CartView {
        void showCart(int count, int minPrice, long remainMillis);
    }

    private static CartManager sInstance;
    private final List<CartView> mViews = new ArrayList<>();
    private OnCartChangeListener mListener;
    private long mStarCountTime;
    private long mUpdateTime;
    private int mCount;
    private int mMinPrice;

    public static synchronized CartManager getInstance() {
        if (sInstance == null) {
            sInstance = new CartManager();
        }
        return sInstance;
    }

    /** How long (ms) the items stay kept for the user after the cart changed. */
    public void setStarCountTime(long millis) {
        mStarCountTime = millis;
    }

    public void setOnCartChangeListener(OnCartChangeListener listener) {
        mListener = listener;
    }

    public void updateCartInfo(int count, int minPrice) {
        mCount = count;
        mMinPrice = minPrice;
        mUpdateTime = System.currentTimeMillis();
        for (CartView view : mViews) {
            showOn(view);
        }
        if (mListener != null) {
            mListener.onCarChanged();
        }
    }

    private void showOn(CartView view) {
        long remain = Math.max(0, mUpdateTime + mStarCountTime - System.currentTimeMillis());
        view.showCart(remain > 0 ? mCount : 0, mMinPrice, remain);
    }

    public void addCartEntranceView(CartView view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
        showOn(view);
    }

    public void removeCartEntranceView(CartView view) {
        mViews.remove(view);
    }

    /** Forgets the cart and its views; the next getInstance starts anew. */
    public static synchronized void releaseInstance() {
        sInstance = null;
    }

    public void release() {
        mViews.clear();
        mListener = null;
        releaseInstance();
    }
}
