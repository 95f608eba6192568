/*
 * Shows one order passed as the Parcelable extra extra_order_info. onCreate inflates the
 * order-detail layout, sets up the toolbar and title, then fills the item name, area-server pair,
 * price, state and order number views from that order.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.utils.UrlBuilder;

/**
 * The detail of one order (extra_order_info): the item, its server, the price, the state and the
 * order number.
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setupToolbar();
        setTitle(R.string.order_detail);
        // The area-server line becomes an empty string when the order has no equip. The price goes
        // through UrlBuilder.formatPrice behind a ¥ sign.
        Order order = getIntent().getParcelableExtra("extra_order_info");
        ((TextView) findViewById(R.id.tv_equip_name)).setText(order.getEquipName());
        ((TextView) findViewById(R.id.tv_server_info)).setText(order.equip == null ? ""
                : order.equip.area_name + "-" + order.equip.server_name);
        ((TextView) findViewById(R.id.tv_order_price)).setText("¥" + UrlBuilder.formatPrice(order.price_total));
        ((TextView) findViewById(R.id.tv_order_status)).setText(order.status_desc);
        ((TextView) findViewById(R.id.tv_orderid)).setText("订单号：" + order.orderid);
        // The layout's tv_select view is hidden; this screen only displays the order.
        findViewById(R.id.tv_select).setVisibility(android.view.View.GONE);
    }
}
