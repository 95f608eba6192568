/*
 * Shows a non-cancelable confirmation for a coin purchase, built from a JSON result and the count
 * the user asked for. setData stores both and redraws if onCreate has already run; onCreate calls
 * refreshViews, so setData must come before the dialog is first shown. The title and a
 * partial-order note depend on whether the requested count equals the total in the data. The
 * buttons only forward clicks to the listeners, which decide whether to dismiss.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.StringUtil;

import java.util.Locale;

import org.json.JSONObject;

public class QuickCoinBuyDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, coinView, purchaseView, averagePriceView, priceAllView, partOrderMsgView;
    private Button confirmButton, cancelButton;
    /**
     * Becomes true at the end of onCreate; setData redraws only after that.
     */
    private boolean ready;
    /**
     * The count the caller requested, compared with sum_equip_count to choose between the full and
     * partial messages.
     */
    private long boughtCount;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private JSONObject data;

    public QuickCoinBuyDialog(Activity activity) {
        super(activity, R.style.DialogTransparentTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 1749)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 1749);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_conin_buy);
        setCancelable(false);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        coinView = (TextView) findViewById(R.id.tv_coin);
        partOrderMsgView = (TextView) findViewById(R.id.tv_part_order_msg);
        purchaseView = (TextView) findViewById(R.id.tv_purchase);
        priceAllView = (TextView) findViewById(R.id.tv_price_all);
        averagePriceView = (TextView) findViewById(R.id.tv_price_average);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshViews();
        ready = true;
    }

    private void refreshViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1750)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1750);
            return;
        }
        String coinName = ProductFactory.getCurrent().Config.mCoinHelperConfig.coin_name;
        String coinUnit = ProductFactory.getCurrent().Config.mCoinHelperConfig.unit;
        // Coin name, unit and nickname all come from the current product's coin helper config.
        double averagePrice = data.optDouble("average_price");
        priceAllView.setText("¥" + StringUtil.fen2yuan(data.optInt("price_total")));
        // The average price is multiplied by 100 and shown with four decimals; 0.0123 shows as
        // ¥1.2300.
        averagePriceView.setText(String.format(Locale.US, "¥%.4f(元/%s)",
                averagePrice * 100, coinUnit));
        int purchaseTotalCount = data.optInt("sum_equip_count");
        purchaseView.setText(String.format("购买%s：", ProductFactory.getCurrent().Config.mCoinHelperConfig.coin_name));
        // Integer division by 10000 drops the remainder, so a count of 25000 shows as 2.
        coinView.setText(String.format("%s(%s)", (purchaseTotalCount / 10000), coinUnit));
        // An exact match hides the partial-order note and uses the full-purchase title; any other
        // count shows the note and a title saying part of the coins went to other buyers.
        if (this.boughtCount == purchaseTotalCount) {
            partOrderMsgView.setVisibility(View.GONE);
            titleView.setText(String.format("报！您要的%s已全部拿下，是否前去支付？", coinName));
        } else {
            partOrderMsgView.setVisibility(View.VISIBLE);
            partOrderMsgView.setText(String.format("%s，已在当前可下订单数上限为您拼单~", ProductFactory.getCurrent().Config.mCoinHelperConfig.nickname));
            titleView.setText(String.format("部分%s已被其他买家抢先购买,已为您抢下剩余的%s，是否前去支付？", coinName, coinName));
        }
    }

    public void setData(JSONObject dataJO, long count) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{dataJO, count}, cs, this, thunder, false, 1751)) {
                ThunderUtil.dropVoid(new Object[]{dataJO, count}, cs, this, thunder, false, 1751);
                return;
            }
        }
        data = dataJO;
        boughtCount = count;
        if (ready) {
            refreshViews();
        }
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1752)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1752);
                return;
            }
        }
        // Neither button dismisses the dialog; that is left to the listeners, which receive the
        // clicked button.
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                break;
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

public static Thunder thunder;
}
