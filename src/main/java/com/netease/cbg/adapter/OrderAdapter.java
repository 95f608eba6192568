/*
 * Fills each order row from the Order at that position: the item name, an "area-server" line, the
 * total price prefixed with ¥ and the status text. The host can call setSelectMode at any time,
 * and getView reads the flag again on every bind. Rows already drawn keep their old marker until
 * they are bound again.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.utils.UrlBuilder;

/**
 * Order rows: the item, its server, the price paid and the order's state; in select mode (picking
 * an order to hand on) a row shows that it can be picked.
 */
public class OrderAdapter extends AbsListAdapter<Order> {
    private ProductFactory mProductFactory;
    private boolean mSelectMode;

    public OrderAdapter(Context context) {
        super(context);
    }

    public void setProductFactory(ProductFactory productFactory) {
        mProductFactory = productFactory;
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps its old views, so every field below is set on each bind to leave
        // nothing from the previous order.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        }
        // An order with no equip gets an empty server line rather than failing; for example, area
        // "A" and server "S" read "A-S".
        Order order = getItem(position);
        ((TextView) view.findViewById(R.id.tv_equip_name)).setText(order.getEquipName());
        ((TextView) view.findViewById(R.id.tv_server_info)).setText(order.equip == null ? ""
                : order.equip.area_name + "-" + order.equip.server_name);
        ((TextView) view.findViewById(R.id.tv_order_price)).setText("¥" + UrlBuilder.formatPrice(order.price_total));
        ((TextView) view.findViewById(R.id.tv_order_status)).setText(order.status_desc);
        // Visibility is set both ways on every bind because a recycled row may have been drawn
        // before the mode changed.
        view.findViewById(R.id.tv_select).setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        return view;
    }
}
