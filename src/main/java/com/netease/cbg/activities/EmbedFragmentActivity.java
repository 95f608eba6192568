/*
 * Hosts a single Fragment whose class is given in the launching Intent. onCreate reads the title
 * and toolbar-visibility extras, creates the fragment by reflection from EXTRA_FRAGMENT_CLASS,
 * passes it the Intent's full extras bundle as arguments and adds it to R.id.layout_fragment.
 * Every time the screen resumes, onResume clears CallbackManager's callback.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.callback.CallbackManager;
import com.netease.xy2cbg.R;

@Deprecated
public class EmbedFragmentActivity extends BaseActivity {
    public static Thunder thunder;
    private static final String TAG = "EmbedFragmentActivity";

    /**
     * Prefixes each key with TAG and its hashCode. Because the whole extras bundle also becomes
     * the fragment's arguments, these keys are unlikely to clash with the fragment's own argument
     * names.
     */
    private static final String keyPrefix = TAG + "_" + TAG.hashCode() + "_";
    public static final String EXTRA_FRAGMENT_CLASS = keyPrefix + "extra_fragment_class";
    public static final String EXTRA_TITLE = keyPrefix + "extra_title";
    public static final String EXTRA_SHOW_TITLE = keyPrefix + "extra_show_title";

    @Override
    protected void onResume() {
        // When the hook accepts the call, super.onResume and the callback reset are skipped, the
        // same effect as the early return used elsewhere.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 419)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 419);
        } else {
            super.onResume();
            CallbackManager.getInstance().setCallback(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 420)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 420);
                return;
            }
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_embed_fragment);
        setupToolbar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        // Defaults to true, so the toolbar is hidden only when the caller explicitly passes false.
        boolean showTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true);
        if (!showTitle) {
            mToolbar.setVisibility(View.GONE);
        }

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The extra must be a Class of a Fragment subclass with an accessible no-argument
            // constructor. InstantiationException and IllegalAccessException are only printed,
            // which leaves the container empty.
            Class fragmentClass = (Class) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(getIntent().getExtras());
            ft.add(R.id.layout_fragment, fragment);
            ft.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
