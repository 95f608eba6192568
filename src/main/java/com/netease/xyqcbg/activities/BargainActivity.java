/*
 * An Android screen where a buyer enters a counter-offer price for an item and sends it to the
 * server. The static reBargain overloads build a BargainInfoEntity from an Equip and a pre-offer
 * server response, check the daily and per-item limits, and start the screen for a result.
 * onCreate reads the intent extras and fills the views. Price edits trigger a delayed
 * validatePrice, which writes an odds label and enables or disables the confirm button. Confirm
 * validates again, may ask the user to confirm a very low offer, then calls requestBargain. A
 * successful reply may offer an SMS notice through changeAcceptSms, and each path ends in
 * finishDelayed, which sets RESULT_OK.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.BroadcastActions;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.BundleArgsHelper;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.model.BargainInfoEntity;
import com.netease.xyqcbg.net.HttpError;
import com.netease.xyqcbg.net.CbgResponseCallback;
import com.netease.cbg.statis.ScanAction;

import com.netease.cbg.statis.ClickActions;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BargainActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Static hook shared by the outer class. When it is non-null, each method first asks
     * ThunderUtil.canDrop with the method's own numeric id. If the hook accepts, the call goes to
     * ThunderUtil.dropVoid, or drop for the boolean method, and the method's own body is skipped.
     */
    public static Thunder thunderPatch;

    /**
     * Filled from the "bargain_info_entity" extra. updateView and validatePrice read it without a
     * null check, so the screen has to be started with that extra, as reBargain does.
     */
    private BargainInfoEntity bargainInfo;
    private TextView equipNameText;
    private PriceTextView totalPriceText;
    private TextView bargainNumText;
    private TextView subTitleText;
    private TextView remainCountText;
    private ImageView iconImage;
    private EditText priceInput;
    private Button confirmButton;
    private TextView oddsText;
    private ImageView equipImage;
    /**
     * Created when the activity is constructed, so it uses that thread's Looper and the price
     * watcher's delayed validations run there.
     */
    private final Handler handler = new Handler();

    /**
     * Optional; when set, its name is sent as view_loc with the offer.
     */
    private ScanAction scanAction;

    /**
     * Sent as from_shareid only when it is non-empty.
     */
    private String fromShareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderPatch != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunderPatch, false, 10218)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunderPatch, false, 10218);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indenpendent_xyq_activity_bargain);
        // Must run before initViews, because initViews ends in updateView, which reads
        // bargainInfo.
        readIntentExtras();
        initViews();

        CrashReporter.getInstance().trackPage(this, "还价页");
    }

    private void readIntentExtras() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10219)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10219);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null. If there is no intent at all, all three fields keep
            // their previous values.
            bargainInfo = intent.getParcelableExtra("bargain_info_entity");
            scanAction = intent.getParcelableExtra("key_scan_action");
            fromShareId = intent.getStringExtra("key_from_share_id");
        }
    }

    private void initViews() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10220)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10220);
            return;
        }
        // The toolbar is set up before getSupportActionBar is read. The bar can still be null, so
        // the title is set only when it exists.
        setupToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("还价");
        }
        equipNameText = findViewById(R.id.tv_equip_name);
        totalPriceText = findViewById(R.id.tv_equip_total);
        bargainNumText = findViewById(R.id.tv_equip_bargain_num);
        subTitleText = findViewById(R.id.tv_equip_gradle);
        remainCountText = findViewById(R.id.tv_remain_count);
        iconImage = findViewById(R.id.imageview_icon_x);
        priceInput = findViewById(R.id.et_price);
        confirmButton = findViewById(R.id.btn_sure_bargain);
        oddsText = findViewById(R.id.tv_bargain_odds);
        equipImage = findViewById(R.id.equip_img);
        // The icon works as a clear button; onClick matches its id imageview_icon_x and empties
        // the input.
        iconImage.setOnClickListener(this);
        priceInput.addTextChangedListener(priceTextWatcher);
        confirmButton.setOnClickListener(this);
        // Fills the views once from bargainInfo; later input changes only touch oddsText and the
        // confirm button.
        updateView();
    }

    private void updateView() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10221)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10221);
            return;
        }
        // bargainTime comes from "bargain_times". When it is 0 a generic prompt is shown.
        // Otherwise the hint shows the range, so rangeStart "300" and rangeEnd "480" give
        // "还价区间为300-480元".
        if (bargainInfo.bargainTime == 0) {
            priceInput.setHint("请输入您的还价价格...");
        } else {
            priceInput.setHint("还价区间为" + bargainInfo.rangeStart + "-" + bargainInfo.rangeEnd + "元");
        }
        equipNameText.setText(bargainInfo.bargainName);
        totalPriceText.setPrice(bargainInfo.price);
        subTitleText.setText(bargainInfo.subTitle);
        bargainNumText.setText(Html.fromHtml("已有<font color='#e63535'>" + bargainInfo.bargainCount + "</font>人还价"));
        // The per-item remaining count is shown when it is positive. Otherwise the daily total
        // toayRemainBargainCount is shown.
        if (bargainInfo.equipTodayRemainBargainCount > 0) {
            remainCountText.setText(Html.fromHtml("对该商品还剩<font color='#e63535'>" + bargainInfo.equipTodayRemainBargainCount + "</font>次还价机会"));
        } else {
            remainCountText.setText(Html.fromHtml("今天还剩<font color='#e63535'>" + bargainInfo.toayRemainBargainCount + "</font>次还价机会"));
        }
        ImageLoader.getInstance().display(equipImage, bargainInfo.icon);
    }

    /**
     * Runs on every edit of priceInput. It toggles the clear icon and schedules a check of the new
     * text.
     */
    private final TextWatcher priceTextWatcher = new SimpleTextWatcher() {
        public static Thunder thunderPatch;

        @Override
        public void afterTextChanged(Editable s) {
            if (thunderPatch != null) {
                Class[] argTypes = {Editable.class};
                if (ThunderUtil.canDrop(new Object[]{s}, argTypes, this, thunderPatch, false, 10212)) {
                    ThunderUtil.dropVoid(new Object[]{s}, argTypes, this, thunderPatch, false, 10212);
                    return;
                }
            }
            // An empty field hides the clear icon, blanks the odds label and disables confirm,
            // with no validation.
            if (TextUtils.isEmpty(s.toString())) {
                iconImage.setVisibility(View.GONE);
                oddsText.setText("");
                disableConfirm();
            } else {
                iconImage.setVisibility(View.VISIBLE);
                // Each non-empty edit posts its own check one second later, and earlier posts are
                // not removed. Fast typing therefore queues several checks, and each one reads the
                // field as it is when it runs, not as it was at the edit.
                handler.postDelayed(this::validatePriceInput, 1000);
            }
        }

        private void validatePriceInput() {
            if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10213)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10213);
                return;
            }
            // Reads and trims the current text, so the check always sees the latest input.
            validatePrice(priceInput.getText().toString().trim());
        }
    };

    /**
     * Sends the offer for bargainInfo's eid and serverId. The Bundle is turned into request
     * parameters by BundleArgsHelper.toMap.
     */
    private void requestBargain(String price) {
        if (thunderPatch != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, this, thunderPatch, false, 10225)) {
                ThunderUtil.dropVoid(new Object[]{price}, argTypes, this, thunderPatch, false, 10225);
                return;
            }
        }

        Bundle args = new Bundle();
        args.putString("price", price);
        args.putInt("obj_serverid", bargainInfo.serverId);
        args.putString("eid", bargainInfo.eid);
        args.putString("loc", "hag_msg");

        if (scanAction != null) {
            args.putString("view_loc", scanAction.getName());
        }

        // The offer always goes out with text-message feedback off. After a successful first
        // offer, onAcceptSmsNotify can switch it on for the returned bargain id.
        args.putInt("new_bargain", 1);
        args.putInt("accept_text_message", 0);
        if (!TextUtils.isEmpty(fromShareId)) {
            args.putString("from_shareid", fromShareId);
        }

        mProductFactory.Http.request("message.py?act=bargain_by_eid", BundleArgsHelper.toMap(args), new CbgResponseCallback(getContext(), true) {
            public static Thunder thunderPatch;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunderPatch != null) {
                    Class[] argTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunderPatch, false, 10214)) {
                        ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunderPatch, false, 10214);
                        return;
                    }
                }
                // The result is handled before the item's bargain lists are told to refresh.
                onBargainSuccess(data);
                BroadcastUtil.sendBroadcast(getContext(), new Intent(BroadcastActions.ACTION_REFRESH_BARGAIN));
            }

            @Override
            protected void onErrorWithoutIntercepted(JSONObject data) {
                if (thunderPatch != null) {
                    Class[] argTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunderPatch, false, 10215)) {
                        ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunderPatch, false, 10215);
                        return;
                    }
                }
                // Shows the server's "msg" field, or "还价错误" when that field is absent.
                showToastCenter(data.optString("msg", "还价错误"));
            }
        });
    }

    /**
     * Sets SMS feedback for one bargain id, sending accept as 1 or 0. A success and an error each
     * show a toast and then call finishDelayed, so the screen closes either way once the request
     * completes.
     */
    public void changeAcceptSms(boolean accept, int bargainId) {
        if (thunderPatch != null) {
            Class[] argTypes = {boolean.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{accept, bargainId}, argTypes, this, thunderPatch, false, 10227)) {
                ThunderUtil.dropVoid(new Object[]{accept, bargainId}, argTypes, this, thunderPatch, false, 10227);
                return;
            }
        }
        Bundle args = new Bundle();
        args.putInt("bargainid", bargainId);
        args.putInt("accept_text_message", accept ? 1 : 0);
        mProductFactory.Http.request("message.py?act=bargain_change_accept_sms", BundleArgsHelper.toMap(args), new CbgResponseCallback(getContext(), true) {
            public static Thunder thunderPatch;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunderPatch != null) {
                    Class[] argTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunderPatch, false, 10216)) {
                        ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunderPatch, false, 10216);
                        return;
                    }
                }
                showToastCenter("少侠，卖家反馈将通过短信、站内信通知您。");
                finishDelayed();
            }

            @Override
            public void onError(HttpError error) {
                if (thunderPatch != null) {
                    Class[] argTypes = {HttpError.class};
                    if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunderPatch, false, 10217)) {
                        ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunderPatch, false, 10217);
                        return;
                    }
                }
                showToastCenter("指令接收失败，老夫就不发短信给少侠您了。");
                finishDelayed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (thunderPatch != null) {
            Class[] argTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderPatch, false, 10222)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderPatch, false, 10222);
                return;
            }
        }
        // The clear button empties the input. That also fires the watcher's empty branch, and
        // confirm is disabled directly as well.
        if (v.getId() == R.id.imageview_icon_x) {
            CrashReporter.getInstance().traceClick(v, ClickActions.BARGAIN_CLEAR_PRICE);
            priceInput.setText("");
            disableConfirm();
            return;
        }

        if (v.getId() == R.id.btn_sure_bargain) {
            CrashReporter.getInstance().traceClick(v, ClickActions.BARGAIN_CONFIRM);
            // The confirm button validates synchronously, so a click made before the one-second
            // delayed check has run is still checked.
            String price = priceInput.getText().toString().trim();
            if (!validatePrice(price)) {
                return;
            }
            // Reads back the label that validatePrice just wrote. Only the tier where the offer is
            // more than 30% below the price writes "极低". For example, with a price of 500 yuan an
            // input of 340 is 160 off, above 150, so the warning dialog opens instead of sending.
            if (oddsText.getText().toString().contains("极低")) {
                showLowPriceWarning(price);
            } else {
                requestBargain(price);
            }

        }
    }

    private void showLowPriceWarning(String price) {
        if (thunderPatch != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, this, thunderPatch, false, 10223)) {
                ThunderUtil.dropVoid(new Object[]{price}, argTypes, this, thunderPatch, false, 10223);
                return;
            }
        }
        // The message warns that the cut is large and the seller may blacklist the buyer. The
        // buttons are "继续还价" and "取消", and the listener passes the same price string to
        // onContinueBargain.
        DialogUtil.show(this, "当前还价幅度过大，您很可能被卖家拉入黑名单，请谨慎还价。",
                "继续还价", "取消", (dialog, which) -> onContinueBargain(price, dialog, which));
    }

    /**
     * Ignores dialog and which and sends the price that was checked when confirm was clicked.
     */
    private void onContinueBargain(String price, DialogInterface dialog, int which) {
        if (thunderPatch != null) {
            Class[] argTypes = {String.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{price, dialog, which}, argTypes, this, thunderPatch, false, 10237)) {
                ThunderUtil.dropVoid(new Object[]{price, dialog, which}, argTypes, this, thunderPatch, false, 10237);
                return;
            }
        }
        requestBargain(price);
    }

    /**
     * Returns true only for an acceptable price and updates oddsText and the confirm button on the
     * way. An empty string returns false and leaves the UI unchanged.
     */
    private boolean validatePrice(String price) {
        if (thunderPatch != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, this, thunderPatch, false, 10224)) {
                return (boolean) ThunderUtil.drop(new Object[]{price}, argTypes, this, thunderPatch, false, 10224);
            }
        }
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        try {
            // bargainInfo.price is in fen (updateView shows it with setPrice, which takes fen), so it is scaled
            // to yuan first. For example, 50000 fen becomes 500.0 yuan. The 65% floor is then 325,
            // the "极低" tier starts below 350 (more than 150 off), and the "一般" tier starts below
            // 450 (more than 50 off).
            double originalPrice = bargainInfo.price * 0.01;
            double p = Double.parseDouble(price);
            double rangeStart = Double.parseDouble(bargainInfo.rangeStart);
            double rangeEnd = Double.parseDouble(bargainInfo.rangeEnd);
            // with a last-bargain limit only the lower bound is checked here
            boolean outOfRange = bargainInfo.hasLastBargainPriceLimit
                    ? p <= rangeStart : p < rangeStart || p > rangeEnd;
            if (outOfRange) {
                oddsText.setTextColor(getResources().getColor(R.color.color_red));
                // An out-of-range price shows the 65% message only when there is no last-price
                // limit and the price is below 65% of the original. Otherwise it shows the generic
                // range message.
                if (!bargainInfo.hasLastBargainPriceLimit && p < originalPrice * 0.65) {
                    oddsText.setText(Html.fromHtml("<font color='#e63535'>卖家不接受65%以下的价格</font>"));
                } else {
                    oddsText.setText("不符合还价区间");
                }
                disableConfirm();
                return false;
            } else if (p < originalPrice * 0.65) {
                oddsText.setTextColor(getResources().getColor(R.color.color_red));
                oddsText.setText(Html.fromHtml("<font color='#e63535'>卖家不接受65%以下的价格</font>"));
                disableConfirm();
                return false;
            }
            double diff = originalPrice - p;
            // The tiers are tested in order and the first match wins. A cut of more than 30% is
            // accepted and labelled "极低" before the rangeEnd test below is reached.
            if (diff > originalPrice * 0.3) {
                enableConfirm();
                oddsText.setTextColor(getResources().getColor(R.color.textGrayColor));
                oddsText.setText(Html.fromHtml("还价成功率:<font color='#e63535'>极低</font>"));
            } else if (p >= rangeEnd) {
                disableConfirm();
                oddsText.setTextColor(getResources().getColor(R.color.color_red));
                oddsText.setText("不符合还价区间");
                return false;
            } else if (diff > originalPrice * 0.1) {
                enableConfirm();
                oddsText.setTextColor(getResources().getColor(R.color.textGrayColor));
                oddsText.setText(Html.fromHtml("还价成功率:<font color='#F39840'>一般</font>"));
            } else {
                enableConfirm();
                oddsText.setTextColor(getResources().getColor(R.color.textGrayColor));
                oddsText.setText(Html.fromHtml("还价成功率:<font color='#00D17B'>高</font>"));
            }
            return true;
        } catch (Exception e) {
            // Any exception is reported and gives false, for example a NumberFormatException from
            // non-numeric input or a range string. The confirm button keeps whatever state it had
            // before.
            ErrorReporter.report(e);
            return false;
        }
    }

    /**
     * Handles the reply to a successful offer. "bargainid" defaults to -1, so the SMS choice is
     * offered only for a first offer that has an id and a price of at least 300 * 100, that is 300
     * yuan at the fen scale. The remaining count was read before this offer, so 1 is subtracted: a
     * stored 5 shows as 4.
     */
    public void onBargainSuccess(JSONObject response) {
        if (thunderPatch != null) {
            Class[] argTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunderPatch, false, 10226)) {
                ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunderPatch, false, 10226);
                return;
            }
        }
        boolean isFirstBargain = response.optBoolean("is_first_bargain");
        final int bargainId = response.optInt("bargainid", -1);
        if (bargainId >= 0 && isFirstBargain) {
            if (bargainInfo.price < 300 * 100) {
                showToast("还价成功，总剩余还价次数" + (bargainInfo.toayRemainBargainCount - 1));
                finishDelayed();
            } else {
                // The buttons are "拒绝" and "接受", with their listeners in the same order. "拒绝" only
                // closes the screen, while "接受" sends the SMS choice for bargainId.
                DialogUtil.showTwoChoice(getContext(), "还价成功，总剩余还价次数"
                                + (bargainInfo.toayRemainBargainCount - 1) + "，您希望卖家给您短信反馈吗？",
                        "拒绝",
                        "接受",
                        (dialog, which) -> onDeclineSmsNotify(dialog, which),
                        (dialog, which) -> onAcceptSmsNotify(bargainId, dialog, which));
            }
            // Stops here so the plain toast below is not shown as well.
            return;
        }
        showToast("还价成功，总剩余还价次数" + (bargainInfo.toayRemainBargainCount - 1));
        finishDelayed();
    }

    /**
     * Makes no server call, because the offer already went out with accept_text_message 0. It
     * shows a toast and closes the screen.
     */
    private void onDeclineSmsNotify(DialogInterface dialog, int which) {
        if (thunderPatch != null) {
            Class[] argTypes = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, argTypes, this, thunderPatch, false, 10236)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, argTypes, this, thunderPatch, false, 10236);
                return;
            }
        }
        showToastCenter("少侠，卖家反馈将通过站内信通知您");
        finishDelayed();
    }

    /**
     * Closing the screen happens in changeAcceptSms's callbacks, after the server answers.
     */
    private void onAcceptSmsNotify(int bargainId, DialogInterface dialog, int which) {
        if (thunderPatch != null) {
            Class[] argTypes = {int.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{bargainId, dialog, which}, argTypes, this, thunderPatch, false, 10235)) {
                ThunderUtil.dropVoid(new Object[]{bargainId, dialog, which}, argTypes, this, thunderPatch, false, 10235);
                return;
            }
        }
        changeAcceptSms(true, bargainId);
    }

    /**
     * RESULT_OK reaches the caller's onActivityResult for the requestCode passed to reBargain.
     */
    private void finishWithResult() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10234)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10234);
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void disableConfirm() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10230)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10230);
            return;
        }
        confirmButton.setEnabled(false);
    }

    public void enableConfirm() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10229)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10229);
            return;
        }
        confirmButton.setEnabled(true);
    }

    /**
     * Posts finishWithResult on equipNameText's message queue with a 250 ms delay. This relies on
     * initViews having set that view.
     */
    public void finishDelayed() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 10228)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 10228);
            return;
        }
        equipNameText.postDelayed(this::finishWithResult, 250);
    }

    /**
     * Copies the item fields from the Equip into a new BargainInfoEntity. It then hands off to the
     * full overload, which adds the fields taken from the response. The Equip itself is also
     * passed on as the "key_equip" extra.
     */
    public static void reBargain(Activity activity, JSONObject response, Equip equip,
                                 ScanAction scanAction, String fromShareId, int requestCode) {
        if (thunderPatch != null) {
            Class[] argTypes = {Activity.class, JSONObject.class, Equip.class, ScanAction.class, String.class,
                    int.class};
            if (ThunderUtil.canDrop(new Object[]{activity, response, equip, scanAction,
                    fromShareId, requestCode}, argTypes, null, thunderPatch, true, 10231)) {
                ThunderUtil.dropVoid(new Object[]{activity, response, equip, scanAction,
                        fromShareId, requestCode}, argTypes, null, thunderPatch, true, 10231);
                return;
            }
        }
        BargainInfoEntity info = new BargainInfoEntity();
        info.bargainName = equip.equip_name;
        info.price = equip.price;
        info.icon = equip.icon;
        info.subTitle = equip.subtitle;
        info.serverId = equip.serverid;
        info.equipid = equip.equipid;
        info.firstOnSalePrice = equip.first_onsale_price;
        info.storageType = equip.storage_type;
        info.eid = equip.eid;
        info.equipOrderSn = equip.game_ordersn;
        reBargain(activity, response, info, scanAction, fromShareId, requestCode, equip);
    }

    /**
     * Passes a null share id, so the screen gets no "key_from_share_id" extra and the offer
     * carries no from_shareid.
     */
    public static void reBargain(Activity activity, JSONObject response, Equip equip,
                                 ScanAction scanAction, int requestCode) {
        if (thunderPatch != null) {
            Class[] argTypes = {Activity.class, JSONObject.class, Equip.class, ScanAction.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{activity, response, equip, scanAction,
                    requestCode}, argTypes, null, thunderPatch, true, 10232)) {
                ThunderUtil.dropVoid(new Object[]{activity, response, equip, scanAction,
                        requestCode}, argTypes, null, thunderPatch, true, 10232);
                return;
            }
        }
        reBargain(activity, response, equip, scanAction, null, requestCode);
    }

    /**
     * Checks the pre-offer response and opens this screen for the item. The checks
     * run in order: server error, daily limit, then per-item limit. Each one that fails shows a
     * message and starts nothing.
     */
    @SuppressLint("JSONGetValueError")
    public static void reBargain(Activity activity, JSONObject response, BargainInfoEntity info,
                                 ScanAction scanAction, String fromShareId,
                                 int requestCode, Equip equip) {
        if (thunderPatch != null) {
            Class[] argTypes = {Activity.class, JSONObject.class, BargainInfoEntity.class, ScanAction.class,
                    String.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{activity, response, info, scanAction,
                    fromShareId, requestCode, equip}, argTypes, null,
                    thunderPatch, true, 10233)) {
                ThunderUtil.dropVoid(new Object[]{activity, response, info, scanAction,
                        fromShareId, requestCode, equip}, argTypes, null, thunderPatch,
                        true, 10233);
                return;
            }
        }
        // getJSONArray, get and getInt throw JSONException on a missing key, a wrong type or a
        // short array. That exception ends the method with the "参数错误" toast and no screen is
        // started.
        try {
            if (response != null) {
                // The mere presence of "error" stops the flow and shows its text as a toast.
                if (response.has("error")) {
                    ToastUtils.show(activity, response.optString("error"));
                    return;
                }
                // optInt gives 0 when the key is absent, so a missing count is treated as the
                // daily limit being reached.
                int todayRemainBargainCount = response.optInt("today_remain_bargain_count");
                info.toayRemainBargainCount = todayRemainBargainCount;
                if (todayRemainBargainCount <= 0) {
                    DialogUtil.alert(activity,
                            "抱歉，您今天总还价次数已达上限" + response.optInt("daily_bargain_limit") + "次，请明天再来");
                    return;
                }
                // The per-item limit is checked only when the response carries its key. Otherwise
                // info.equipTodayRemainBargainCount is not set here.
                if (response.has("equip_today_remain_bargain_count")) {
                    int equipRemainBargainCount = response.optInt("equip_today_remain_bargain_count");
                    info.equipTodayRemainBargainCount = equipRemainBargainCount;
                    if (equipRemainBargainCount <= 0) {
                        info.equipDailyBargainLimit = response.optInt("equip_daily_bargain_limit");
                        DialogUtil.alert(activity, "抱歉，每天对单个商品还价的次数不能超过"
                                + info.equipDailyBargainLimit + "次");
                        return;
                    }
                }
                // The first two entries become strings through String.valueOf. validatePrice and
                // the hint in updateView parse or show them later, so they need to be numeric.
                JSONArray rangeDesc = response.getJSONArray("range_desc");
                info.rangeStart = String.valueOf(rangeDesc.get(0));
                info.rangeEnd = String.valueOf(rangeDesc.get(1));
                info.bargainCount = response.getInt("bargain_count");
                info.dailyBargainLimit = response.getInt("daily_bargain_limit");
                // optBoolean gives false when the key is absent, so the normal two-sided range
                // test applies.
                info.hasLastBargainPriceLimit = response.optBoolean("has_last_bargain_price_limit");

                // This value is required here. When it is 0, updateView shows the generic hint
                // instead of the range.
                info.bargainTime = response.getInt("bargain_times");
                Intent intent = new Intent(activity, BargainActivity.class);
                intent.putExtra("key_equip", (Parcelable) equip);
                intent.putExtra("bargain_info_entity", info);
                if (!TextUtils.isEmpty(fromShareId)) {
                    intent.putExtra("key_from_share_id", fromShareId);
                }
                intent.putExtra("key_scan_action", scanAction);
                // The result comes back under requestCode when finishWithResult sets RESULT_OK.
                activity.startActivityForResult(intent, requestCode);
            } else {
                // A null response starts nothing and only shows the parameter-error toast.
                ToastUtils.show(activity, "参数错误");
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
            ToastUtils.show(activity, "参数错误");
        }
    }


}
