/*
 * Reads the pay JSON from key_pay_args, shows the total and the balance, and offers six pay
 * routes. Balance and bound-card pay go through applyPay, which turns the server's pay_data into
 * verify arguments for WalletPayVerifyActivity. The new-card and epay routes start their own
 * screens directly. WeChat and UnionPay requests pass their answer to WalletPayWxCallback and
 * WalletPayQuickPassCallback. Every screen started for a result uses REQUEST_PAY, and a RESULT_OK
 * from any of them ends this screen with RESULT_OK too.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.pay.CbgPayConstants;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet pay page for the pay info that PayUtil fetched ("key_pay_args"): pays the orders from
 * the wallet balance or a bound card (wallet/apply_pay, then its SMS step), with a new card, through
 * WeChat or UnionPay (their SDKs), or on the epay web page; ends RESULT_OK once paid.
 */
public class WalletPayActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * This is the shared request code for the verify, new-card and epay screens; onActivityResult
     * treats success from each of them the same way.
     */
    private static final int REQUEST_PAY = 1;

    private JSONObject mPayArgs;
    private WalletHelper.CardInfo mCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay);
        setupToolbar();
        setTitle("支付");
        try {
            // If the extra is missing or malformed, the screen shows a toast and finishes before
            // any view is filled.
            mPayArgs = new JSONObject(getIntent().getStringExtra("key_pay_args"));
        } catch (JSONException | NullPointerException e) {
            ToastUtils.show(this, "获取支付信息失败");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.txt_pay_price)).setText("¥" + CurrencyUtil.fen2yuan(mPayArgs.optLong("total_price_fen")));
        ((TextView) findViewById(R.id.txt_balance)).setText("钱包余额 ¥" + CurrencyUtil.fen2yuan(mPayArgs.optLong("balance_fen")));
        Button card = findViewById(R.id.btn_pay_card);
        // When parseJSON gives no card, the bound-card button is hidden. Its click handler reads
        // mCard.quickPayId, so it runs only when a card is set.
        mCard = WalletHelper.CardInfo.parseJSON(mPayArgs.optString("card_info", null));
        if (mCard != null) {
            card.setText(mCard.bankName + "(" + mCard.cardNoTail + ")支付");
        } else {
            card.setVisibility(View.GONE);
        }
        for (int id : new int[]{R.id.btn_pay_balance, R.id.btn_pay_card, R.id.btn_pay_new_card, R.id.btn_pay_wx,
                R.id.btn_pay_union, R.id.btn_pay_epay}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Every pay request carries the epay order id and the chosen method name. Some routes add more
     * keys, such as quickPayId for a bound card.
     */
    private Bundle buildApplyPayArgs(String payMethod) {
        Bundle args = new Bundle();
        args.putString("orderid_from_epay", mPayArgs.optString("orderid_from_epay"));
        args.putString("payMethod", payMethod);
        return args;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay_balance) {
            applyPay(buildApplyPayArgs(CbgPayConstants.PAY_TYPE_NAME_BALANCE));
        } else if (id == R.id.btn_pay_card) {
            Bundle args = buildApplyPayArgs(CbgPayConstants.PAY_TYPE_NAME_QUICK_PAY);
            args.putString("quickPayId", mCard.quickPayId);
            applyPay(args);
        } else if (id == R.id.btn_pay_new_card) {
            // The new-card dialog gets bind-card pay args, so step 2 can pay with the card once it
            // is added. Its result returns here under REQUEST_PAY.
            WalletActivity.askNewCard(this, buildApplyPayArgs(CbgPayConstants.PAY_TYPE_NAME_BIND_CARD),
                    mPayArgs.optString("epay_url"), REQUEST_PAY);
        } else if (id == R.id.btn_pay_wx) {
            WalletHelper.applyPay(buildApplyPayArgs(CbgPayConstants.PAY_TYPE_NAME_WECHAT),
                    new WalletPayWxCallback(this, this, "wxpay_pay_info"));
        } else if (id == R.id.btn_pay_union) {
            WalletHelper.applyPay(buildApplyPayArgs(CbgPayConstants.PAY_TYPE_NAME_UP_PAY),
                    new WalletPayQuickPassCallback(this, this, "quick_pass_pay_info"));
        } else if (id == R.id.btn_pay_epay) {
            startActivityForResult(new Intent(this, EpayActivity.class).putExtra("epay_url", mPayArgs.optString("epay_url")), REQUEST_PAY);
        }
    }

    /** Asks to pay from the wallet; the SMS step that follows makes the pay. */
    private void applyPay(final Bundle args) {
        // pay_data must be a JSON object; if getJSONObject throws, the pay-failed toast shows and
        // no verify screen opens. The verify screen receives both the parsed verify args and the
        // original apply args.
        WalletHelper.applyPay(args, new PayRequestCallback(this, "pay_data") {
            @Override
            public void onSuccess(JSONObject body) {
                Bundle verifyArgs;
                try {
                    verifyArgs = WalletHelper.parseVerifyPayArgs(body.getJSONObject("pay_data"));
                } catch (JSONException e) {
                    callPayFailed(WalletPayActivity.this);
                    return;
                }
                Intent intent = new Intent(WalletPayActivity.this, WalletPayVerifyActivity.class);
                intent.putExtra("verify_pay_args", verifyArgs);
                intent.putExtra("apply_pay_args", args);
                intent.putExtra("epay_url", mPayArgs.optString("epay_url"));
                startActivityForResult(intent, REQUEST_PAY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only success is passed on. A cancel or failure leaves this screen open so another route
        // can be tried.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Hands the pay to the WeChat SDK ("sdk_pay_info" holds its pay request). */
    public static void callWxSdkPay(WalletPayActivity activity, String sdkPayInfo) {
        // All seven fields are read with getString, so any missing key throws; it is then reported
        // to CrashReporter and the pay-failed toast shows. If sendReq returns false, the screen
        // asks the user to install WeChat.
        try {
            JSONObject info = new JSONObject(sdkPayInfo);
            PayReq req = new PayReq();
            req.appId = info.getString("appid");
            req.partnerId = info.getString("partnerid");
            req.prepayId = info.getString("prepayid");
            req.packageValue = info.getString("package");
            req.nonceStr = info.getString("noncestr");
            req.timeStamp = info.getString("timestamp");
            req.sign = info.getString("sign");
            if (!WXAPIFactory.createWXAPI(activity, req.appId).sendReq(req)) {
                ToastUtils.show(activity, "请先安装微信");
            }
        } catch (JSONException e) {
            CrashReporter.getInstance().reportException(e);
            callPayFailed(activity);
        }
    }

    /** Hands the pay to UnionPay ("sdk_pay_info" is its trade number). */
    public static void callUnionSdkPay(WalletPayActivity activity, String sdkPayInfo) {
        UPPayAssistEx.startPay(activity, null, null, sdkPayInfo, "00");
    }

    public static void callPayFailed(WalletPayActivity activity) {
        ToastUtils.show(activity, activity.getString(R.string.tip_pay_faile));
    }

    /**
     * The answer to a pay request; a refused request fails the pay. payRespKey names the part of
     * the answer that the pay needs.
     */
    public abstract class PayRequestCallback extends CbgAsyncHttpResponseHandler {
        /**
         * This is the key of the answer part the request concerns; here it only labels the tracked
         * error.
         */
        private final String mPayRespKey;

        public PayRequestCallback(Activity context, String payRespKey) {
            this(context, payRespKey, true);
        }

        /**
         * The public constructor always passes true, so it always shows the "处理中..." dialog. Only
         * this package-private one can skip the dialog.
         */
        PayRequestCallback(Activity context, String payRespKey, boolean showProgressDialog) {
            super(context);
            mPayRespKey = payRespKey;
            if (showProgressDialog) {
                setDialog("处理中...", false);
            }
        }

        @Override
        public void onInvalidResult(JSONObject result) {
            super.onInvalidResult(result);
            // The base class handles the refused answer first. The refusal is then traced as
            // wallet_pay_error with the text "key:result", for example "pay_data:" followed by the
            // answer JSON.
            TrackerHelper.get().traceAppError("wallet_pay_error", mPayRespKey + ":" + result);
        }
    }

    /** The xyq screens' form of the pay request's answer (with or without a progress dialog). */
    public abstract class WalletPayErrorCallback extends PayRequestCallback {
        public WalletPayErrorCallback(Context context, boolean showProgressDialog) {
            // The Context is cast to Activity, so a non-Activity context throws ClassCastException
            // here. The answer key is fixed to pay_info.
            super((Activity) context, "pay_info", showProgressDialog);
        }
    }
}
