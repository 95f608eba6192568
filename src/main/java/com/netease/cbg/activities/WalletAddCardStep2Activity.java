/*
 * Second step of adding a bank card: it shows the chosen card and collects ID number, mobile and,
 * for credit cards, expiry and security code. It then either applies to bind the card or, when the
 * intent carries apply_pay_args, applies to pay with it. collectApplyArgs validates the form into
 * a Bundle, and the apply listener routes it to requestSignCard or requestPay, whose success
 * handlers start a verification screen. onActivityResult closes this screen with RESULT_OK when
 * verification or the fallback payment screen succeeds, and reloads the card type when the picker
 * returns.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.common.YearMonthPicker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletAddCardStep2Activity extends CbgBaseActivity {
    /**
     * Checked at the top of every method in this class and its inner classes: when non-null and
     * ThunderUtil.canDrop accepts the call, the arguments go to drop or dropVoid and the method
     * body below is skipped.
     */
    public static Thunder thunder;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; the
     * verify-card, verify-pay and epay codes close this screen on success, while requestCardType
     * only refreshes the card view.
     */
    private static int requestVerifyCard = 1;
    private static int requestVerifyPay = 2;
    private static int requestCardType = 3;
    private static int requestEpay = 4;
    /**
     * Card expiry picked in the date dialog; it stays null until the user picks one, and
     * collectApplyArgs refuses a credit card while it is null.
     */
    private Cvv2Month validMonth;
    /**
     * Extras from the caller that put this screen into pay mode: when non-null the title changes
     * and apply goes through requestPay, which merges these into the request.
     */
    private Bundle applyPayArgs;

    /**
     * Bank and card type, parsed from the card_info extra or later from the type picker's result;
     * null means no type is known yet.
     */
    private WalletHelper.CardTypeInfo cardTypeInfo;

    private View creditLayout;
    private TextView cardInfoText;
    private TextView nameText;
    private EditText certNoEdit;
    private EditText mobileEdit;
    private TextView validDateText;
    private EditText cvv2Edit;
    private Button applyButton;

    private String cardNo;
    private String cardHolderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argc = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argc, this, thunder, false, 843)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argc, this, thunder, false, 843);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_add_card_step2);

        applyPayArgs = getIntent().getBundleExtra("apply_pay_args");
        cardNo = getIntent().getStringExtra("card_no");
        cardHolderName = getIntent().getStringExtra("card_holder_name");
        // If this yields null, the card info row becomes the way to choose a type, as wired below.
        cardTypeInfo = WalletHelper.CardTypeInfo.parseJSON(getIntent().getStringExtra("card_info"));
        setupToolbar();
        setTitle(resolveTitle());

        cardInfoText = (TextView) findViewById(R.id.txt_card_info);
        nameText = (TextView) findViewById(R.id.txt_name);
        certNoEdit = (EditText) findViewById(R.id.edit_txt_cert_no);
        mobileEdit = (EditText) findViewById(R.id.edit_txt_mobile);
        validDateText = (TextView) findViewById(R.id.txt_valid_date);
        cvv2Edit = (EditText) findViewById(R.id.edit_txt_cvv2);
        applyButton = (Button) findViewById(R.id.btn_apply_add_card);
        creditLayout = findViewById(R.id.layout_credit_con);


        // The type picker is only wired when no type arrived; once wired it stays attached after a
        // type is chosen, so the user can pick again.
        if(cardTypeInfo == null) {
            cardInfoText.setOnClickListener(cardTypeListener);
        }
        // Must run after the views are looked up, since it toggles creditLayout and writes
        // cardInfoText.
        refreshCardView();
        nameText.setText(cardHolderName);

        validDateText.setOnClickListener(validDateListener);
        applyButton.setOnClickListener(applyListener);
    }

    private String resolveTitle() {
        return applyPayArgs == null ? "添加银行卡" : "添加新卡支付";
    }

    /**
     * Expiry as passed by YearMonthPicker.onSet, kept as two ints and formatted one way for the
     * label and another for the request.
     */
    public class Cvv2Month {
        public static Thunder thunder;
        private int year;
        private int month;

        public Cvv2Month(int year, int month) {
            this.year = year;
            this.month = month;
        }

        // MM/YY for display
        private String formatDisplayDate() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 841)) {
                    return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 841);
                }
            }
            // Zero-pads the month and keeps only the last two digits of the year, so year 2123 and
            // month 7 give 07/23.
            return String.format(Locale.US, "%02d/%02d", month, year % 100);
        }

        // full year followed by two-digit month, as sent to the server
        private String formatPayValidDate() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 842)) {
                    return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 842);
                }
            }
            // Year as given, then the zero-padded month, so year 2123 and month 7 give 212307;
            // collectApplyArgs sends this as validDate.
            return String.format(Locale.US, "%s%02d", year, month);
        }
    }


    private View.OnClickListener validDateListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] argc = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argc, this, thunder, false, 838)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argc, this, thunder, false, 838);
                    return;
                }
            }
            new YearMonthPicker(WalletAddCardStep2Activity.this, "选择信用卡有效期", new YearMonthPicker.OnYearMonthSetListener() {
                public static Thunder thunder;

                @Override
                public void onSet(int year, int month) {
                    if (thunder != null) {
                        Class[] argc = {int.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(year), new Integer(month)}, argc,
                                this, thunder, false, 837)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(year), new Integer(month)}, argc,
                                    this, thunder, false, 837);
                            return;
                        }
                    }
                    // Each pick replaces validMonth, so the label and the value sent always come
                    // from the latest choice.
                    validMonth = new Cvv2Month(year, month);
                    validDateText.setText(validMonth.formatDisplayDate());
                }
            }).show();
        }
    };

    private View.OnClickListener applyListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] argc = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argc, this, thunder, false, 839)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argc, this, thunder, false, 839);
                    return;
                }
            }
            // collectApplyArgs returns null after showing a toast for the first missing field, so
            // nothing is sent in that case.
            Bundle params = collectApplyArgs();
            if (params != null) {
                // The mode is fixed by the extras read in onCreate: no applyPayArgs means binding
                // the card, otherwise paying with it.
                if (applyPayArgs == null) {
                    requestSignCard(params);
                } else {
                    requestPay(params);
                }
            }
        }
    };

    private View.OnClickListener cardTypeListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] argc = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argc, this, thunder, false, 840)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argc, this, thunder, false, 840);
                    return;
                }
            }
            Intent intent = new Intent(WalletAddCardStep2Activity.this, WalletCardTypeActivity.class);
            // The choice comes back in onActivityResult under requestCardType, carrying the new
            // type as JSON in card_type_info.
            startActivityForResult(intent, requestCardType);
        }
    };

    private void refreshCardView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 844)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 844);
                return;
            }
        }

        // Expiry and security code apply only to the "credit" type, so that block is shown for it
        // alone; an unknown type hides it too.
        if (cardTypeInfo != null && "credit".equals(cardTypeInfo.cardType)) {
            creditLayout.setVisibility(View.VISIBLE);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
        // With no type yet, the label text is left as it is.
        if (cardTypeInfo != null) {
            cardInfoText.setText(buildCardInfoText());
        }
    }

    private String buildCardInfoText() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 845)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 845);
            }
        }
        // Only reached when cardTypeInfo is non-null; joins bank name and card type name with one
        // space.
        return cardTypeInfo.bankName + " " + cardTypeInfo.cardTypeName;
    }

    private Bundle collectApplyArgs() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 846)) {
                return (Bundle) ThunderUtil.drop(new Object[0], null, this, thunder, false, 846);
            }
        }
        // Checks run in order and stop at the first failure, each with its own toast: card type,
        // ID number, mobile, then for credit cards the security code and the expiry.
        if (cardTypeInfo == null) {
            ToastUtils.show(this, "请选择卡类型");
            return null;
        }

        // Emptiness is judged on trimmed text, but the untrimmed text is what goes into params, so
        // " 123 " passes and is sent with its spaces.
        if (certNoEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(this, "身份证号不能为空");
            return null;
        }
        if (mobileEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(this, "手机号不能为空");
            return null;
        }

        Bundle params = new Bundle();
        params.putString("bankId", cardTypeInfo.bankId);
        params.putString("card_type", cardTypeInfo.cardType);
        params.putString("cardAccountName", cardHolderName);
        params.putString("cardNo", cardNo);
        params.putString("certNo", certNoEdit.getText().toString());
        params.putString("mobilePhone", mobileEdit.getText().toString());

        // Non-credit cards send no validDate or cvv2 keys at all.
        if ("credit".equals(cardTypeInfo.cardType)) {
            if (cvv2Edit.getText().toString().trim().isEmpty()) {
                ToastUtils.show(this, "信用卡安全码不能为空");
                return null;
            }
            if (validMonth == null) {
                ToastUtils.show(this, "信用卡有效期不能为空");
                return null;
            }
            params.putString("validDate", validMonth.formatPayValidDate());
            params.putString("cvv2", cvv2Edit.getText().toString());
        }

        return params;
    }

    private void requestSignCard(Bundle params) {
        if (thunder != null) {
            Class[] argc = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{params}, argc, this, thunder, false, 847)) {
                ThunderUtil.dropVoid(new Object[]{params}, argc, this, thunder, false, 847);
                return;
            }
        }
        // Only onSuccess is overridden; every other outcome uses the inherited
        // CbgAsyncHttpResponseHandler behaviour.
        WalletHelper.applySignCard(params, new CbgAsyncHttpResponseHandler(this, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject body) {
                if (thunder != null) {
                    Class[] argc = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{body}, argc, this, thunder, false, 833)) {
                        ThunderUtil.dropVoid(new Object[]{body}, argc, this, thunder, false, 833);
                        return;
                    }
                }
                Bundle verifyArgs;
                try {
                    // A missing sign_data object throws JSONException, which ends here with a
                    // toast and leaves the user on this screen to try again.
                    verifyArgs = WalletHelper.parseVerifySignArgs(body.getJSONObject("sign_data"));
                } catch (JSONException e) {
                    ToastUtils.show(WalletAddCardStep2Activity.this, "申请邦卡错误");
                    return;
                }

                Intent intent = new Intent(WalletAddCardStep2Activity.this, WalletAddCardVerifyActivity.class);
                // The same form params go on so the verify screen can show the mobile number and
                // rebuild the resend request from them.
                intent.putExtra("card_args", params);
                intent.putExtra("verify_sign_args", verifyArgs);
                // A RESULT_OK from the verify screen finishes this one too, through
                // onActivityResult.
                startActivityForResult(intent, requestVerifyCard);
            }
        });
    }

    private void requestPay(Bundle params) {
        if (thunder != null) {
            Class[] argc = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{params}, argc, this, thunder, false, 848)) {
                ThunderUtil.dropVoid(new Object[]{params}, argc, this, thunder, false, 848);
                return;
            }
        }
        final Bundle args = new Bundle();
        // Order matters: params are added after applyPayArgs, so any key present in both takes the
        // form's value.
        args.putAll(applyPayArgs);
        args.putAll(params);
        WalletHelper.applyPay(args, new CbgAsyncHttpResponseHandler(this, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject body) {
                if (thunder != null) {
                    Class[] argc = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{body}, argc, this, thunder, false, 834)) {
                        ThunderUtil.dropVoid(new Object[]{body}, argc, this, thunder, false, 834);
                        return;
                    }
                }
                Bundle verifyArgs;
                try {
                    verifyArgs = WalletHelper.parseVerifyPayArgs(body.getJSONObject("pay_data"));
                } catch (JSONException e) {
                    ToastUtils.show(WalletAddCardStep2Activity.this, "toverfy pay error");
                    return;
                }
                Intent intent = new Intent(WalletAddCardStep2Activity.this, WalletPayVerifyActivity.class);
                intent.putExtra("verify_pay_args", verifyArgs);
                // The merged args, not the bare form params, are handed on, so the pay
                // verification sees both payment and card fields.
                intent.putExtra("apply_pay_args", args);
                // epay_url is passed through unchanged from this screen's own intent.
                intent.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
                startActivityForResult(intent, requestVerifyPay);
            }

            @Override
            public void onInvalidResult(JSONObject body) {
                if (thunder != null) {
                    Class[] argc = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{body}, argc, this, thunder, false, 835)) {
                        ThunderUtil.dropVoid(new Object[]{body}, argc, this, thunder, false, 835);
                        return;
                    }
                }
                // Only the pay-limit error is special-cased, offering the fallback payment screen;
                // every other invalid result keeps the base handler's behaviour.
                if ("exceed_pay_limit".equals(body.optString("error_type"))) {
                    showPayLimitDialog(body.optString("msg"));
                } else {
                    super.onInvalidResult(body);
                }
            }
        });
    }

    private void showPayLimitDialog(String message) {
        if (thunder != null) {
            Class[] argc = {String.class};
            if (ThunderUtil.canDrop(new Object[]{message}, argc, this, thunder, false, 849)) {
                ThunderUtil.dropVoid(new Object[]{message}, argc, this, thunder, false, 849);
                return;
            }
        }
        // Confirming opens EpayActivity with the same epay_url; its RESULT_OK under requestEpay
        // also closes this screen.
        DialogUtil.confirm(getContext(), message + "\n点击确定尝试用“网易支付”进行支付", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argc = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argc, this, thunder, false, 836)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argc, this, thunder, false, 836);
                        return;
                    }
                }
                Intent intent = new Intent(WalletAddCardStep2Activity.this, EpayActivity.class);
                intent.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
                startActivityForResult(intent, requestEpay);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argc = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argc,
                    this, thunder, false, 850)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argc,
                        this, thunder, false, 850);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three flows succeeding ends this step: this screen reports RESULT_OK to its
        // caller and closes; other result codes leave it open for another try.
        if (requestCode == requestVerifyCard || requestCode == requestVerifyPay || requestCode == requestEpay) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == requestCardType) {
            if (resultCode == RESULT_OK) {
                // Replaces the type and re-runs refreshCardView so the credit fields and the label
                // follow the new choice.
                cardTypeInfo = WalletHelper.CardTypeInfo.parseJSON(data.getStringExtra("card_type_info"));
                refreshCardView();
            }
        }
    }
}
