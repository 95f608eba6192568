package com.netease.cbg.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Message;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * How a product shows its items inside other screens' rows.
 */
public class ProductViewHelper {
    private final MessageProductBinder mMessageProductBinder = new MessageProductBinder();

    public MessageProductBinder getMessageProductBinder() {
        return mMessageProductBinder;
    }

    /** Shows the item a bargain message is about (icon, name, offered price) in a row's product section. */
    public static class MessageProductBinder {
        public void bind(ProductFactory product, Message message, View layoutProduct) {
            ImageLoader.getInstance().display((ImageView) layoutProduct.findViewById(R.id.iv_icon), message.bargain.icon);
            ((TextView) layoutProduct.findViewById(R.id.tv_equip_name)).setText(message.bargain.equip_name);
            ((PriceTextView) layoutProduct.findViewById(R.id.price_text_view)).setPrice(message.bargain.price);
        }
    }
}
