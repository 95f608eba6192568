package com.netease.cbg.viewholder.common;

import android.view.View;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * A row that shows its data for one product (the product's config and requests).
 */
public abstract class ProductFactoryAbsViewHolder extends AbsViewHolder {
    protected ProductFactory mProductFactory;

    public ProductFactoryAbsViewHolder(View view) {
        super(view);
    }

    public void setupProductFactory(ProductFactory productFactory) {
        mProductFactory = productFactory;
    }
}
