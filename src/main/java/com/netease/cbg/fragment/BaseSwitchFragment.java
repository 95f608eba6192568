package com.netease.cbg.fragment;

import android.view.MotionEvent;

import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.xyqcbg.callback.LoginListener;
import com.netease.xyqcbg.common.LoginManager;

/**
 * A page with its own tabs that its host switches between: the host hands it the touches first
 * (ContainerActivity.TouchEventDispatcher) and hears of each tab shown (OnTabChangedListener).
 */
public class BaseSwitchFragment extends CbgBaseFragment implements ContainerActivity.TouchEventDispatcher {

    /** A host that is told which tab its switch page shows. */
    public interface OnTabChangedListener {
        void onTabChanged(int position);
    }

    /** Only watches the touches by default: false lets them through to the page. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /** Opens the sign-in; the listener hears once the user has signed in. */
    protected void requireLogin(LoginListener listener) {
        LoginManager.requireLogin(getActivity(), listener);
    }
}
