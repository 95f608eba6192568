/*
 * Takes the advert loader of the current product, or the global default product config when there
 * is no current product, and shows its recommended-game list through the adapter.
 */
package com.netease.cbg.helper;

import android.content.Context;
import android.view.View;

import com.netease.cbg.adapter.MultiTypeAdvertiseAdapter;
import com.netease.cbg.common.ProductAdvertiseLoader;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.utils.CollectionUtil;

import java.util.List;

/** Fills the home's recommended-games grid from the advert config; hides it when there are none. */
public class RecommendGameBannerHelper {
    private final Context mContext;
    private final View mLayout;
    private final MultiTypeAdvertiseAdapter mAdapter;

    public RecommendGameBannerHelper(Context context, View layout, MultiTypeAdvertiseAdapter adapter) {
        mContext = context;
        mLayout = layout;
        mAdapter = adapter;
    }

    public void load() {
        ProductFactory product = ProductFactory.getCurrent();
        ProductAdvertiseLoader loader = product == null ? GlobalConfig.getInstance().getDefaultProductConfig()
                : product.getProductAdvertiseLoader();
        // A null loader gives a null list, which hides the layout just as an empty list does. The
        // adapter is still given the list and told to redraw, so old rows are replaced.
        List<Advertise> games = loader == null ? null : loader.getRecommendGameList();
        mLayout.setVisibility(CollectionUtil.isEmpty(games) ? View.GONE : View.VISIBLE);
        mAdapter.setDatas(games);
        mAdapter.notifyDataSetChanged();
    }
}
