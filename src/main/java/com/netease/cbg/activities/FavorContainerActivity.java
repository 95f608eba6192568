package com.netease.cbg.activities;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.netease.cbg.R;
import com.netease.cbg.fragments.FavorContainerXyqFragment;
import com.netease.cbg.fragments.Refreshable;

/**
 * The favourites screen: hosts the favourites container (收藏榜 / 我的收藏 / 我的足迹), with the
 * intent's extras as its arguments, the page's title, and the touches handed to the page first.
 */
public class FavorContainerActivity extends BaseActivity {

    /** A page that names the screen's title. */
    public interface TitleProvider {
        String getTitle();
    }

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embed_fragment);
        setupToolbar();
        mFragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        if (mFragment == null) {
            mFragment = FavorContainerXyqFragment.newInstance();
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, mFragment).commitNow();
        }
        setTitle(((TitleProvider) mFragment).getTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFragment instanceof Refreshable) {
            ((Refreshable) mFragment).refresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mFragment instanceof ContainerActivity.TouchEventDispatcher
                && ((ContainerActivity.TouchEventDispatcher) mFragment).dispatchTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
