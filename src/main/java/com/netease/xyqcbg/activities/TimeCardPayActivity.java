/*
 * Runs the screen for buying game time cards: the user picks a card type and a quantity, chooses
 * wallet or another payment method, and then pays. onCreate loads the advertisement config and
 * wallet balance, builds the type grid, then the quantity grid (whose ad texts depend on the
 * selected type), then the payment rows, and finally requests the special-game list, which may add
 * a special type item at the front of the type grid. Every quantity change goes through updateNum,
 * which recomputes payAmount, refreshes the wallet row and enables or disables the pay button.
 * Wallet payment first fetches the bound phone number, may prompt for bank-card binding, and ends
 * in TimeCardVerifyMessageActivity; other payment goes to TimeCardDeskActivity.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.TimeCardDeskActivity;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.common.ReviewConfig;
import com.netease.cbg.common.UserData;
import com.netease.cbg.common.AccountManager;
import com.netease.cbg.dialog.SpecialGameSelectDialog;
import com.netease.cbg.fragment.SelectChargeAccountFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.PayHelper;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbgbase.dialog.LoadingDialog;
import com.netease.cbgbase.widget.RoundLinearLayout;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbg.models.Advertise;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.request.JSONHttpRequest;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbg.util.InputTools;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtil;
import com.netease.xyqcbg.adapter.TimeCardNumAdapter;
import com.netease.xyqcbg.adapter.TimeCardTypeAdapter;
import com.netease.xyqcbg.model.TimeCardNum;
import com.netease.xyqcbg.model.TimeCardType;
import com.netease.xyqcbg.net.CbgResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.cbg.statis.ClickActions;
import java.util.regex.Pattern;

public class TimeCardPayActivity extends BaseActivity implements
        TimeCardNumAdapter.NumInputCallback, View.OnClickListener {
    /**
     * Optional hook shared by every method below: when it is non-null and ThunderUtil.canDrop
     * accepts the call, the call is handed to ThunderUtil.drop or dropVoid and the method body is
     * skipped; with it null every method runs its own body.
     */
    public static Thunder thunder;

    private GridView typeGrid;
    private TimeCardTypeAdapter typeAdapter;
    private GridView timeCardNumGrid;
    private TimeCardNumAdapter numAdapter;
    /**
     * Special-game types built by applySpecialCardTypes from the server list; the special-game
     * dialog shows them. The special type item only exists when this list is non-empty, so
     * types.get(0) is safe in the type click handler.
     */
    private List<TimeCardType> types = new ArrayList<>();
    // 以 cbgIdentifier 作为 key，实现 cbgIdentifier 到 TimeCardType 的转换。
    private Map<String, TimeCardType> typesByCbgId = new HashMap<>();
    /**
     * Currently chosen type; it feeds the ad key in buildNumList and is passed to both payment
     * paths, so initTypeGrid must set it before initNumGrid builds the list.
     */
    private TimeCardType selectedType;
    /**
     * Chosen quantity: a configured value, the typed value, -1 while the custom input is open but
     * empty, or 0 when the typed value is rejected; pay refuses anything at or below zero.
     */
    private int payNum;
    /**
     * Price passed to CurrencyUtil.fen2yuan for display and compared with the wallet balances,
     * computed as payNum / 10 * 100.
     */
    private long payAmount;
    /**
     * Cached wallet balance, refreshed in onUserDataUpdate; refreshWalletPayState compares it with
     * payAmount.
     */
    private long walletBalance;
    private String phoneNumber;
    /**
     * Set once the phone query succeeds, even when it returns no number, so pay() does not query
     * again on the next attempt.
     */
    private boolean phoneBound = false;
    /**
     * Time-card advertisement config; it may be null, and every read of its extraConfig is guarded
     * by a null check.
     */
    private Advertise advertise;
    /**
     * Main content container, made visible only after the special-game request finishes, whether
     * it succeeds or fails.
     */
    private View timeCardView;
    private TextView ursDescView;

    private Button payButton;

    /**
     * Starting value only; initPayTypeViews always overwrites it through setPayType, based on
     * config and balance.
     */
    private CardPayType payType = CardPayType.WALLET_PAY;
    private PayTypeHolder otherPayHolder;
    private PayTypeHolder walletPayHolder;
    private TextView needPayPriceView;
    private RoundLinearLayout payTypeLayout;

    /**
     * The two payment routes; pay() branches on which one is active.
     */
    enum CardPayType {
        WALLET_PAY, OTHER_PAY;

        public static Thunder thunder;
    }

    /**
     * One selectable payment row with a check icon, a title and a description; the activity keeps
     * two of them and adds their mView into payTypeLayout.
     */
    private static class PayTypeHolder extends AbsViewHolder {
        public static Thunder thunder;
        public ImageView checkBox;
        public TextView titleView;
        public TextView descView;

        public PayTypeHolder(Context context) {
            super(context, R.layout.layout_item_time_card_pay_type);
        }

        @Override
        protected void initViewHolder() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11390)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11390);
                return;
            }
            // These three views must be found here, because setTitle, setDesc and setChecked use
            // them without null checks.
            checkBox = (ImageView) findViewById(R.id.checkbox);
            titleView = (TextView) findViewById(R.id.tv_title);
            descView = (TextView) findViewById(R.id.tv_desc);
            ImageView arrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
        }

        public void setTitle(String title) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{title}, new Class[]{String.class}, this, thunder, false, 11391)) {
                ThunderUtil.dropVoid(new Object[]{title}, new Class[]{String.class}, this, thunder, false, 11391);
                return;
            }
            titleView.setText(title);
        }

        public void setDesc(String desc) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{desc}, new Class[]{String.class}, this, thunder, false, 11392)) {
                ThunderUtil.dropVoid(new Object[]{desc}, new Class[]{String.class}, this, thunder, false, 11392);
                return;
            }
            descView.setText(desc);
        }

        public void setViewEnabled(boolean enabled) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(enabled)}, new Class[]{Boolean.TYPE}, this, thunder, false, 11395)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(enabled)}, new Class[]{Boolean.TYPE}, this, thunder, false, 11395);
                return;
            }
            // Works on the whole row view, so a disabled row stops firing the click listener set
            // in initPayTypeViews.
            mView.setEnabled(enabled);
        }

        public void setChecked(boolean checked) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(checked)}, new Class[]{Boolean.TYPE}, this, thunder, false, 11396)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(checked)}, new Class[]{Boolean.TYPE}, this, thunder, false, 11396);
                return;
            }
            // The selection state is shown only through the icon resource; the holder keeps no
            // checked flag, so setPayType is the single source of the state.
            checkBox.setImageResource(checked ? R.drawable.icon_check_red : R.drawable.icon_check_default);
        }

        public void setViewAlpha(float alpha) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Float(alpha)}, new Class[]{Float.TYPE}, this, thunder, false, 11397)) {
                ThunderUtil.dropVoid(new Object[]{new Float(alpha)}, new Class[]{Float.TYPE}, this, thunder, false, 11397);
                return;
            }
            mView.setAlpha(alpha);
        }
    }

    /**
     * 查询购买信息（手机号）后继续支付
     */
    private void queryBuyEcardInfo() {
        // Fetches the buyer's phone number and then calls pay() again; because phoneBound is set
        // before that call, the second pass goes to bindBankCardAndPay instead of looping.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11406)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11406);
            return;
        }
        HashMap<String, String> query = new HashMap<>();
        // Sends an empty parameter map, so the server works out the buyer from the session alone.
        mProductFactory.Http.request("app-api/ecard" +
                ".py?act=query_buy_ecard_info", query, new CbgResponseCallback(getContext(), true) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 11380)) {
                    ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 11380);
                    return;
                }
                try {
                    phoneBound = true;
                    // optString returns an empty string when "mobile" is absent, so hasPhoneNumber
                    // is false and the bank-card binding prompt is shown.
                    phoneNumber = result.optString("mobile");
                    pay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 构建数据列表
     */
    private List<TimeCardNum> buildNumList() {
        // Builds one entry per configured quantity plus a trailing custom-input entry, attaching
        // ad text per quantity and selected type; called again by refreshNumList whenever the type
        // changes.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11404)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11404);
        }
        List<TimeCardNum> items = new ArrayList<>();
        // Config order decides grid order; position 0 becomes the default quantity in initNumGrid.
        List<Integer> nums = mProductFactory.getConfig().timeCardNums.getDatas();
        for (int num : nums) {
            TimeCardNum item = new TimeCardNum();
            item.numDesc = String.format("", num);
            item.num = num;
            if (advertise != null) {
                try {
                    // The ad text is read from a JSON string stored under "point_ad" and looked up
                    // by quantity and type key: for quantity 100 and a type key K, the key is
                    // "point_ad_100_K". A parse failure only drops ads for that entry, and the
                    // entry is still added.
                    String cardAds = advertise.extraConfig.getString("point_ad");
                    String text = new JSONObject(cardAds).optString(
                            String.format("point_ad_%s_%s", num, selectedType.key));
                    if (!TextUtils.isEmpty(text)) {
                        item.ad = text;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            items.add(item);
        }
        // 固定添加自定义数值选项
        TimeCardNum item = new TimeCardNum();
        // Num 0 marks the custom-input entry, which the click handler recognises by its last
        // position, not by this value.
        item.numDesc = "";
        item.num = 0;
        items.add(item);
        return items;
    }

    private void initNumGrid() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11403)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11403);
            return;
        }
        timeCardNumGrid = findViewById(R.id.gv_time_card_num);
        timeCardNumGrid.setTag(R.id.tree_click_event_log_action, ClickActions.TIME_CARD_NUM);
        // The activity is the adapter's NumInputCallback, so typed values come back through
        // onValidNum, onEmpty, onBelowMin, onNotMultiple and onAboveMax.
        numAdapter = new TimeCardNumAdapter(this, mProductFactory);
        numAdapter.setListener(this);
        numAdapter.setDatas(buildNumList());
        // Preselects the first configured quantity so that payNum below matches what the grid
        // shows.
        numAdapter.setSelectedPosition(0);
        timeCardNumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;

            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long id) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{adapterView, view, new Integer(i), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 11379)) {
                    ThunderUtil.dropVoid(new Object[]{adapterView, view, new Integer(i), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 11379);
                    return;
                }

                // The last position is always the custom-input entry appended by buildNumList.
                if (i == numAdapter.getCount() - 1) {
                    // 显示输入框
                    numAdapter.setShowInput(true);
                    numAdapter.setSelectedPosition(-1);
                    // Clears the quantity until the user types: -1 hides the price and disables
                    // the pay button in updateNum.
                    updateNum(-1);

                    // The keyboard switch is posted with a 50 ms delay so it runs after this click
                    // handler and the notifyDataSetChanged below have finished.
                    HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                        public static Thunder thunder;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11378)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11378);
                                return;
                            }
                            InputTools.switchKeyBoard(getContext());
                        }
                    }, 50L);
                } else {
                    numAdapter.setSelectedPosition(i);
                    numAdapter.setShowInput(false);
                    // The grid position maps straight onto the adapter item, so the configured
                    // quantity becomes payNum and is priced by updateNum.
                    updateNum(numAdapter.getItem(i).num);
                    hideKeyBoard();
                }
                numAdapter.notifyDataSetChanged();
            }
        });
        timeCardNumGrid.setAdapter(numAdapter);

        // Sets the initial quantity and price directly, without updateNum, because the pay views
        // and holders updateNum touches do not exist yet; initPayTypeViews calls updateNum later.
        // Example: a first quantity of 50 gives 50 / 10 * 100 = 500 with integer division.
        payNum = numAdapter.getItem(0).num;
        payAmount = payNum / 10 * 100;
    }

    private void initTypeGrid() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11409)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11409);
            return;
        }
        // Fixed types come first: the normal type always, and the consign type only when the
        // config enables it. Special types are added later by applySpecialCardTypes.
        typeGrid = findViewById(R.id.gv_time_card_type);
        List<TimeCardType> items = new ArrayList<>();
        items.add(new TimeCardType(TimeCardType.VALUE_NORMAL, "", TimeCardType.KEY_NORMAL));
        if (mProductFactory.getConfig().consignTimeCardEnabled.isTrue()) {
            items.add(new TimeCardType(TimeCardType.VALUE_CONSIGN, "", TimeCardType.KEY_CONSIGN));
        }
        typeAdapter = new TimeCardTypeAdapter(this);
        typeAdapter.setDatas(items);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;

            // Runs when the special-game dialog is confirmed; it writes the chosen game into item
            // 0, which is where applySpecialCardTypes always inserts the special item, and then
            // selects that item.
            private void onTypeConfirmed(SpecialGameSelectDialog dialog, View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, view}, new Class[]{SpecialGameSelectDialog.class, View.class}, this, thunder, false, 11382)) {
                    ThunderUtil.dropVoid(new Object[]{dialog, view}, new Class[]{SpecialGameSelectDialog.class, View.class}, this, thunder, false, 11382);
                    return;
                }
                TimeCardType type = dialog.getSelectedType();
                // The grid item is updated in place while selectedType points at the dialog's
                // instance, so the item shows the chosen game while the payment paths use the
                // chosen type itself.
                typeAdapter.getItem(0).update(type);
                selectedType = type;
                typeAdapter.setSelected(0);
                typeAdapter.notifyDataSetChanged();
                refreshNumList();
            }

            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{adapterView, view, new Integer(i), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 11381)) {
                    ThunderUtil.dropVoid(new Object[]{adapterView, view, new Integer(i), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 11381);
                    return;
                }
                final TimeCardType type = typeAdapter.getItem(i);
                // Logs the click with the type's name before any selection change.
                CrashReporter.getInstance().traceClick(view, ClickActions.TIME_CARD_TYPE.clone().setValue(type.name));
                if (type.type == TimeCardType.VALUE_SPECIAL) { // 特殊情况
                    // While in review mode the special item is selected directly, with no game
                    // choice dialog.
                    if (ReviewConfig.getInstance().isReviewing()) {
                        typeAdapter.setSelected(i);
                        selectedType = type;
                    } else {
                        // In the normal case the selection is left unchanged here; it changes only
                        // in onTypeConfirmed, when the dialog is confirmed.
                        final SpecialGameSelectDialog dialog = new SpecialGameSelectDialog(getContext());
                        dialog.setOnConfirmListener(v -> onTypeConfirmed(dialog, v));
                        dialog.show();
                        // Types are set after show(). The current selection is preselected if it
                        // is a known special game; otherwise the first special game is
                        // preselected, for example when the normal type is selected.
                        dialog.setTypes(types);
                        dialog.setSelectedIdentifier((typesByCbgId.containsKey(selectedType.cbgIdentifier)
                                ? selectedType : types.get(0)).cbgIdentifier);
                    }
                } else { // 其它情况
                    typeAdapter.setSelected(i);
                    selectedType = type;
                }
                // Runs on every click, even when only the dialog was opened, so the quantity list
                // is rebuilt for whatever selectedType is at that moment.
                typeAdapter.notifyDataSetChanged();
                refreshNumList();
            }
        });
        // Default selection is the normal type at index 0, until applySpecialCardTypes possibly
        // inserts a special item before it.
        typeAdapter.setSelected(0);
        selectedType = typeAdapter.getItem(0);
        typeGrid.setAdapter(typeAdapter);
    }

    private void loadSpecialAcList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11413)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11413);
            return;
        }
        // A blocking loading dialog covers the request; both callbacks dismiss it.
        final LoadingDialog dialog = new LoadingDialog(getContext(), "");
        dialog.show();

        // The list of special games that sell time cards; its keys are matched against
        // specialGameConfigs in applySpecialCardTypes.
        JSONHttpRequest request = new JSONHttpRequest(TimeCardDeskActivity.Companion.getEcardUrl("/script/special_ac_list")) {
            public static Thunder thunder;

            @Override
            public void onException(Throwable throwable) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 11386)) {
                    ThunderUtil.dropVoid(new Object[]{throwable}, new Class[]{Throwable.class}, this, thunder, false, 11386);
                    return;
                }
                // On failure the screen is still shown, with only the fixed types.
                super.onException(throwable);
                // Callbacks are posted to the main handler so that the dialog and view work runs
                // on the main thread, whatever thread calls back.
                HandlerUtil.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11384)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11384);
                            return;
                        }
                        // Skips UI work when the activity is already closing, because the dialog
                        // and views may no longer be usable.
                        if (isFinishing()) {
                            return;
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        timeCardView.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onResponse(final JSONObject response) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 11385)) {
                    ThunderUtil.dropVoid(new Object[]{response}, new Class[]{JSONObject.class}, this, thunder, false, 11385);
                    return;
                }
                HandlerUtil.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11383)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11383);
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The special types must be applied before the content is shown, so the
                        // first visible grid already has its final order.
                        applySpecialCardTypes(response);
                        timeCardView.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        HttpClient.getInstance().request(request);
    }

    private void applySpecialCardTypes(JSONObject jObj) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{jObj}, new Class[]{JSONObject.class}, this, thunder, false, 11412)) {
            ThunderUtil.dropVoid(new Object[]{jObj}, new Class[]{JSONObject.class}, this, thunder, false, 11412);
            return;
        }
        // Only the keys of the "data" object are used, as game keys; their values are ignored.
        JSONObject data = jObj.optJSONObject("data");
        List<String> identifiers = new ArrayList<>();
        if (!JsonUtil.isEmpty(data)) {
            for (Iterator<String> ite = data.keys(); ite.hasNext(); ) {
                identifiers.add(ite.next());
            }
        }
        // With no keys, or no local game config, nothing changes and the grid keeps only the fixed
        // types.
        if (CollectionUtil.isEmpty(identifiers)) {
            return;
        }
        List<String> infoList = mProductFactory.getConfig().specialGameConfigs.getDatas();
        if (CollectionUtil.isEmpty(infoList)) {
            return;
        }
        for (String info : infoList) {
            try {
                // Each config entry is a JSON string; a malformed entry is skipped and the others
                // are still processed.
                JSONObject obj = new JSONObject(info);
                String identifier = obj.optString("key");
                // Only games present in both the server list and the local config become special
                // types, indexed by their marketplace identifier and their time-card key.
                if (identifiers.contains(identifier)) {
                    String game = obj.optString("name");
                    String cbgIdentifier = obj.optString("cbg_product");
                    TimeCardType ty = new TimeCardType(TimeCardType.VALUE_SPECIAL, "", TimeCardType.KEY_SPECIAL);
                    ty.game = game;
                    ty.cbgIdentifier = cbgIdentifier;
                    ty.timeCardIdentifier = identifier;
                    typesByCbgId.put(cbgIdentifier, ty);
                    types.add(ty);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // No special item is inserted unless at least one game matched, which keeps types
        // non-empty wherever the special item exists.
        if (CollectionUtil.isEmpty(types)) {
            return;
        }
        // 获取默认项
        if (typesByCbgId.containsKey(mProductFactory.getIdentifier())) {
            // When the current product is itself one of the special games, a copy is inserted at
            // index 0 and preselected, so the user pays for the current game by default.
            // selectedType is the original entry, while the grid shows the copy.
            TimeCardType ty = typesByCbgId.get(mProductFactory.getIdentifier());
            TimeCardType ty2 = new TimeCardType(TimeCardType.VALUE_SPECIAL, "", TimeCardType.KEY_SPECIAL);
            ty2.update(ty);
            typeAdapter.add(0, ty2);
            selectedType = ty;
            typeAdapter.setSelected(0);
        } else if (!ReviewConfig.getInstance().isReviewing()) {
            // 没有默认值，在首位插入一个特殊类型项，仍选中原来的第一项
            TimeCardType ty2 = new TimeCardType(TimeCardType.VALUE_SPECIAL, "", TimeCardType.KEY_SPECIAL);
            // The fixed types shift by one, so the previous first item, now at index 1, stays
            // selected.
            typeAdapter.add(0, ty2);
            selectedType = typeAdapter.getItem(1);
            typeAdapter.setSelected(1);
        }
        // Rebuilds the quantity list because selectedType may have changed, which changes the ad
        // keys.
        typeAdapter.notifyDataSetChanged();
        refreshNumList();
    }

    /**
     * 刷新点卡数额列表
     */
    private void refreshNumList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11410)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11410);
            return;
        }
        // Replaces the whole list, so any selection index kept by the adapter refers to the new
        // list.
        numAdapter.setDatas(buildNumList());
        numAdapter.notifyDataSetChanged();
    }

    /**
     * 加载广告位和钱包余额
     */
    private void loadAdvertiseAndBalance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11405)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11405);
            return;
        }
        // Must run before initViews, which reads advertise for tips, help visibility and ad text,
        // and before initPayTypeViews, which compares walletBalance with payAmount.
        advertise = mProductFactory.getProductAdvertiseLoader().getTimeCardAdvertise();
        walletBalance = UserData.get().getWalletBalance();
    }

    /**
     * 初始化支付方式ViewHolder
     */
    private void initPayTypeViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11407)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11407);
            return;
        }
        payTypeLayout = findViewById(R.id.layout_pay_type);
        // The corner radius is converted from 10 dp to pixels for this device.
        payTypeLayout.setCornerRadius(DimenUtil.getDpSize(getContext(), 10f));

        otherPayHolder = new PayTypeHolder(getContext());
        otherPayHolder.setTitle("\u5176\u4ed6\u65b9\u5f0f\u652f\u4ed8");
        if (advertise != null) {
            // Without an advertisement the other-payment row keeps its layout's default
            // description.
            otherPayHolder.setDesc(advertise.extraConfig.getString("pay_method_ad"));
        }
        // The wallet row is always created, even when it is not added to the layout, because
        // refreshWalletPayState and setWalletPayEnabled write to it.
        walletPayHolder = new PayTypeHolder(getContext());
        walletPayHolder.setTitle("");

        walletPayHolder.mView.setOnClickListener(v -> onWalletPayClick(v));
        otherPayHolder.mView.setOnClickListener(v -> onOtherPayClick(v));
        if (!mProductFactory.getConfig().walletPayEnabled.isTrue()) {
            // 钱包支付未开启
            payTypeLayout.addView(otherPayHolder.mView);
            setPayType(CardPayType.OTHER_PAY);
        } else if (walletBalance >= payAmount) {
            // Wallet payment is preselected only when the balance covers the default price.
            // Example: a balance of 1000 with payAmount 500 selects wallet; a balance of 300 falls
            // to the next branch and selects other payment.
            payTypeLayout.addView(walletPayHolder.mView);
            payTypeLayout.addView(otherPayHolder.mView);
            refreshWalletPayState();
            setPayType(CardPayType.WALLET_PAY);
        } else {
            payTypeLayout.addView(walletPayHolder.mView);
            payTypeLayout.addView(otherPayHolder.mView);
            refreshWalletPayState();
            setPayType(CardPayType.OTHER_PAY);
        }
        // Prices the default quantity now that the price view, button and holders exist; this also
        // re-runs refreshWalletPayState.
        updateNum(payNum);
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11401)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11401);
            return;
        }
        timeCardView = findViewById(R.id.layout_time_card_view);
        needPayPriceView = findViewById(R.id.tv_need_pay_price);
        payButton = findViewById(R.id.btn_time_card_pay);
        // The pay button and the account row share the activity's onClick, which dispatches on
        // view id.
        payButton.setOnClickListener(this);
        TextView tipView = findViewById(R.id.tv_tip);
        if (advertise != null) {
            tipView.setText(advertise.extraConfig.getString("time_card_tip"));
        }
        ursDescView = findViewById(R.id.tv_urs_desc);
        findViewById(R.id.layout_urs).setOnClickListener(this);
        String urs = getUrsName();
        // Shows the login account when isValidUrs accepts it; otherwise shows the literal that
        // hasUrsInput treats as "no account entered".
        if (isValidUrs(urs)) {
            ursDescView.setText(urs);
        } else {
            ursDescView.setText("");
        }

        View helpView = findViewById(R.id.tv_qa);
        // The help link is hidden, but still takes up space, when there is no advertisement or no
        // help URL.
        helpView.setVisibility(advertise == null || TextUtils.isEmpty(
                advertise.extraConfig.getString("help_url")) ? View.INVISIBLE : View.VISIBLE);
        helpView.setOnClickListener(v -> onHelpClick(v));
        // Order matters: the type grid sets selectedType for buildNumList, the number grid sets
        // payNum and payAmount, and the pay-type views then use them.
        initTypeGrid();
        initNumGrid();
        initPayTypeViews();
    }

    /**
     * 是否输入有效的登陆账号
     */
    private boolean isValidUrs(String urs) {
        // Rejects null or empty names before the pattern check.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{urs}, new Class[]{String.class}, this, thunder, false, 11422)) {
            return (Boolean) ThunderUtil.drop(new Object[]{urs}, new Class[]{String.class}, this, thunder, false, 11422);
        }
        return !TextUtils.isEmpty(urs) && Pattern.matches("", urs);
    }

    private boolean hasUrsInput() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11420)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11420);
        }
        // Compares against the same literal that initViews writes when no valid account is known,
        // so that placeholder counts as no input.
        return !TextUtils.equals(ursDescView.getText(), "");
    }

    private boolean isUrsChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11421)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11421);
        }
        // True only when an account is shown and it differs from the login account. Wallet payment
        // is then disabled, and paying asks for confirmation first.
        return hasUrsInput() && !TextUtils.equals(getUrsName(), ursDescView.getText());
    }

    private String getUrsName() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11402)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11402);
        }
        // The login account name is read fresh on each call, so isUrsChanged always compares with
        // the current login.
        return AccountManager.getLoginUrs();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11423)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11423);
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_time_card_pay) {
            CrashReporter.getInstance().traceClick(v, ClickActions.TIME_CARD_PAY);
            // Throttles repeated taps before any check runs.
            ViewUtil.preventQuickClick(v);
            if (!hasUrsInput()) {
                ToastUtils.show(getContext(), "");
                return;
            }
            // Catches both -1 (custom input empty) and 0 (a rejected typed value), even though
            // updateNum leaves the button enabled for 0.
            if (payNum <= 0) {
                ToastUtils.show(this, "");
                return;
            }
            // Paying for a different account than the login one first shows a confirmation dialog;
            // its positive button calls pay() through onPayDialogConfirm.
            if (isUrsChanged()) {
                TextView msg = new TextView(getContext());
                msg.setGravity(Gravity.CENTER);
                msg.setTextColor(getResources().getColor(R.color.textColor));
                msg.setText(String.format("", ursDescView.getText()));
                msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.text_size_XL));
                DialogUtil.showViewDialog(getContext(), msg, "", "取消", (dialog, button) -> onPayDialogConfirm(dialog, button), null);
            } else {
                pay();
            }
        } else if (id == R.id.layout_urs) {
            CrashReporter.getInstance().traceClick(v, ClickActions.TIME_CARD_URS);
            Bundle bundle = new Bundle();
            // Passes the shown account to the picker only when one is entered.
            if (hasUrsInput()) {
                bundle.putString("", ursDescView.getText().toString());
            }
            // Request code 10; onActivityResult handles any RESULT_OK without checking the request
            // code.
            ContainerActivity.showFragmentForResult(this, SelectChargeAccountFragment.class, bundle,
                    10);
        }
    }

    private void onOtherPayClick(View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11434)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11434);
            return;
        }
        // Re-pricing refreshes the button, whose enabled rule depends on the payment type.
        setPayType(CardPayType.OTHER_PAY);
        updateNum(payNum);
    }

    private void onWalletPayClick(View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11435)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11435);
            return;
        }
        // The row can only be clicked while enabled, so this runs only when refreshWalletPayState
        // allowed wallet payment.
        setPayType(CardPayType.WALLET_PAY);
        updateNum(payNum);
    }


    private void onHelpClick(View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11436)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 11436);
            return;
        }
        // Guards against a null advertisement, even though the link is hidden when there is no
        // advertisement.
        if (advertise != null) {
            WebActivity.openUrl(getContext(), advertise.extraConfig.getString("help_url"), null);
        }
    }

    private void onPayDialogConfirm(DialogInterface dialog, int button) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(button)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 11433)) {
            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(button)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 11433);
            return;
        }
        // Any button reported to this listener proceeds to payment.
        pay();
    }

    private void pay() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11424)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11424);
            return;
        }
        // The wallet path needs the phone number first: the first call queries it, and later calls
        // go on to binding or verification.
        if (payType == CardPayType.WALLET_PAY) {
            if (!phoneBound) {
                queryBuyEcardInfo();
            } else {
                bindBankCardAndPay();
            }
        } else {
            openTimeCardDesk();
        }
    }

    private void openTimeCardDesk() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11425)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11425);
            return;
        }
        try {
            // Hands off the shown account text, type, quantity and price; an exception is only
            // printed and leaves the user on this screen.
            TimeCardDeskActivity.Companion.start(getContext(), ursDescView.getText().toString(), selectedType, payNum, payAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindBankCardAndPay() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11426)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11426);
            return;
        }
        // An empty phone number, which also happens when the query returned none, prompts
        // bank-card binding; with a number present, payment goes straight to SMS verification.
        if (!hasPhoneNumber()) {
            DialogUtil.showConfirm(getContext(),
                    "\u4e3a\u4e86\u4fdd\u969c\u60a8\u7684\u8d44\u91d1\u5b89\u5168\uff0c\u8bf7\u7ed1\u5b9a\u4e00\u5f20\u94f6\u884c\u5361\uff0c\u7ed1\u5b9a\u540e\u5373\u53ef\u4f7f\u7528\u94b1\u5305\u4f59\u989d\u7ee7\u7eed\u652f\u4ed8",
                    "",
                    new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 11388)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 11388);
                                return;
                            }
                            // Both branches open the same binding page.
                            if (mProductFactory.useWalletBindCard()) {
                                PayHelper.openBindBankCard(getContext());
                            } else {
                                PayHelper.openBindBankCard(getContext());
                            }
                            // After 2000 ms the user is asked whether binding is done, and
                            // confirming re-runs the phone query and the payment flow.
                            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                public static Thunder thunder;

                                @Override // java.lang.Runnable
                                public void run() {
                                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11387)) {
                                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11387);
                                        return;
                                    }
                                    confirmBindAndPay();
                                }
                            }, 2000L);
                        }
                    });
        } else {
            startVerifyMessage();
        }
    }

    public boolean hasPhoneNumber() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11432)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11432);
        }
        // True only for a non-empty phoneNumber; before the query runs, phoneNumber is null and
        // this returns false.
        return !TextUtils.isEmpty(phoneNumber);
    }

    private void confirmBindAndPay() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11430)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11430);
            return;
        }
        // Confirming calls queryBuyEcardInfo again, so a newly bound card's phone number is
        // fetched and pay() continues.
        DialogUtil.showConfirm(getContext(),
                "\u5df2\u5b8c\u6210\u7f51\u6613\u652f\u4ed8\u94f6\u884c\u5361\u7684\u7ed1\u5b9a\u5e76\u7ee7\u7eed\u652f\u4ed8\u9a8c\u8bc1\uff1f",
                "\u5df2\u7ed1\u5b9a\u5e76\u7ee7\u7eed\u652f\u4ed8",
                new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 11389)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 11389);
                        } else {
                            queryBuyEcardInfo();
                        }
                    }
                });
    }

    private void startVerifyMessage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11431)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11431);
            return;
        }
        try {
            // Passes the phone number, the type's numeric value, the special game's time-card key
            // and the quantity; the price is not sent on this path.
            Intent intent = new Intent();
            intent.setClass(this, TimeCardVerifyMessageActivity.class);
            intent.putExtra("key_phone_number", phoneNumber);
            intent.putExtra("key_time_pay_type", selectedType.type);
            intent.putExtra("key_time_pay_game", selectedType.timeCardIdentifier);
            intent.putExtra("key_time_pay_num", payNum);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunder, false, 11427)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunder, false, 11427);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 选择充值账号后更新显示
        if (resultCode == RESULT_OK) {
            // Reads the chosen account without a null check on data, so a RESULT_OK result must
            // carry an Intent.
            String urs = data.getStringExtra("");
            ursDescView.setText(urs);
            // The new account may differ from the login account, which disables wallet payment and
            // switches to other payment.
            refreshWalletPayState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 11400)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 11400);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without a product factory nothing on this screen can load, so the error is recorded with
        // the current identifier and the activity closes before any layout is set.
        if (mProductFactory == null) {
            ToastUtils.show(this, "\u8bf7\u9009\u62e9\u6e38\u620f\u540e\u91cd\u8bd5");
            TrackerHelper.get().traceAppError("product_factory_null",
                    "TimeCardPayActivity:Identifier=" + SettingData.getCurrentIdentifier());
            finish();
            return;
        }
        setContentView(R.layout.activity_time_card_pay);
        setupToolbar();
        // Loads the cached advertisement and balance before initViews, which reads both.
        loadAdvertiseAndBalance();
        initViews();
        // Started last because its callbacks change the type grid and quantity list that initViews
        // creates.
        loadSpecialAcList();
        CrashReporter.getInstance().trackPage(this, "");
    }

    @Override // com.netease.cbg.activities.CbgBaseActivity
    public void onUserDataUpdate(UserData userData) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{userData}, new Class[]{UserData.class}, this, thunder, false, 11411)) {
            ThunderUtil.dropVoid(new Object[]{userData}, new Class[]{UserData.class}, this, thunder, false, 11411);
            return;
        }
        super.onUserDataUpdate(userData);
        // Only the wallet row is refreshed here; the pay button keeps its state until the next
        // updateNum.
        walletBalance = UserData.get().getWalletBalance();
        refreshWalletPayState();
    }

    /**
     * 设置支付方式
     *
     * @param payType CardPayType
     */
    private void setPayType(CardPayType payType) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{payType}, new Class[]{CardPayType.class}, this, thunder, false, 11408)) {
            ThunderUtil.dropVoid(new Object[]{payType}, new Class[]{CardPayType.class}, this, thunder, false, 11408);
            return;
        }
        // otherPayHolder is used without a null check, so this must not run before
        // initPayTypeViews creates it.
        if (payType == CardPayType.OTHER_PAY) {
            otherPayHolder.setChecked(true);
            if (walletPayHolder != null) {
                walletPayHolder.setChecked(false);
            }
        } else if (payType == CardPayType.WALLET_PAY) {
            otherPayHolder.setChecked(false);
            if (walletPayHolder != null) {
                walletPayHolder.setChecked(true);
            }
        }
        // Stored after the icons are updated; pay() and updateNum read this value.
        this.payType = payType;
    }

    private void setWalletPayEnabled(boolean enabled) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(enabled)}, new Class[]{Boolean.TYPE}, this, thunder, false, 11429)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(enabled)}, new Class[]{Boolean.TYPE}, this, thunder, false, 11429);
            return;
        }
        if (walletPayHolder != null) {
            // Dimming to 0.3 alpha and disabling the row go together, so a dimmed row cannot be
            // tapped.
            walletPayHolder.setViewAlpha(enabled ? 1F : 0.3F);
            walletPayHolder.setViewEnabled(enabled);
        }
    }

    private void refreshWalletPayState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11428)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11428);
            return;
        }
        // An account change is checked first, so it takes priority over a balance shortfall. In
        // both disabling cases the selection is forced to other payment.
        if (isUrsChanged()) {
            // 充值账号与登录账号不一致
            setWalletPayEnabled(false);
            setPayType(CardPayType.OTHER_PAY);
            walletPayHolder.setDesc("");
        } else if (walletBalance < payAmount) {
            // Example: a balance of 300 with payAmount 500 disables the wallet row.
            setWalletPayEnabled(false);
            setPayType(CardPayType.OTHER_PAY);
            walletPayHolder.setDesc("\u5f53\u524d\u4f59\u989d\u4e0d\u8db3");
        } else {
            // An enough-balance result re-enables the row but keeps the current selection, so a
            // user moved to other payment stays there until tapping wallet again.
            setWalletPayEnabled(true);
            walletPayHolder.setDesc(String.format(getResources().getString(R.string.time_card_price_can_buy),
                    CurrencyUtil.fen2yuan(walletBalance)));
        }
    }

    private void updateNum(int num) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(num)}, new Class[]{Integer.TYPE}, this, thunder, false, 11419)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(num)}, new Class[]{Integer.TYPE}, this, thunder, false, 11419);
            return;
        }
        payNum = num;
        // Done in floating point, so quantities that are not multiples of ten still get a
        // proportional price. Example: 55 gives 55 / 10.0 * 100 = 550; the integer fallback would
        // give 500. -1 gives -10.
        double price = (double) payNum / 10 * 100;
        try {
            // Truncates the price to int and parses it back to a long; the fallback uses integer
            // division.
            payAmount = Long.parseLong(String.valueOf((int) price));
        } catch (NumberFormatException e) {
            payAmount = payNum / 10 * 100;
            e.printStackTrace();
        }
        refreshWalletPayState();
        // The price is hidden for the empty-input state, where num is -1, and shown for 0 and
        // above.
        needPayPriceView.setVisibility(!(payAmount < 0 || num < 0) ? View.VISIBLE : View.INVISIBLE);
        needPayPriceView.setText(Html.fromHtml("" + CurrencyUtil.fen2yuan(payAmount) +
                "</b></font>"));
        // The button is enabled for a non-negative quantity and price, and, for wallet payment,
        // only when the free balance covers the price. This uses the free balance, while the
        // wallet row uses walletBalance.
        payButton.setEnabled(((payType == CardPayType.WALLET_PAY && UserData.get().getWalletFreeBalance() >=
                payAmount) || payType == CardPayType.OTHER_PAY) && payAmount >= 0 && num >= 0);
    }

    @Override // com.netease.xyqcbg.adapter.TimeCardNumAdapter.NumInputCallback
    public void onValidNum(int num) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(num)}, new Class[]{Integer.TYPE}, this, thunder, false, 11417)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(num)}, new Class[]{Integer.TYPE}, this, thunder, false, 11417);
            return;
        }
        // The adapter has accepted the typed value, so it becomes payNum and is priced.
        updateNum(num);
    }

    @Override // com.netease.xyqcbg.adapter.TimeCardNumAdapter.NumInputCallback
    public void onEmpty() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11418)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11418);
            return;
        }
        // Empty input counts like the freshly opened input: the price is hidden and the button
        // disabled.
        updateNum(-1);
    }

    @Override // com.netease.xyqcbg.adapter.TimeCardNumAdapter.NumInputCallback
    public void onBelowMin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11416)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11416);
            return;
        }
        // 0 keeps the button enabled but shows a zero price; the payNum check in onClick then
        // stops payment.
        updateNum(0);
    }

    @Override // com.netease.xyqcbg.adapter.TimeCardNumAdapter.NumInputCallback
    public void onNotMultiple() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11415)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11415);
            return;
        }
        // Handled like a value below the minimum: payNum becomes 0 and payment is refused.
        updateNum(0);
    }

    @Override // com.netease.xyqcbg.adapter.TimeCardNumAdapter.NumInputCallback
    public void onAboveMax() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11414)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11414);
            return;
        }
        // Caps the quantity at the configured maximum instead of rejecting it, so the price
        // reflects the largest allowed amount.
        updateNum(mProductFactory.getConfig().timeCardMaxNum.value());
    }
}
