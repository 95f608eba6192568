package com.netease.xyqcbg.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.OverallSearchActivity;
import com.netease.cbg.activities.SearchActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.fragments.AdvancedSearchFragment;
import com.netease.cbg.fragments.BaseHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The xyq home's title bar: the game's name (tap to change game), the search box with the hot
 * words turning in it (a tap opens the product's search page, else the keyword search), and the feed's scroll position handed to the screen (past the first
 * screen the home tab offers back-to-top).
 */
public class MainHomeTitleHelper {
    private static final long HOT_WORD_INTERVAL = 3000;
    private final BaseHomeFragment mFragment;
    private final View mView;
    private final ProductFactory mProductFactory;
    private final TextView mSearchView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mHotWords = new ArrayList<>();
    private int mHotWordIndex;
    private int mLastOffset;
    private Boolean mBackToTop;
    private Boolean mForward;
    private final Runnable mNextHotWord = new Runnable() {
        @Override
        public void run() {
            if (!mHotWords.isEmpty()) {
                mSearchView.setHint(mHotWords.get(mHotWordIndex++ % mHotWords.size()));
                mHandler.postDelayed(this, HOT_WORD_INTERVAL);
            }
        }
    };

    public MainHomeTitleHelper(BaseHomeFragment fragment, View view, ProductFactory productFactory) {
        mFragment = fragment;
        mView = view;
        mProductFactory = productFactory;
        mSearchView = view.findViewById(R.id.action_search);
        mSearchView.setOnClickListener(v -> openSearch());
        refresh(null);
    }

    /**
     * The native overall search where the product has it (native_overall_search), else its local
     * search page (its config's overall_search_page), else the keyword search.
     */
    private void openSearch() {
        Context context = mView.getContext();
        if (mProductFactory.Config.nativeOverallSearch) {
            ContainerActivity.showFragment(context, AdvancedSearchFragment.class);
            return;
        }
        String page = mProductFactory.Config.overallSearchPage;
        context.startActivity(TextUtils.isEmpty(page) ? new Intent(context, SearchActivity.class)
                : new Intent(context, OverallSearchActivity.class).putExtra("file", page).putExtra("title", "综合搜索"));
    }

    public View getChangeGameView() {
        return mView.findViewById(R.id.tv_change_game);
    }

    /** Shows the game (the server's name when one is chosen). */
    public void refresh(Object data) {
        String serverName = mProductFactory.Session.getServerName();
        ((TextView) getChangeGameView()).setText(serverName != null ? serverName : mProductFactory.getIdentifier());
    }

    public void updateUserData() {
        refresh(null);
    }

    public void setHotWords(List<String> words) {
        mHotWords = words;
        mHotWordIndex = 0;
        mHandler.removeCallbacks(mNextHotWord);
        mNextHotWord.run();
    }

    public void updateScrollOffset(int offset) {
        setScrollOffset(offset, false);
    }

    /** force: tell the screen even when nothing changed (the feed came back on screen). */
    public void setScrollOffset(int offset, boolean force) {
        boolean backToTop = offset > mFragment.getView().getHeight();
        boolean forward = offset >= mLastOffset;
        mLastOffset = offset;
        if (!(mFragment.getActivity() instanceof BaseHomeFragment.Listener)) {
            return;
        }
        BaseHomeFragment.Listener listener = (BaseHomeFragment.Listener) mFragment.getActivity();
        if (force || !Boolean.valueOf(backToTop).equals(mBackToTop)) {
            mBackToTop = backToTop;
            listener.onBackToTopChanged(true, backToTop);
        }
        if (force || !Boolean.valueOf(forward).equals(mForward)) {
            mForward = forward;
            listener.onScrollDirectionChanged(forward);
        }
    }

    public void onResume() {
        mHandler.removeCallbacks(mNextHotWord);
        mHandler.postDelayed(mNextHotWord, HOT_WORD_INTERVAL);
    }

    public void onPause() {
        mHandler.removeCallbacks(mNextHotWord);
    }

    public void onStop() {
        mHandler.removeCallbacks(mNextHotWord);
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
