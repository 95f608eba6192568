/*
 * Holds the root of a message product row and its product container, so callers reach the
 * container without looking it up again.
 */
package com.netease.cbg.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.cbg.R;

/**
 * Binding of message_product_list_item: the row and its product section.
 */
public final class MessageProductListItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ViewGroup layoutProduct;

    private MessageProductListItemBinding(@NonNull View rootView, @NonNull ViewGroup layoutProduct) {
        this.rootView = rootView;
        this.layoutProduct = layoutProduct;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageProductListItemBinding bind(@NonNull View rootView) {
        // The product container is looked up once by its id inside the given root.
        return new MessageProductListItemBinding(rootView, rootView.findViewById(R.id.layout_product));
    }
}
