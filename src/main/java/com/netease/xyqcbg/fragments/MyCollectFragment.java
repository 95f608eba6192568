/*
 * Builds an EquipListView on the product's collect query (collect_type 0, list key collect).
 * Loading is left to EquipListPageFragment, whose refresh calls load the first time and reload
 * after that. The hooks here shape that flow: getScanAction picks the action from the arguments,
 * loadsAtOnce adds the key_is_collect_data_load flag to visibility, and canLoad blocks every load
 * while no one is signed in. newInstance sets productFactory, and onCreateView reads it.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.widget.EquipListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏 as a page: the signed-in user's favourites (the list MyFavorActivity shows), a row opens
 * the item. The list loads once the page is shown (at once with key_is_collect_data_load) and
 * reloads on refresh; a guest's page stays empty.
 */
public class MyCollectFragment extends EquipListPageFragment {
    private ScanAction mScanAction;

    public static MyCollectFragment newInstance(Boolean dataLoad, boolean inTabPage, ScanAction scanAction,
                                                ProductFactory product) {
        MyCollectFragment fragment = new MyCollectFragment();
        Bundle args = new Bundle();
        // A null dataLoad is stored as false.
        args.putBoolean("key_is_collect_data_load", dataLoad != null && dataLoad);
        args.putParcelable("scan_action", scanAction);
        fragment.setArguments(args);
        // The product is kept on the instance, not in the arguments bundle.
        fragment.productFactory = product;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Map<String, String> params = new HashMap<>();
        params.put("collect_type", "0");
        mListView = new EquipListView(getContext(), params, productFactory.Http.getHttpUrl("user_info.py?act=collect"));
        mListView.setEquipListKey("collect");
        mListView.setEmptyTip(getString(R.string.not_collect), R.drawable.icon_placeholder_not_collect);
        // This is read before setScanAction below, because getScanAction falls back to myCollect
        // only while mScanAction is null.
        mScanAction = getArguments() != null ? getArguments().getParcelable("scan_action") : null;
        mListView.setScanAction(getScanAction());
        mListView.contentListView.setOnItemClickListener(this);
        return mListView;
    }

    @Override
    protected ScanAction getScanAction() {
        return mScanAction != null ? mScanAction : ScanAction.myCollect;
    }

    @Override
    protected boolean loadsAtOnce() {
        // For example, a hidden page with the flag set loads as soon as its view is made. Without
        // the flag, it waits for setUserVisibleHint(true).
        return super.loadsAtOnce() || getArguments() != null && getArguments().getBoolean("key_is_collect_data_load");
    }

    @Override
    protected boolean canLoad() {
        // With no user signed in, refresh returns before load, so mLoaded stays false. The first
        // refresh after sign-in then does the initial load rather than a reload.
        return LoginInformation.getInstance().isLogin();
    }
}
