/*
 * Shows the account's items in one EquipListView fed by user_trade.py?act=my_equips. showTab
 * switches its type param between on_sale and off_sale, restyles the two tab labels and reloads
 * the list. mTab holds the current tab, so a long press acts only on the on-sale tab. A long press
 * first fetches the item's price range and then opens the fast-sell sheet. The list also reloads
 * when key_update_equip_detail_xyq is posted through BikeHelper.
 */
package com.netease.cbg.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.fragment.FastSellBottomSheetDialogFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.models.Equip;
import com.netease.cbg.widget.EquipListView;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的物品: the account's own items, those on sale and those off sale (a tab each, KEY_SHOW_TAB). A
 * row opens the item's detail; a long press on an item on sale opens its price change (the
 * fast-sell sheet, within the range the server allows), after which the list loads again.
 */
public class MyEquipActivity extends CbgBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Extra that picks the first tab; it defaults to on sale.
     */
    public static final String KEY_SHOW_TAB = "key_show_tab";
    public static final int TAB_ON_SALE = 1;
    public static final int TAB_OFF_SALE = 2;

    private EquipListView mListView;
    private TextView mOnSaleView;
    private TextView mOffSaleView;
    /**
     * Tab last chosen through showTab; read by onItemLongClick.
     */
    private int mTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_equip);
        setupToolbar();
        setTitle("我的物品");
        mOnSaleView = findViewById(R.id.tv_on_sale);
        mOffSaleView = findViewById(R.id.tv_off_sale);
        mOnSaleView.setOnClickListener(v -> showTab(TAB_ON_SALE));
        mOffSaleView.setOnClickListener(v -> showTab(TAB_OFF_SALE));
        // The list's params start empty; showTab adds type before the first load.
        mListView = new EquipListView(this, new HashMap<>(), mProductFactory.Http.getHttpUrl("user_trade.py?act=my_equips"));
        mListView.setEmptyTip("暂无物品", R.drawable.icon_placeholder_empty);
        mListView.contentListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        ((ViewGroup) findViewById(R.id.layout_con)).addView(mListView);
        // Observing with this activity reloads the list when an item's detail is updated
        // elsewhere.
        BikeHelper.INSTANCE.observe("key_update_equip_detail_xyq", this, key -> mListView.reload());
        showTab(getIntent().getIntExtra(KEY_SHOW_TAB, TAB_ON_SALE));
    }

    private void showTab(int tab) {
        mTab = tab;
        for (TextView view : new TextView[]{mOnSaleView, mOffSaleView}) {
            // The off-sale label is selected only for TAB_OFF_SALE; any other value, such as 5,
            // selects on sale.
            boolean selected = view == (tab == TAB_OFF_SALE ? mOffSaleView : mOnSaleView);
            view.setSelected(selected);
            view.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            view.setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.textGrayColor));
        }
        // Replaces the previous type before the reload, so a tab switch refetches from the start.
        mListView.setParam("type", tab == TAB_OFF_SALE ? "off_sale" : "on_sale");
        mListView.reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EquipInfoActivity.showEquip(this, mListView.getEquip(position));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mTab == TAB_OFF_SALE) {
            // On the off-sale tab the long press is not consumed and no sheet opens.
            return false;
        }
        final Equip equip = mListView.getEquip(position);
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(equip.serverid));
        params.put("equipid", equip.equipid);
        mProductFactory.Http.request("user_trade.py?act=get_price_range", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The sheet gets a small JSON of serverid and equipid plus the server's
                    // price_range; without price_range it throws and no sheet appears.
                    FastSellBottomSheetDialogFragment.newInstance(new JSONObject().put("serverid", equip.serverid).put("equipid", equip.equipid),
                            result.getJSONObject("price_range")).show(getSupportFragmentManager(), "fast_sell");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Consumes the long press at once; the sheet appears only when the range arrives.
        return true;
    }
}
