/*
 * Shows EquipKindFragment under a toolbar and passes it the launching intent's whole extras Bundle
 * as its arguments. The title comes from the "is_fair_show" and "kind_name" extras through
 * getTitleText, so the intent must carry an extras Bundle.
 */
package com.netease.cbg.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.R;
import com.netease.cbg.fragments.EquipKindFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class EquipKindActivity extends CbgBaseActivity {

    /**
     * When set, ThunderUtil.canDrop may take over either method here before its body runs.
     */
    public static Thunder thunder;
    /**
     * Stays null when the intent has no "kind_name", which switches the title to its fallback.
     */
    private String kindName = null;
    /**
     * False when the "is_fair_show" extra is absent.
     */
    private boolean isFairShow = false;

    /**
     * In fair-show mode, kind "X" gives "公示期-X" and no kind gives "公示期". Otherwise the result is
     * the kind name, or the product's game name when there is none. mProductFactory must already be set.
     */
    private String getTitleText() {
        Thunder thunder = EquipKindActivity.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12233)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, EquipKindActivity.thunder, false, 12233);
        }
        ThunderUtil.canTrace(12233);
        if (isFairShow) {
            return kindName == null ? "公示期" : "公示期-" + kindName;
        } else {
            return kindName == null ? mProductFactory.getGameName() : kindName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = EquipKindActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClasses, this, thunder, false, 12232)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClasses, this, EquipKindActivity.thunder, false, 12232);
                return;
            }
        }
        ThunderUtil.canTrace(12232);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embed_fragment);
        setupToolbar();
        setupTitleBar();
        setupStatusBar();

        isFairShow = getIntent().getExtras().getBoolean("is_fair_show");
        kindName = getIntent().getExtras().getString("kind_name");
        // Called only after both extras are read, because getTitleText depends on them.
        setTitle(getTitleText());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new EquipKindFragment();
        // The fragment gets the same Bundle, including the title extras, so it reads the kind
        // settings from its arguments itself.
        fragment.setArguments(getIntent().getExtras());
        transaction.add(R.id.layout_fragment, fragment);
        transaction.commit();
    }

}
