/*
 * Dialog for entering a coin amount, with confirm enabled only for a valid amount. The constructor
 * wires the given view and click listener into a CustomDialog.Builder. onCreate finds the amount
 * field, attaches the watcher and starts with confirm disabled. On each text change the watcher
 * strips a leading zero, disables confirm for empty or below-minimum input, enables it otherwise
 * and clamps values above the maximum. It reads the limits from the config passed to
 * setCoinHelperConfig, which must be set before any text is entered. Each method defers to
 * ThunderUtil under its own id when its thunder field is set and canDrop allows it.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CoinHelperConfig;
import com.netease.cbg.util.InputTools;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.dialog.CustomDialog;

public class CoinBuyDialog extends CustomDialog {
    public static Thunder thunder;
    /**
     * Source of buy_min and buy_max for the watcher.
     */
    private CoinHelperConfig coinHelperConfig;
    private EditText amountInput;
    /**
     * The watcher calls setText on the field it watches, which fires the watcher again with the
     * new text, so every rewrite is checked once more.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        public static Thunder thunder;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (thunder != null) {
                Class[] clsArr = {CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, clsArr, this, thunder, false, 1686)) {
                    ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, clsArr, this, thunder, false, 1686);
                    return;
                }
            }
            super.onTextChanged(s, start, before, count);
            try {
                String inputTxt = amountInput.getText().toString().trim();
                // Example: "05" becomes "5" and the re-run validates 5; "0" becomes "" and the
                // re-run disables confirm.
                if (inputTxt.startsWith("0")) {
                    if (inputTxt.length() > 1) {
                        amountInput.setText(inputTxt.substring(1));
                        return;
                    }
                    amountInput.setText("");
                } else if (TextUtils.isEmpty(inputTxt)) {
                    disableButton(btnConfirm);
                } else {
                    // A number too large for int throws NumberFormatException. That is caught
                    // below, where an all-digit amount is clamped to buy_max and other text
                    // disables confirm.
                    int value = Integer.valueOf(amountInput.getText().toString().trim());
                    // Example with buy_min 10 and buy_max 500: "7" disables confirm, while "120"
                    // enables it.
                    if (value < coinHelperConfig.buy_min) {
                        disableButton(btnConfirm);
                        return;
                    }
                    enableButton(btnConfirm);
                    // Continuing the example, "900" enables confirm, is replaced by "500", and the
                    // cursor moves to the end; the re-run then sees 500 and keeps confirm enabled.
                    if (value > coinHelperConfig.buy_max) {
                        amountInput.setText(String.valueOf(coinHelperConfig.buy_max));
                        amountInput.setSelection(amountInput.getText().toString().trim().length());
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                String badTxt = amountInput.getText().toString().trim();
                // A lone "-" reaches this branch and disables confirm.
                if (TextUtils.isDigitsOnly(badTxt)) {
                    amountInput.setText(String.valueOf(coinHelperConfig.buy_max));
                    amountInput.setSelection(amountInput.getText().toString().trim().length());
                } else {
                    disableButton(btnConfirm);
                }
            }
        }
    };

    public CoinBuyDialog(Context context, View v, DialogInterface.OnClickListener onClickListener) {
        // The positive button reports clicks to the given listener; the negative button has no
        // listener.
        super(context, new Builder(context).setView(v).setPositiveButton("确定", onClickListener).setNegativeButton("取消", null));
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArr = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 1688)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 1688);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        this.amountInput = (EditText) this.mView.findViewById(R.id.et_num_input);
        // Called only after amountInput is assigned, because showKeyboardDelayed does nothing
        // while the field is null.
        showKeyboardDelayed();
        this.amountInput.addTextChangedListener(this.textWatcher);
        // Confirm stays disabled until the watcher accepts an amount.
        disableButton(this.btnConfirm);
    }

    public void setCoinHelperConfig(CoinHelperConfig coinHelperConfig) {
        this.coinHelperConfig = coinHelperConfig;
    }

    private void disableButton(Button btnConfirm) {
        if (thunder != null) {
            Class[] clsArr = {Button.class};
            if (ThunderUtil.canDrop(new Object[]{btnConfirm}, clsArr, this, thunder, false, 1689)) {
                ThunderUtil.dropVoid(new Object[]{btnConfirm}, clsArr, this, thunder, false, 1689);
                return;
            }
        }
        btnConfirm.setEnabled(false);
        // The gray text color marks the disabled state; enableButton restores the red color.
        btnConfirm.setTextColor(getContext().getResources().getColor(R.color.color_gray));
    }

    public void show() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1690)) {
            super.show();
            // Requests the keyboard again each time the dialog is shown.
            showKeyboardDelayed();
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1690);
    }

    private void showKeyboardDelayed() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1691)) {
            if (this.amountInput != null) {
                // The keyboard request is posted to run 50 ms later on the field's view rather
                // than at once.
                this.amountInput.postDelayed(new Runnable() {
                    public static Thunder thunder;

                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1687)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1687);
                        } else {
                            InputTools.showKeyboard(CoinBuyDialog.this.amountInput);
                        }
                    }
                }, 50);
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1691);
    }

    private void enableButton(Button btnConfirm) {
        if (thunder != null) {
            Class[] clsArr = {Button.class};
            if (ThunderUtil.canDrop(new Object[]{btnConfirm}, clsArr, this, thunder, false, 1692)) {
                ThunderUtil.dropVoid(new Object[]{btnConfirm}, clsArr, this, thunder, false, 1692);
                return;
            }
        }
        btnConfirm.setEnabled(true);
        btnConfirm.setTextColor(getContext().getResources().getColor(R.color.btn_custom_red_dialog));
    }
}
