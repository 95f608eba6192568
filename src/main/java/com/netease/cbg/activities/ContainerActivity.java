/*
 * Hosts one fragment in a generic activity. Callers name a Fragment class and an optional argument
 * Bundle, and the static showFragment and showFragmentForResult helpers pack both into intent
 * extras. onCreate then instantiates and adds that fragment, unless the fragment manager restored
 * one. The hosted fragment is kept in currentFragment, which onResume, onActivityResult and
 * dispatchTouchEvent consult to report a page view, refresh a Refreshable fragment, forward
 * results and give a TouchEventDispatcher fragment the first look at touches. The static
 * fragmentNavigator exposes the same launch helpers through the FragmentNavigator interface, and
 * each method body here starts with a ThunderUtil check that can take over the call.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.R;
import com.netease.cbg.common.StatisticsManager;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.CbgSinglePageFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LogUtil;
import com.netease.cbgbase.utils.HandlerUtil;

import com.netease.cbg.fragments.Refreshable;
import com.netease.cbg.navigation.FragmentNavigator;
import com.netease.cbgbase.callback.CallbackManager;

/**
 * 承载 Fragment 的容器 Activity
 */
public class ContainerActivity extends BaseSwitchActivity {
    /**
     * When this field is non-null, each method of the activity first passes its arguments and its
     * own numeric id to ThunderUtil.canDrop. On true, the call goes to ThunderUtil.drop or
     * dropVoid and the rest of the body is skipped. Otherwise ThunderUtil.canTrace is called with
     * the same id before the normal body runs.
     */
    public static Thunder thunder;
    /**
     * Navigator that forwards each call unchanged to the static method of the same shape, so code
     * holding only a FragmentNavigator can open pages in this activity.
     */
    public static FragmentNavigator fragmentNavigator = new FragmentNavigator() {
        // Shadows the outer field: inside the navigator's methods the name thunder means this
        // field, so only setting this one affects their ThunderUtil checks.
        public static Thunder thunder;

        @Override
        public void showFragmentWithoutArgs(Context context, Class<? extends Fragment> fragmentClass) {
            // Read once into a local so that the null check and canDrop see the same value.
            Thunder current = thunder;
            if (current != null) {
                Class[] argClasses = new Class[]{Context.class, Class.class};
                if (ThunderUtil.canDrop(new Object[]{context, fragmentClass}, argClasses, this, current, false, 12637)) {
                    ThunderUtil.dropVoid(new Object[]{context, fragmentClass}, argClasses, this, thunder, false, 12637);
                    return;
                }
            }
            ThunderUtil.canTrace(12637);
            // Goes through the two-argument overload, which ends in the four-argument one with
            // null arguments and newTask false.
            ContainerActivity.showFragment(context, fragmentClass);
        }

        @Override
        public void showFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
            Thunder current = thunder;
            if (current != null) {
                Class[] argClasses = new Class[]{Context.class, Class.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{context, fragmentClass, args}, argClasses, this, current, false, 12638)) {
                    ThunderUtil.dropVoid(new Object[]{context, fragmentClass, args}, argClasses, this, thunder, false, 12638);
                    return;
                }
            }
            ThunderUtil.canTrace(12638);
            ContainerActivity.showFragment(context, fragmentClass, args);
        }

        @Override
        public void showFragmentForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
            if (thunder != null) {
                Class[] argClasses = new Class[]{Fragment.class, Class.class, Bundle.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{fragment, fragmentClass, args, Integer.valueOf(requestCode)}, argClasses, this, thunder, false, 12641)) {
                    ThunderUtil.dropVoid(new Object[]{fragment, fragmentClass, args, Integer.valueOf(requestCode)}, argClasses, this, thunder, false, 12641);
                    return;
                }
            }
            ThunderUtil.canTrace(12641);
            // The result is delivered to the given fragment, not to the activity that hosts it.
            ContainerActivity.showFragmentForResult(fragment, fragmentClass, args, requestCode);
        }
    };
    /**
     * Set only in onCreate: the fragment the fragment manager restored, or else the one instantiated
     * from the class extra. It stays null when the intent lacks the class extra or instantiation
     * fails, so every reader checks for null.
     */
    private Fragment currentFragment;

    /**
     * Implemented by a hosted fragment that wants each touch event before the activity's views get
     * it.
     */
    public interface TouchEventDispatcher {
        /**
         * @return true to intercept touch event
         */
        boolean dispatchTouchEvent(MotionEvent event);
    }

    /**
     * Reports a page view for the fragment rather than setting a visible title. Null fragments and
     * fragments that are not CbgBaseFragment report nothing.
     */
    private void setTitleFromFragment(Fragment fragment) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Fragment.class};
            if (ThunderUtil.canDrop(new Object[]{fragment}, argClasses, this, thunder, false, 13850)) {
                ThunderUtil.dropVoid(new Object[]{fragment}, argClasses, this, ContainerActivity.thunder, false, 13850);
                return;
            }
        }
        ThunderUtil.canTrace(13850);
        if (fragment == null) {
            return;
        }

        if (fragment instanceof CbgBaseFragment) {
            String title = ((CbgBaseFragment) fragment).getPageName();
            if (!TextUtils.isEmpty(title)) {
                StatisticsManager.getInstance().trackPage(this, title);
            } else {
                // An empty page name falls back to the class's simple name, so a fragment class
                // named FooFragment is tracked as "FooFragment_未知页面".
                StatisticsManager.getInstance().trackPage(this, fragment.getClass().getSimpleName() + "_未知页面");
            }
        }
    }

    /**
     * Target of the delayed retry, so each retry passes its own ThunderUtil check before
     * dispatchFragmentResume runs again.
     */
    private void scheduleFragmentResume() {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13854)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ContainerActivity.thunder, false, 13854);
            return;
        }
        ThunderUtil.canTrace(13854);
        dispatchFragmentResume();
    }

    /**
     * Refreshes the hosted fragment if it implements Refreshable. While no fragment exists it
     * re-posts itself every 100 ms on the main handler, stopping once currentFragment is set or
     * the activity is destroyed.
     */
    private void dispatchFragmentResume() {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13851)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ContainerActivity.thunder, false, 13851);
            return;
        }
        ThunderUtil.canTrace(13851);
        if (currentFragment != null) {
            // A fragment that is not Refreshable is left alone, and because currentFragment is
            // non-null the retry loop still stops.
            if (currentFragment instanceof Refreshable) {
                ((Refreshable) currentFragment).refresh();
            }
        } else if (!isDestroyed()) {
            // fragment 尚未创建，稍后重试
            HandlerUtil.getMainHandler().postDelayed(() -> scheduleFragmentResume(), 100);
        }
    }

    public static void showFragment(Context context, Class<? extends Fragment> fragmentClass) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Context.class, Class.class};
            if (ThunderUtil.canDrop(new Object[]{context, fragmentClass}, argClasses, null, thunder, true, 13843)) {
                ThunderUtil.dropVoid(new Object[]{context, fragmentClass}, argClasses, null, ContainerActivity.thunder, true, 13843);
                return;
            }
        }
        ThunderUtil.canTrace(13843);
        // A null Bundle is stored in the intent as is, and the hosted fragment then gets null
        // arguments.
        showFragment(context, fragmentClass, null);
    }

    public static void showFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Context.class, Class.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, fragmentClass, args}, argClasses, null, thunder, true, 13844)) {
                ThunderUtil.dropVoid(new Object[]{context, fragmentClass, args}, argClasses, null, ContainerActivity.thunder, true, 13844);
                return;
            }
        }
        ThunderUtil.canTrace(13844);
        showFragment(context, fragmentClass, args, false);
    }

    /**
     * The only overload that builds the intent; the shorter ones all end here.
     */
    public static void showFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args, boolean newTask) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class, Class.class, Bundle.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, fragmentClass, args, Boolean.valueOf(newTask)}, clsArr, null, thunder, true, 13845)) {
                ThunderUtil.dropVoid(new Object[]{context, fragmentClass, args, Boolean.valueOf(newTask)}, clsArr, null, ContainerActivity.thunder, true, 13845);
                return;
            }
        }
        ThunderUtil.canTrace(13845);
        Intent intent = new Intent(context, ContainerActivity.class);
        // Needed when context is not an Activity, because starting an activity from such a context
        // without this flag throws.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These two keys must match the ones read back in onCreate and getFragmentClass. A Class
        // is Serializable, so it travels through the Serializable overload of putExtra.
        intent.putExtra("extra_fragment_class", fragmentClass);
        intent.putExtra("extra_fragment_args", args);
        context.startActivity(intent);
    }

    /**
     * The fragment must be attached: getContext supplies the intent's context, and
     * Fragment.startActivityForResult throws on a detached fragment.
     */
    public static void showFragmentForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Fragment.class, Class.class, Bundle.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{fragment, fragmentClass, args, Integer.valueOf(requestCode)}, argClasses, null, thunder, true, 13847)) {
                ThunderUtil.dropVoid(new Object[]{fragment, fragmentClass, args, Integer.valueOf(requestCode)}, argClasses, null, ContainerActivity.thunder, true, 13847);
                return;
            }
        }
        ThunderUtil.canTrace(13847);
        Intent intent = new Intent(fragment.getContext(), ContainerActivity.class);
        intent.putExtra("extra_fragment_class", fragmentClass);
        intent.putExtra("extra_fragment_args", args);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the fragment variant, but the result comes back to the activity's own
     * onActivityResult.
     */
    public static void showFragmentForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Activity.class, Class.class, Bundle.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, fragmentClass, args, Integer.valueOf(requestCode)}, argClasses, null, thunder, true, 13846)) {
                ThunderUtil.dropVoid(new Object[]{activity, fragmentClass, args, Integer.valueOf(requestCode)}, argClasses, null, ContainerActivity.thunder, true, 13846);
                return;
            }
        }
        ThunderUtil.canTrace(13846);
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("extra_fragment_class", fragmentClass);
        intent.putExtra("extra_fragment_args", args);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the runtime class of the hosted fragment, or, before one exists, the class the
     * intent asked for. Returns null when the extra is absent or is not a Class.
     */
    public Class<?> getFragmentClass() {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13842)) {
            return (Class) ThunderUtil.drop(new Object[0], null, this, ContainerActivity.thunder, false, 13842);
        }
        ThunderUtil.canTrace(13842);
        if (currentFragment != null) {
            return currentFragment.getClass();
        }
        // fragment 尚未创建时，从 intent 中读取
        try {
            // A missing extra yields null. A value of another type throws ClassCastException here,
            // which is logged and turned into the null below.
            return (Class<?>) getIntent().getSerializableExtra("extra_fragment_class");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return null;
    }

    /**
     * A recreated activity keeps the fragment that the fragment manager restored. Otherwise any
     * failure (missing class extra, no public no-arg constructor, cast error) is caught and
     * tracked. The activity then shows an empty container and currentFragment stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClasses, this, thunder, false, 13841)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClasses, this, ContainerActivity.thunder, false, 13841);
                return;
            }
        }
        ThunderUtil.canTrace(13841);
        // The base activity is set up before the layout is inflated, and the layout supplies the
        // layout_fragment container used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Passes null to the shared CallbackManager each time this activity is created.
        CallbackManager.getInstance().setCallback(null);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After recreation the fragment manager has already put the old fragment back in the
            // container, so adding a new one would stack a second copy.
            currentFragment = fragmentManager.findFragmentById(R.id.layout_fragment);
            if (currentFragment != null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Class<? extends Fragment> activeFragmentClass =
                    (Class<? extends Fragment>) getIntent().getSerializableExtra("extra_fragment_class");
            // Throws NullPointerException when the class extra is absent, and the catch below
            // handles it.
            Fragment fragment = activeFragmentClass.newInstance();
            // Assigned before the commit, so onResume and dispatchFragmentResume already see the
            // fragment even if the add has not yet executed.
            currentFragment = fragment;
            // Arguments are attached before the transaction adds the fragment, so the fragment can
            // read them from its first lifecycle callback.
            fragment.setArguments((Bundle) getIntent().getParcelableExtra("extra_fragment_args"));
            transaction.add(R.id.layout_fragment, fragment);
            // commit schedules the add on the main thread instead of running it at once.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsManager.getInstance().trackException(e);
        }
    }

    @Override
    protected void onResume() {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13849)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ContainerActivity.thunder, false, 13849);
            return;
        }
        ThunderUtil.canTrace(13849);
        // Runs before super.onResume. With a null currentFragment nothing is tracked.
        setTitleFromFragment(currentFragment);
        super.onResume();
        // Runs on every resume, so a Refreshable fragment is refreshed each time the page returns
        // to the foreground, not only on first show.
        dispatchFragmentResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, clsArr, this, thunder, false, 13848)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, clsArr, this, ContainerActivity.thunder, false, 13848);
                return;
            }
        }
        ThunderUtil.canTrace(13848);
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that reaches the activity is forwarded, including results for requests the
        // fragment did not make itself.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{event}, clsArr, this, thunder, false, 13852)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{event}, clsArr, this, ContainerActivity.thunder, false, 13852)).booleanValue();
            }
        }
        ThunderUtil.canTrace(13852);
        // instanceof is false for null, so touches go straight to the normal dispatch until a
        // fragment exists.
        if (currentFragment instanceof TouchEventDispatcher) {
            TouchEventDispatcher dispatcher = (TouchEventDispatcher) currentFragment;
            // True consumes the event, and the activity's own dispatch to its views is skipped.
            // False lets the event continue as usual.
            if (dispatcher.dispatchTouchEvent(event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean dontNeedSwipeBack() {
        Thunder thunder = ContainerActivity.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13853)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, ContainerActivity.thunder, false, 13853)).booleanValue();
        }
        ThunderUtil.canTrace(13853);
        // No change from the base activity's swipe-back choice.
        return super.dontNeedSwipeBack();
    }

    /**
     * Adds nothing to CbgSinglePageFragment; the nested name refers to the same behaviour.
     */
    @Deprecated
    public static class SinglePageFragment extends CbgSinglePageFragment {

    }
}
