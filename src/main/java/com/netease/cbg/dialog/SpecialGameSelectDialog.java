/*
 * Shows a single-choice list of the games of the given time card types and reports the pick
 * through the confirm listener. setTypes and setSelectedIdentifier may be called before or after
 * the dialog is created. Each stores its value and calls showTypes, which does nothing until
 * onCreate has found the list view; onCreate then calls it once itself. showTypes rebuilds the
 * adapter from mTypes and checks the row whose cbgIdentifier equals the stored identifier.
 * getSelectedType maps the checked row back into mTypes by position, so the rows and mTypes must
 * stay in the same order.
 */
package com.netease.cbg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.model.TimeCardType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the game of a special time card from the games offered; confirm hands it on.
 */
public class SpecialGameSelectDialog extends Dialog {
    /**
     * A private copy: setTypes clears and refills it, so later changes to the caller's list do not
     * reach the dialog.
     */
    private final List<TimeCardType> mTypes = new ArrayList<>();
    private View.OnClickListener mOnConfirmListener;
    private ListView mListView;
    private String mSelectedIdentifier;

    public SpecialGameSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_special_game_select);
        mListView = findViewById(R.id.list_view);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        TextView confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(v -> {
            // The listener runs only while a row is checked, and it runs before dismiss, so it can
            // still read getSelectedType. The dialog closes either way.
            if (mOnConfirmListener != null && getSelectedType() != null) {
                mOnConfirmListener.onClick(v);
            }
            dismiss();
        });
        showTypes();
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        mOnConfirmListener = listener;
    }

    public void setTypes(List<TimeCardType> types) {
        mTypes.clear();
        mTypes.addAll(types);
        showTypes();
    }

    public void setSelectedIdentifier(String cbgIdentifier) {
        mSelectedIdentifier = cbgIdentifier;
        showTypes();
    }

    /** The game picked, null when none is. */
    public TimeCardType getSelectedType() {
        // Before onCreate the list view is still null, so this answers null rather than failing.
        int position = mListView == null ? ListView.INVALID_POSITION : mListView.getCheckedItemPosition();
        return position == ListView.INVALID_POSITION ? null : mTypes.get(position);
    }

    private void showTypes() {
        if (mListView == null) {
            return;
        }
        List<String> games = new ArrayList<>();
        for (TimeCardType type : mTypes) {
            games.add(type.game);
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, games));
        // An identifier that is null or matches no type leaves every row unchecked. In
        // single-choice mode each setItemChecked replaces the last one, so if several types match,
        // the last of them stays checked.
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypes.get(i).cbgIdentifier != null && mTypes.get(i).cbgIdentifier.equals(mSelectedIdentifier)) {
                mListView.setItemChecked(i, true);
            }
        }
    }
}
