/*
 * Shows a bottom dialog for choosing a minimum rank from a spinner and a minimum grade from a text
 * field, using a condition parser for the choices and starting values. setZhuanRankConditionParser
 * must be called before the dialog is shown, because onCreate reads the parser right away. Confirm
 * asks the listener, and the dialog hides the keyboard and closes only when the listener returns
 * true. Callers read the results through getZhuanMin and getGradeLow, and the text watcher
 * refreshes the field's hint after each edit.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.netease.cbg.R;
import com.netease.cbg.adapter.ZhuanMenuAdapter;
import com.netease.cbg.conditionparser.ZhuanRankConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BottomDialog;
import com.netease.cbgbase.common.SimpleTextWatcher;

public class RankSelectDialog extends BottomDialog {


    private Spinner zhuanSpinner;
    private EditText gradeLowEdit;
    private OnConfirmListener confirmListener;
    private ZhuanRankConditionParser conditionParser;

    public RankSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RankSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RankSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 1755)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 1755);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grade_select);
        // Only the lower bound is edited here, so the upper-bound section of the shared layout is
        // hidden.
        findViewById(R.id.ll_shangxian).setVisibility(View.GONE);
        zhuanSpinner = (Spinner) findViewById(R.id.sp_zhuan_min);
        gradeLowEdit = (EditText) findViewById(R.id.et_grade_low);

        ZhuanMenuAdapter adapter = new ZhuanMenuAdapter(getContext(), zhuanSpinner);
        adapter.setDatas(conditionParser.getZhuanSelections());
        zhuanSpinner.setAdapter(adapter);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1753)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1753);
                        return;
                    }
                }
                // With no listener, confirm does nothing and the dialog stays open.
                if (confirmListener == null) {
                    return;
                }
                // A false return keeps the dialog open, so the listener can reject the input.
                if (confirmListener.onConfirm()) {
                    hideKeyboard();
                    dismiss();
                }
            }
        });

        // The spinner is positioned by the parser's minimum value, so the position read later by
        // getZhuanMin is used as that value.
        zhuanSpinner.setSelection(conditionParser.getMinZhuan());
        gradeLowEdit.setText(conditionParser.getGradeLow());

        updateHint(gradeLowEdit);
        gradeLowEdit.addTextChangedListener(new MyTextWatcher());
    }


    /**
     * Hides the soft keyboard using the grade field's window token; any exception is only logged.
     */
    private void hideKeyboard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1756)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1756);
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏software keyboard
            imm.hideSoftInputFromWindow(gradeLowEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setZhuanRankConditionParser(ZhuanRankConditionParser conditionParser) {
        this.conditionParser = conditionParser;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Returns "" if reading the field throws, as it does before onCreate when the field is still
     * null.
     */
    public String getGradeLow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1757)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1757);
        }
        try {
            return gradeLowEdit.getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An empty field gets an empty hint; a non-empty field gets the parser's minimum grade as its
     * hint.
     */
    private void updateHint(EditText editText) {
        if (thunder != null) {
            Class[] cs = {EditText.class};
            if (ThunderUtil.canDrop(new Object[]{editText}, cs, this, thunder, false, 1758)) {
                ThunderUtil.dropVoid(new Object[]{editText}, cs, this, thunder, false, 1758);
                return;
            }
        }
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setHint("");
        } else {
            editText.setHint(conditionParser.getMinGrade() + "");
        }
    }

    public int getZhuanMin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1759)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1759);
        }
        // Returns the spinner position itself, which matches the indexing used by setSelection in
        // onCreate.
        int pos = zhuanSpinner.getSelectedItemPosition();
        return pos;
    }

    /**
     * Returning true lets the dialog hide the keyboard and dismiss.
     */
    public interface OnConfirmListener {
        boolean onConfirm();
    }

public static Thunder thunder;

    /**
     * An inner class, so it can reach the dialog's grade field and updateHint; its constructor is
     * private and only this dialog creates it.
     */
    public class MyTextWatcher extends SimpleTextWatcher {
public static Thunder thunder;

        private MyTextWatcher() {}

        @Override
        public void afterTextChanged(Editable s) {
            if (thunder != null) {
                Class[] cs = {Editable.class};
                if (ThunderUtil.canDrop(new Object[]{s}, cs, this, thunder, false, 1754)) {
                    ThunderUtil.dropVoid(new Object[]{s}, cs, this, thunder, false, 1754);
                    return;
                }
            }
            // Runs the base watcher first, then recomputes the hint from the field's new text.
            super.afterTextChanged(s);
            updateHint(gradeLowEdit);
        }
    }
}
